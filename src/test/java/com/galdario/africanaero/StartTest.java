/*
 * Checks how the app starts. The launcher intent read from the manifest must resolve to
 * CustomPDFViewerActivity, running under AppDelegate and showing its two buttons. OneComAppPrefs
 * must write to the package's default preferences file, and the shared logger must append to
 * Logs.log on external storage.
 */
package com.galdario.africanaero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;

import com.galdario.africanaero.activity.CustomPDFViewerActivity;
import com.galdario.africanaero.util.OneComAppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The start: the manifest's launcher opens under AppDelegate, with prefs and the log file ready.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensUnderAppDelegate() throws Exception {
		AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the launch intent rather than being named here, so the test follows
		// whatever entry the manifest marks as the launcher.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		assertTrue(activity instanceof CustomPDFViewerActivity);
		assertEquals(app, activity.getApplication());
		assertEquals("Instructions", ((Button) activity.findViewById(R.id.btn_instructions)).getText());
		assertEquals("Your details", ((Button) activity.findViewById(R.id.btn_datacapture)).getText());

		OneComAppPrefs.getSingleInstance().getAppPrefs().edit().putString("guid", "g-1").commit();
		// PreferenceManager stores its default prefs under the package name plus "_preferences".
		// Reading the value back under that name proves that init used the default file.
		assertEquals("g-1", app.getSharedPreferences(app.getPackageName() + "_preferences", 0)
				.getString("guid", ""));

		CustomPDFViewerActivity.LOG.info("started");
		File log = new File(Environment.getExternalStorageDirectory(),
				"pdfreader/bec1b4730379ac94b7a37bc8a56a3678/Logs.log");
		// The log line is read straight from disk, so it must already be written out when info
		// returns.
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("INFO  started"));
	}

}
