/*
 * Starts InstructionsScreen through Robolectric and checks what it does from the outside. It
 * covers the asset page with its AndroidFunction JavaScript bridge, how AppWebViewClient splits
 * links, and the masthead taken from internal or external storage. It also covers the zipped log
 * that sendLogs mails, the return to CustomPDFViewerActivity on back or close, and the full-screen
 * ad shown on resume. Files are written to the real paths the screen reads. The static flags
 * isAddDisplayed and isDownloading are set by hand to steer the resume path.
 */
package com.galdario.africanaero.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galdario.africanaero.AppDelegate;
import com.galdario.africanaero.R;
import com.galdario.africanaero.constants.Constants;
import com.galdario.africanaero.util.LazyListAdapter;
import com.galdario.africanaero.util.OneComAppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

/**
 * The help screen as the host starts it: page, masthead, send logs, leaving, full-screen ad.
 */
@RunWith(RobolectricTestRunner.class)
public class InstructionsScreenTest {

	/**
	 * This folder name must match the one in Constants.BIG_IMAGE_PATH and in the log path, or the
	 * screen will not find the files written here.
	 */
	private static final String FOLDER = "bec1b4730379ac94b7a37bc8a56a3678";

	private static InstructionsScreen start() {
		return Robolectric.buildActivity(InstructionsScreen.class).setup().get();
	}

