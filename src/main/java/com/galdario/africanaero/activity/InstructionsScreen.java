/*
 * Shows the bundled Instructions.html in a WebView, with a masthead image loaded from storage when
 * one exists. The page can call AndroidFunction.sendLogs(), which zips the log4j Logs.log into
 * Logs.zip and opens a mail chooser. The message body carries the app version, Android SDK level,
 * the GUID and the push token from preferences. Phones are locked to portrait, and tablets follow
 * the sensor. On resume, a full-screen advertisement may appear. Leaving by back or by
 * onCloseClick restarts CustomPDFViewerActivity with a "flag" extra of "true".
 */
package com.galdario.africanaero.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galdario.africanaero.AppDelegate;
import com.galdario.africanaero.R;
import com.galdario.africanaero.constants.Constants;
import com.galdario.africanaero.pushnotification.CommonUtilities;
import com.galdario.africanaero.util.AppWebViewClient;
import com.galdario.africanaero.util.FullScreenDialog;
import com.galdario.africanaero.util.LazyListAdapter;
import com.galdario.africanaero.util.OneComAppPrefs;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class InstructionsScreen extends Activity {
	private String versionName;

	/**
	 * Records whether an old Logs.zip was deleted. It is used only in a log line.
	 */
	private boolean isDelete = false;
	private ImageView closeView;
	private boolean isTablet = false;

	String deviceType;
	String regId;
	private OneComAppPrefs appPrefs;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		isTablet = getResources().getBoolean(R.bool.isTablet);

		if (isTablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			deviceType = "Android Tablet";
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			deviceType = "Android Phone";
		}

		setContentView(R.layout.more_info);
		appPrefs = OneComAppPrefs.getSingleInstance();
		// The token is read once at creation, so a registration that completes later is missing
		// from the mail body until this screen is created again.
		regId = appPrefs.getAppPrefs().getString("regId", "");
		closeView = (ImageView) findViewById(R.id.close_button);

		// The JavaScript bridge and the client are set up here. The page itself loads in onStart,
		// so its scripts can reach AndroidFunction once loaded.
		WebView infoWebView = (WebView) findViewById(R.id.webView1);

		// Add the Java object into JS's window
		infoWebView.addJavascriptInterface(new MyJavaScriptInterface(this),
				"AndroidFunction");

		// enable JavaScript and set the web view client
		infoWebView.getSettings().setJavaScriptEnabled(true);
		infoWebView.setWebViewClient(new AppWebViewClient(this));

		CustomPDFViewerActivity.LOG
				.debug("\nEntered in instruction screen");
		ImageView galdarioLogo = (ImageView) findViewById(R.id.imageView1);

		File baseFolder = getDataFolder(this);
		File cachedImage = new File(baseFolder, "masthead.png");
		FileInputStream fin;
		// Opening and closing the file only tests whether it can be read. A missing file prints a
		// stack trace, and the exists() check below decides what happens.
		try {
			fin = new FileInputStream(cachedImage);
			fin.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (cachedImage.exists()) {
			// decodeFile returns null for an undecodable file, and setImageBitmap(null) then shows
			// no image.
			Bitmap myBitmap = BitmapFactory.decodeFile(cachedImage
					.getAbsolutePath());
			galdarioLogo.setImageBitmap(myBitmap);

		}
	}

	/**
	 * This is a non-static inner class, so sendLogs reads and writes the outer activity's fields:
	 * isDelete, versionName, appPrefs and regId.
	 */
	public class MyJavaScriptInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		MyJavaScriptInterface(Context c) {
			mContext = c;
		}

		/** Zips the log file and opens a chooser to mail it */
		@JavascriptInterface
		public void sendLogs() {

			try {
				CustomPDFViewerActivity.LOG
						.debug("In SendLogs");
				String dir = Environment.getExternalStorageDirectory()
						.toString();
				File file = new File(dir + "/pdfreader/"+ "bec1b4730379ac94b7a37bc8a56a3678" +"/Logs.zip");
				// Any earlier archive is removed first. The outcome goes only into isDelete for
				// logging.
				if (file.exists()) {
					 isDelete = file.delete();
				}
				CustomPDFViewerActivity.LOG
						.debug("Send Logs Zip Deleted" + isDelete);
				// Copies the log in 1024-byte chunks. A 2500-byte log is written as 1024, 1024 and
				// 452 bytes, then read returns -1 and the loop ends.
				byte[] buffer = new byte[1024];
				ZipOutputStream zos = null;
				FileInputStream in = null;

				try {
					FileOutputStream fos = new FileOutputStream(dir
							+ "/pdfreader/"+ "bec1b4730379ac94b7a37bc8a56a3678" +"/Logs.zip");
					zos = new ZipOutputStream(fos);
					ZipEntry ze = new ZipEntry("Logs.log");
					zos.putNextEntry(ze);

					in = new FileInputStream(dir
							+ "/pdfreader/"+ "bec1b4730379ac94b7a37bc8a56a3678" +"/Logs.log");

					int len;
					// If Logs.log is missing, the FileNotFoundException is caught below: the user
					// is told and no chooser is shown.
					while ((len = in.read(buffer)) > 0) {
						zos.write(buffer, 0, len);
					}

					in.close();
					zos.closeEntry();
					// remember close it
					zos.close();
					CustomPDFViewerActivity.LOG.debug("New zip Attachment created...");

				} catch (IOException ex) {
					ex.printStackTrace();
					CommonUtilities.displayMessage(mContext, "Logs could not be attached");
					// Returning here skips the chooser, so no mail is offered without the
					// attachment.
					return;
				} finally {
					try {
						if (in != null) {
							in.close();
						}
						if (zos != null) {
							zos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				try {
					// If the lookup fails, versionName stays at its previous value, which is null
					// the first time, and the body shows "null".
					versionName = getPackageManager().getPackageInfo(
							getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}

				// URLEncoder leaves letters and the dot unchanged, so the name stays "Logs.zip".
				String logZipName = URLEncoder.encode("Logs.zip", "UTF-8");
				File logZip = new File(Environment.getExternalStorageDirectory()
						+ "/pdfreader/"+ "bec1b4730379ac94b7a37bc8a56a3678" +"/" + logZipName.trim());
				Uri logZipUri = Uri.parse("file://" + logZip); // Attach file
				String guid =  appPrefs.getAppPrefs().getString("guid", "");
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				// The message is sent as plain text with the zip attached through EXTRA_STREAM.
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" }); // Email
																						// Address
				i.putExtra(Intent.EXTRA_SUBJECT,
						"Sky Digest - Logs Attachment");

				// build the body of the message to be shared
				String shareBody = "App Name : "
						+ "Sky Digest" + "\nDevice Type: "
						+ "Android" + "\nAndroid Version:"
						+ Build.VERSION.SDK_INT  + "\nAppVersion:" + versionName + "\nGUID:"
						+ guid + "\nPush Token:" + regId;
				i.putExtra(Intent.EXTRA_TEXT, shareBody);
				i.putExtra(Intent.EXTRA_STREAM, logZipUri);
				// The chooser starts from the context given to the bridge, which is this activity.
				mContext.startActivity(Intent.createChooser(i, "Send mail..."));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Uses a masthead folder in external storage when storage is mounted. It falls back to the
	 * app's internal files directory when storage is unmounted or the folder cannot be created.
	 */
	public File getDataFolder(Context context) {
		File dataDir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dataDir = new File(android.os.Environment.getExternalStorageDirectory(),
					"/pdfReader/"+ "bec1b4730379ac94b7a37bc8a56a3678" +"/pdf/Masthead/");
			// The result of mkdirs() is ignored. The isDirectory() check below decides whether the
			// fallback is used.
			if (!dataDir.isDirectory()) {
				dataDir.mkdirs();
			}
		}
		if (dataDir == null || !dataDir.isDirectory()) {
			dataDir = context.getFilesDir();
		}
		return dataDir;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.setReportLocation(true);
		FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
		WebView infoWebView = (WebView) findViewById(R.id.webView1);
		infoWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		infoWebView.setBackgroundColor(Color.TRANSPARENT);
		
		// Because the page loads on every onStart, it reloads each time the screen becomes visible
		// again.
		infoWebView.loadUrl("file:///android_asset/Instructions.html");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed() already finishes this activity. The intent that follows reopens
		// CustomPDFViewerActivity, and CLEAR_TOP closes any activities above an existing instance
		// of it.
		super.onBackPressed();
		Intent parentIntent = new Intent();
		parentIntent.putExtra("flag", "true");
		parentIntent.setClass(InstructionsScreen.this,CustomPDFViewerActivity.class);
		parentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		CustomPDFViewerActivity.LOG.debug("\nExit from instruction screen");
		InstructionsScreen.this.startActivity(parentIntent);
		InstructionsScreen.this.finish();
	}

	@SuppressLint("Override")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	

	@Override
	protected void onResume() {
		super.onResume();

		// Advertisement images are cached in this directory. An ad is considered only when it
		// holds at least one file.
		File f = new File(Constants.BIG_IMAGE_PATH + "/");
		if (!f.exists()) {

		} else {
			File list[] = f.listFiles();
			if (list != null && list.length > 0) {
				// The ad appears only when none is already shown, no download is in progress, and
				// a network is available.
				if (!CustomPDFViewerActivity.isAddDisplayed && !LazyListAdapter.isDownloading && ((AppDelegate)getApplication()).isNetworkAvailable(getApplicationContext()))
				{
					FullScreenDialog
							.displayFullScreenAdvertisement(this).show();

				}
			}

		}

	}

	/**
	 * Takes a View so it can act as a click handler. It performs the same exit as onBackPressed.
	 */
	public void onCloseClick(View view) {
		super.onBackPressed();
		Intent parentIntent = new Intent();
		parentIntent.putExtra("flag", "true");
		parentIntent.setClass(InstructionsScreen.this,
				CustomPDFViewerActivity.class);
		parentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		CustomPDFViewerActivity.LOG.debug("\nExit from instruction screen");
		InstructionsScreen.this.startActivity(parentIntent);
		InstructionsScreen.this.finish();
	}

}
