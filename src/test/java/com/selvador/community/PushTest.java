/*
 * Feeds GCM intents to GCMIntentService the way the platform starts it. A registration intent
 * makes its id the activity's token, and the token survives a restart. Two messages leave one
 * notification. Its title is the app name, its text is the latest message's "foo" extra, and it
 * opens AppActivity carrying that extra.
 */
package com.selvador.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/** Hands the intent to GCMIntentService the way the host starts it. */
	private static void deliver(Intent intent) {
		// create, then startCommand with flags 0 and start id 1, runs the service's onStartCommand
		// with the intent, as when the system starts it.
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void registrationIdBecomesTheTokenNowAndAtTheNextStart() {
		AppDriver app = AppDriver.launch();
		deliver(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", "reg-42"));
		// The running activity takes the new registration id at once.
		assertEquals("reg-42", app.activity.myToken);
		AppDriver restarted = app.restart();
		// The restarted activity reads the same token, so the id is kept beyond the activity
		// instance.
		assertEquals("reg-42", restarted.activity.myToken);
	}

	@Test
	public void eachMessageShowsOneNotificationThatOpensTheApp() {
		AppDriver app = AppDriver.launch();
		NotificationManager manager = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
		deliver(new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("foo", "物业费已出账"));
		deliver(new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("foo", "明天停水"));
		// Two messages leave a single notification, so the second replaced the first.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals(app.activity.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
		assertEquals("明天停水", shadowOf(notification).getContentText().toString());
		// The PendingIntent's shadow gives back the Intent it wraps.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AppActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("明天停水", opens.getStringExtra("foo"));
	}
}