	private static File image(File folder, String name) throws Exception {
		folder.mkdirs();
		File file = new File(folder, name);
		// Writes a blank 7 by 5 PNG. Its width of 7 tells a loaded file apart from the bundled
		// logo, which is 192 pixels wide.
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_ARGB), "png", file);
		return file;
	}

	private static int logoWidth(InstructionsScreen screen) {
		return ((ImageView) screen.findViewById(R.id.imageView1)).getDrawable().getIntrinsicWidth();
	}

	@Test
	public void pageLoadsWithInterfaceAndLinksGoOut() throws Exception {
		InstructionsScreen screen = start();
		ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.webView1));
		assertEquals("file:///android_asset/Instructions.html", web.getLastLoadedUrl());
		assertTrue(((WebView) screen.findViewById(R.id.webView1)).getSettings().getJavaScriptEnabled());
		assertTrue(web.getJavascriptInterface("AndroidFunction") instanceof InstructionsScreen.MyJavaScriptInterface);
		// The \A delimiter makes the Scanner return the whole asset as a single token.
		String page = new Scanner(screen.getAssets().open("Instructions.html")).useDelimiter("\\A").next();
		assertTrue(page.contains("onclick=\"AndroidFunction.sendLogs()\""));

		// The view argument can be null because AppWebViewClient never reads it.
		assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(null, "file:///android_asset/Instructions.html"));
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(null, "mailto:support@mail.example"));
		// The mailto link leaves as an ACTION_VIEW intent started on the screen, which is the
		// context the client was built with.
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("mailto:support@mail.example", view.getDataString());
	}

	@Test
	public void mastheadReplacesLogoFromDataFolder() throws Exception {
		// With no masthead file, the bundled 192-pixel logo is shown.
		assertEquals(192, logoWidth(start()));
		image(RuntimeEnvironment.getApplication().getFilesDir(), "masthead.png");
		assertEquals(7, logoWidth(start()));

		// Once external storage reads as mounted, the screen looks there instead. The internal
		// file is then ignored and the bundled logo returns until a masthead exists under the
		// pdfReader path, spelled with a capital R.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(192, logoWidth(start()));
		image(new File(Environment.getExternalStorageDirectory(), "pdfReader/" + FOLDER + "/pdf/Masthead"), "masthead.png");
		assertEquals(7, logoWidth(start()));
	}

	@Test
	public void sendLogsZipsTheLogAndMailsIt() throws Exception {
		// The push token is stored before the screen starts, and the mail body must end with it.
		OneComAppPrefs.getSingleInstance().getAppPrefs().edit().putString("regId", "token-1").commit();
		InstructionsScreen screen = start();
		// Writing a line just before sending checks that the zip holds the log as it is at that
		// moment.
		CustomPDFViewerActivity.LOG.info("line to send");
		((InstructionsScreen.MyJavaScriptInterface) shadowOf((WebView) screen.findViewById(R.id.webView1))
				.getJavascriptInterface("AndroidFunction")).sendLogs();

		File zip = new File(Environment.getExternalStorageDirectory(), "pdfreader/" + FOLDER + "/Logs.zip");
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		ZipEntry entry = in.getNextEntry();
		assertEquals("Logs.log", entry.getName());
		assertTrue(new Scanner(in).useDelimiter("\\A").next().contains("line to send"));
		// A null second entry means the zip holds only Logs.log.
		assertNull(in.getNextEntry());

		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Sky Digest - Logs Attachment", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The body must contain these exact lines and end with the token, with no trailing
		// newline.
		assertTrue(body, body.contains("Android Version:35\nAppVersion:1.0\n")
				&& body.endsWith("Push Token:token-1"));
		assertEquals(Uri.parse("file://" + zip), mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void backAndCloseReturnToViewer() {
		InstructionsScreen back = start();
		back.onBackPressed();
		InstructionsScreen close = start();
		close.findViewById(R.id.close_button).performClick();
		for (InstructionsScreen screen : new InstructionsScreen[] { back, close }) {
			Intent parent = shadowOf(screen).getNextStartedActivity();
			assertEquals(CustomPDFViewerActivity.class.getName(), parent.getComponent().getClassName());
			assertEquals("true", parent.getStringExtra("flag"));
			// getFlags must equal CLEAR_TOP exactly, so no other flag may be added to the return
			// intent.
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, parent.getFlags());
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void resumeShowsFullScreenAdUntilTapped() throws Exception {
		File banner = image(new File(Constants.BIG_IMAGE_PATH), "banner.png");
		start();
		// The looper is idled so anything the screen posted while resuming has run before the
		// latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing() && CustomPDFViewerActivity.isAddDisplayed);
		assertTrue((dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Dialog.setContentView places the ImageView as the only child of android.R.id.content; a
		// width of 7 shows the banner file was decoded.
		ImageView ad = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(7, ad.getDrawable().getIntrinsicWidth());

		ad.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The tap dismisses the dialog, and the dismiss listener clears isAddDisplayed.
		assertFalse(dialog.isShowing() || CustomPDFViewerActivity.isAddDisplayed);
		banner.delete();
	}

	@Test
	public void noAdWhenShownDownloadingOfflineOrWithoutImages() throws Exception {
		File folder = new File(Constants.BIG_IMAGE_PATH);
		File banner = image(folder, "banner.png");
		// Each stage turns on one blocking condition and resumes again: an ad already up, a
		// download running, no active network, no banner file, and finally no folder at all.
		ActivityController<InstructionsScreen> screen = Robolectric.buildActivity(InstructionsScreen.class);
		CustomPDFViewerActivity.isAddDisplayed = true;
		// setup runs the first resume while isAddDisplayed is true, so no ad may open.
		screen.setup();
		CustomPDFViewerActivity.isAddDisplayed = false;
		LazyListAdapter.isDownloading = true;
		screen.pause().resume();
		LazyListAdapter.isDownloading = false;
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// A null active network is what the connectivity check treats as offline;
		// networkCheckFollowsActiveNetwork checks this directly.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		screen.pause().resume();
		shadowOf(connectivity).setActiveNetworkInfo(network);
		banner.delete();
		screen.pause().resume();
		// The last resume must skip the ad even when the folder no longer exists.
		folder.delete();
		screen.pause().resume();
		// Five resumes ran in total, counting the one in setup; a null latest dialog means none of
		// them opened a dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void networkCheckFollowsActiveNetwork() {
		AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
		// isNetworkAvailable follows getActiveNetworkInfo: Robolectric's default network gives
		// true, and null gives false.
		assertTrue(app.isNetworkAvailable(app));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(app.isNetworkAvailable(app));
	}

}
