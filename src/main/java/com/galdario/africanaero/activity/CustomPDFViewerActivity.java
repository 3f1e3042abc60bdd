package com.galdario.africanaero.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galdario.africanaero.R;

import org.apache.log4j.Logger;

/**
 * Launcher screen of the reader; holds the app-wide logger and the full-screen ad state.
 */
public class CustomPDFViewerActivity extends Activity {

	/** Writes to Logs.log once AppDelegate has set up the root logger. */
	public static final Logger LOG = Logger.getLogger(CustomPDFViewerActivity.class);

	/** True while a full-screen ad is on screen. */
	public static boolean isAddDisplayed = false;

	/**
	 * Launcher activity: StartTest opens it from the manifest's launch intent and expects the
	 * Instructions and Your details buttons in this layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

	public void onInstructionsClick(View view) {
		startActivity(new Intent(this, InstructionsScreen.class));
	}

	public void onDataCaptureClick(View view) {
		startActivity(new Intent(this, DataCaptureScreen.class));
	}

}
