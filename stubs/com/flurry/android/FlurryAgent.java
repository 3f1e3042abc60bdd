package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics agent, whose served versions lack onStartSession(Context,
 * String): sessions open and close, nothing is reported.
 */
public final class FlurryAgent {

	public static void setReportLocation(boolean reportLocation) {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

}
