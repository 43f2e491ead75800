/*
 * Stand-in for the GCM client library's GCMRegistrar (push service stand-in): no GCM service is
 * reached; the registration id that GCMBaseIntentService is handed is kept in SharedPreferences.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {
	private static final String PREFS = "com.google.android.gcm";
	private static final String REG_ID = "regId";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void checkDevice(Context context) {}

	public static void checkManifest(Context context) {}

	/**
	 * Sends nothing here; the GCM library's register asks GCM for an id.
	 */
	public static void register(Context context, String... senderIds) {}

	public static void onDestroy(Context context) {}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(REG_ID, regId).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return false;
	}
}
