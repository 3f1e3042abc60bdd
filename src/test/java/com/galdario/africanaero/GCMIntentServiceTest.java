/*
 * Drives GCMIntentService through the stubbed GCMBaseIntentService. Each push intent is built as
 * the host would send it, handled once, and then the main looper is drained so that posted toasts
 * appear; the test then reads the notifications Robolectric recorded. The cases cover the
 * registration id kept in both AppDelegate and the default prefs, and a plain message shown as a
 * toast and as an auto-cancel notification that opens CustomPDFViewerActivity. They also cover the
 * deleted-message count and the two kinds of registration error.
 */
package com.galdario.africanaero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galdario.africanaero.activity.CustomPDFViewerActivity;
import com.galdario.africanaero.util.OneComAppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Push intents handed to GCMIntentService as the host hands them.
 */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private final AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();

	private List<Notification> deliver(String action, String... extras) {
		Intent intent = new Intent(action);
		// Extras come as key, value pairs, so the loop steps by two. For example, ("message_type",
		// "deleted_messages", "total_deleted", "3") sets two extras.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
		// CommonUtilities posts its toasts through a main-thread Handler, so ShadowToast sees
		// nothing until the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	private static String text(Notification notification) {
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void registrationKeepsTheId() {
		deliver(REGISTRATION, "registration_id", "reg-123");
		assertEquals("reg-123", app.getRegistracionId());
		assertEquals("reg-123", OneComAppPrefs.getSingleInstance().getAppPrefs().getString("regId", ""));
		assertEquals(app.getString(R.string.gcm_registered), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messageIsShownAndNotified() {
		List<Notification> posted = deliver(RECEIVE, "message", "Hello");
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		assertEquals("Hello", text(notification));
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(CustomPDFViewerActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void deletedMessagesAreShownAndNotified() {
		List<Notification> posted = deliver(RECEIVE, "message_type", "deleted_messages", "total_deleted", "3");
		// The stub parses total_deleted "3" into the int 3, and the resource string is formatted
		// with that same number.
		String expected = app.getString(R.string.gcm_deleted, 3);
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
		assertEquals(expected, text(posted.get(0)));
	}

	@Test
	public void errorsAreShownAndUnregistrationPostsNothing() {
		deliver(REGISTRATION, "error", "ACCOUNT_MISSING");
		assertEquals(app.getString(R.string.gcm_error, "ACCOUNT_MISSING"), ShadowToast.getTextOfLatestToast());
		deliver(REGISTRATION, "error", "SERVICE_NOT_AVAILABLE");
		assertEquals(app.getString(R.string.gcm_recoverable_error, "SERVICE_NOT_AVAILABLE"),
				ShadowToast.getTextOfLatestToast());
		// The unregistered extra goes to onUnregistered. The list is empty because none of the
		// three deliveries posted a notification. The toast count of two is one toast per error,
		// which shows that unregistration adds no toast.
		assertTrue(deliver(REGISTRATION, "unregistered", "com.galdario.africanaero").isEmpty());
		assertEquals(2, ShadowToast.shownToastCount());
	}

}
