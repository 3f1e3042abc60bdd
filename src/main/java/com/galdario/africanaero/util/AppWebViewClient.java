package com.galdario.africanaero.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the bundled asset pages in the view and hands any other link (mailto:, http:) to the
 * system.
 */
public class AppWebViewClient extends WebViewClient {

	private Context context;

	public AppWebViewClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets the view load bundled pages itself. Any other URL becomes an
		// ACTION_VIEW intent, and true stops the view from loading it.
		if (url.startsWith("file:///android_asset/")) {
			return false;
		}
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}

}
