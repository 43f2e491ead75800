/*
 * Handles Google Cloud Messaging callbacks for the app. A successful registration stores the
 * registration id as myToken on the activity held in AppActivity.appActivity. Each incoming
 * message becomes a status-bar notification, and tapping it opens AppActivity with the message
 * text. The remaining callbacks only print to standard output.
 */
package com.selvador.community;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

public class GCMIntentService extends GCMBaseIntentService {

    @SuppressWarnings("hiding")
    private static final String TAG = "GCMIntentService";

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Device registered: regId = " + registrationId);
        // Written into the shared static activity, so AppActivity.appActivity must already be set
        // when registration completes, and later readers of myToken see the newest id.
        AppActivity.appActivity.myToken = registrationId;
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        System.out.println("Device unregistered");
        // Both branches only print; no registration state is changed here.
        if (!GCMRegistrar.isRegisteredOnServer(context)) {
            System.out.println("Ignoring unregister callback");
        }
    }

    //回傳通知列的資訊
    @Override
    protected void onMessage(Context context, Intent intent) {
        System.out.println("Received message");
        generateNotification(context, intent);
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        System.out.println("Received deleted messages notification");
    }

    @Override
    public void onError(Context context, String errorId) {
        System.out.println("Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        // log message
        System.out.println("Received recoverable error: " + errorId);
        // The boolean returned is the base class's own answer, passed through unchanged.
        return super.onRecoverableError(context, errorId);
    }

    //顯示推播訊息
    private static void generateNotification(Context context, Intent intent)
    {
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();
        // The message text comes from the "foo" extra of the pushed intent and serves as both the
        // ticker text and the notification body.
        String message = intent.getExtras().getString("foo");

        System.out.println("AppActivity: "+AppActivity.appActivity);

        //當通知列通知被點到的時候就會顯示此Intent
        Intent myIntent = new Intent(context, AppActivity.class);
        // Copied under the same "foo" key so AppActivity can read the message when it is opened
        // from the notification.
        myIntent.putExtra("foo", message);
        // Request code 0, so every notification shares one PendingIntent slot; FLAG_UPDATE_CURRENT
        // puts the newest message's extras in it.
        PendingIntent tmpIntent = PendingIntent.getActivity(context, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        Notification notification = new Notification(icon, message, when);
        String title = context.getString(R.string.app_name);
        Intent notificationIntent = new Intent(context, AppActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The body's tap action is tmpIntent, which carries the "foo" extra to AppActivity.
        notification.setLatestEventInfo(context, title, message, tmpIntent);

        //只提醒一次
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

        //手機震動
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;

        // Id 0 is fixed, so each new message replaces the notification already showing. With
        // FLAG_ONLY_ALERT_ONCE set above, such a replacement does not sound or vibrate again while
        // the earlier one is still on screen.
        notificationManager.notify(0, notification);
    }
}
