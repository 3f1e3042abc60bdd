/*
 * Routes C2DM intents to the subclass callbacks. Unlike the GCM library, it stores no registration
 * id, schedules no backoff retry after SERVICE_NOT_AVAILABLE, and releases no wake lock.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's base service, which no registry serves: turns the host's
 * C2DM intents into the callbacks a subclass overrides.
 */
public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String senderId) {
		super(senderId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			String error = intent.getStringExtra("error");
			if (intent.hasExtra("registration_id")) {
				onRegistered(context, intent.getStringExtra("registration_id"));
			} else if (intent.hasExtra("unregistered")) {
				onUnregistered(context, intent.getStringExtra("unregistered"));
			} else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
				onRecoverableError(context, error);
			} else {
				onError(context, error);
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				onDeletedMessages(context, Integer.parseInt(intent.getStringExtra("total_deleted")));
			} else {
				onMessage(context, intent);
			}
		}
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onDeletedMessages(Context context, int total);

	protected abstract void onError(Context context, String errorId);

	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

}
