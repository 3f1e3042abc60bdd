package com.galdario.africanaero.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Single holder of the app's preferences; AppDelegate calls init when the app starts.
 */
public class OneComAppPrefs {

	private static final OneComAppPrefs singleInstance = new OneComAppPrefs();
	private SharedPreferences appPrefs;

	public static OneComAppPrefs getSingleInstance() {
		return singleInstance;
	}

	/**
	 * getAppPrefs returns null until this runs. The default file is <package>_preferences, as
	 * StartTest reads it directly.
	 */
	public void init(Context context) {
		appPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public SharedPreferences getAppPrefs() {
		return appPrefs;
	}

}
