/*
 * Keeps process-wide state that activities and the push service share through the Application
 * object: the billing inventories and helper, the push registration id, and several screen flags.
 * onCreate sets up the preferences singleton first, then sends log4j output to Logs.log in
 * external storage, the file that InstructionsScreen later zips. The accessors only store and
 * return values. There is no locking.
 */
package com.galdario.africanaero;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.galdario.africanaero.activity.CustomPDFViewerActivity;
import com.galdario.africanaero.billing.IabHelper;
import com.galdario.africanaero.billing.Inventory;
import com.galdario.africanaero.util.OneComAppPrefs;

import org.apache.log4j.FileAppender;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import java.io.IOException;

public class AppDelegate extends Application{

	private static final String TAG = "AppDelegate";
	Inventory inventory;
	Inventory purchasedInventory;	

	@Override
	public void onCreate() {
		super.onCreate();
		// The preferences must be initialised here, before any activity or GCMIntentService calls
		// getSingleInstance().getAppPrefs().
		OneComAppPrefs.getSingleInstance().init(this);
		// One appender on the root logger, so a second start does not write each line twice.
		LogManager.resetConfiguration();
		try {
			// The pattern writes the date, the level padded to five characters, the message and a
			// newline. If the FileAppender constructor throws, the root logger keeps no appender
			// after the reset above, and log calls write nowhere.
			Logger.getRootLogger().addAppender(new FileAppender(new PatternLayout("%d %-5p %m%n"),
					Environment.getExternalStorageDirectory() + "/pdfreader/"
							+ "bec1b4730379ac94b7a37bc8a56a3678" + "/Logs.log"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public Inventory getPurchasedInventory() {
		return purchasedInventory;
	}

	public void setPurchasedInventory(Inventory purchasedInventory) {
		this.purchasedInventory = purchasedInventory;
	}

	/**
	 * This is a boxed Boolean that starts at false, so isRefresh() returns null only if
	 * setRefresh(null) is called.
	 */
	Boolean isRefresh=false;


	public Boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(Boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public void setInventory(Inventory inventory) {
		this.inventory = inventory;
	}

	/** A reference to the global instance of the in-app billing service. */
	IabHelper mHelper;
	public IabHelper getmHelper() {
		return mHelper;
	}

	public void setmHelper(IabHelper mHelper) {
		this.mHelper = mHelper;
	}

	/**
	 * It starts as an empty string, so getRegistracionId() returns "" rather than null until
	 * onRegistered stores a token.
	 */
	private String registrationId = "";

	public String getRegistracionId() {
		return registrationId;
	}

	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

	/**
	 * Returns true whenever the system reports an active network entry, whatever its connection
	 * state. Any exception from the lookup is logged and yields false.
	 */
	public boolean isNetworkAvailable(Context ctx) {
		boolean isConnected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		try {
			if (connectivityManager.getActiveNetworkInfo() != null) {
				isConnected = true;
			}
		} catch (Exception ex) {
			CustomPDFViewerActivity.LOG
			.error("\n" + TAG + "Exception while checking network connection : "
					+ ex);
		}
		return isConnected;
	}
	private boolean isLandscape;
	
	public boolean isLandscape() {
		return isLandscape;
	}

	public void setLandscape(boolean isLandscape) {
		this.isLandscape = isLandscape;
	}

	private boolean isClosedPopup = false;
	public void setClosedPopup(boolean isClosedPopup) {
		this.isClosedPopup = isClosedPopup;
	}

	public boolean isClosedPopup(){
		return isClosedPopup;
	}
	
	/**
	 * This is a boxed Boolean that defaults to false, the same way as isRefresh.
	 */
	private Boolean isAppLoaded=false;

	public Boolean IsAppLoaded() {
		return isAppLoaded;
	}

	public void setAppLoaded(Boolean isAppLoaded) {
		this.isAppLoaded = isAppLoaded;
	}
}
