package com.galdario.africanaero.pushnotification;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows push messages, and other messages from background threads, in the app.
 */
public final class CommonUtilities {

	/** Callable from any thread: the toast is posted to the main thread. */
	public static void displayMessage(final Context context, final String message) {
		// The toast is only posted, so tests must idle the main looper before they read it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}

}
