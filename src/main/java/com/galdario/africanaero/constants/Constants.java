package com.galdario.africanaero.constants;

import android.os.Environment;

/**
 * Paths shared across the app.
 */
public class Constants {

	/** Folder of the full-screen banner images. */
	public static final String BIG_IMAGE_PATH = Environment.getExternalStorageDirectory()
			+ "/pdfreader/" + "bec1b4730379ac94b7a37bc8a56a3678" + "/BigImages";

}
