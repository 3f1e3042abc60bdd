package com.galdario.africanaero.util;

/**
 * Download state of the issue list.
 */
public class LazyListAdapter {

	/** True while an issue downloads. */
	public static boolean isDownloading = false;

}
