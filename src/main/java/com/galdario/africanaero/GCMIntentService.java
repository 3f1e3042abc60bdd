/*
 * Receives the GCM library's callbacks for registration, incoming messages, deleted messages and
 * errors. Each callback logs through CustomPDFViewerActivity.LOG and passes the text to
 * CommonUtilities.displayMessage. Registration stores the token twice: on the AppDelegate and in
 * preferences under "regId", where InstructionsScreen reads it. Incoming messages and
 * deleted-message counts also become a status-bar notification that reopens
 * CustomPDFViewerActivity.
 */
package com.galdario.africanaero;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.galdario.africanaero.activity.CustomPDFViewerActivity;
import com.galdario.africanaero.pushnotification.CommonUtilities;
import com.galdario.africanaero.util.OneComAppPrefs;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

    public GCMIntentService() {
        // The sender id passed to the base class selects which GCM sender this app registers with.
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        // This cast requires the callback's context to be the AppDelegate application instance.
        // Any other Context would throw ClassCastException here.
        AppDelegate application = (AppDelegate) context;        
        application.setRegistrationId(registrationId);
        // The log e-mail reads the push token from the preferences.
        OneComAppPrefs.getSingleInstance().getAppPrefs().edit()
                .putString("regId", registrationId).commit();
        CustomPDFViewerActivity.LOG
                .info("\nGCMBaseIntentServiceDevice registered: regId = "
                        + registrationId);
        // The displayed text is the gcm_registered string resource, not the token itself.
        CommonUtilities.displayMessage(context,
                getString(R.string.gcm_registered));
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        CustomPDFViewerActivity.LOG
                .info("\nGCMBaseIntentServiceDevice unregistered");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        CustomPDFViewerActivity.LOG
                .info("\nGCMBaseIntentServiceReceived message");
        // An intent without an extras bundle throws a NullPointerException here. A bundle without
        // a "message" key gives null, which then becomes the notification text.
        String message = intent.getExtras().getString("message");
        CommonUtilities.displayMessage(context, message);
        generateNotification(context, message);
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        CustomPDFViewerActivity.LOG
                .info("\nGCMBaseIntentServiceReceived deleted messages notification");
        // Formats the gcm_deleted string with the count of messages the server dropped.
        String message = getString(R.string.gcm_deleted, total);
        CommonUtilities.displayMessage(context, message);
        generateNotification(context, message);
    }

    @Override
    public void onError(Context context, String errorId) {
        CustomPDFViewerActivity.LOG
                .info("\nGCMBaseIntentServiceReceived error: " + errorId);
        CommonUtilities.displayMessage(context,
                getString(R.string.gcm_error, errorId));
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        CustomPDFViewerActivity.LOG
                .info("\nGCMBaseIntentServiceReceived recoverable error: " + errorId);
        CommonUtilities.displayMessage(context,
                getString(R.string.gcm_recoverable_error, errorId));
        // The base class's answer decides whether the library retries. This override only adds
        // logging and display.
        return super.onRecoverableError(context, errorId);
    }

    // Create a notification to inform the user that server has sent a message.
    private static void generateNotification(Context context, String message) {
        CustomPDFViewerActivity.LOG
                .info("\nGCMBaseIntentServiceEntered in generateNotification");
        // The builder's notification is posted, with the PendingIntent as its content intent.
        int icon = R.drawable.ic_stat_gcm;
        // The title is fixed and the message doubles as the ticker. setAutoCancel removes the
        // notification when it is tapped.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context).setSmallIcon(icon).setContentTitle("MagReaderV5")
                .setContentText(message).setAutoCancel(true)
                .setTicker(message);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context,
                CustomPDFViewerActivity.class);
        // set intent so it does not start a new activity
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and flags 0 mean every call yields the same PendingIntent for this
        // activity intent.
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);
        Notification notification = mBuilder.setContentIntent(intent).build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The notification id is always 0, so each new message replaces the previous one: after
        // three messages only the third is shown.
        notificationManager.notify(0, notification);
        CustomPDFViewerActivity.LOG
                .info("\nGCMBaseIntentServiceExit from generateNotification");
        Log.i("GCMBaseIntentService", "Exit from generateNotification");
    }

}
