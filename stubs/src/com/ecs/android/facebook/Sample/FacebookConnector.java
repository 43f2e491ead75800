/*
 * Stand-in for the Facebook connector (sign-in service stand-in): no Facebook service is reached,
 * so a login gives no session.
 */
package com.ecs.android.facebook.Sample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FacebookConnector {
	/** The session object getFacebook() returns; it never holds a session. */
	public static class Facebook {
		/**
		 * Always false here, unlike the Facebook SDK, which checks the token.
		 */
		public boolean isSessionValid() { return false; }
		public void authorizeCallback(int requestCode, int resultCode, Intent data) {}
	}

	private final Facebook facebook = new Facebook();

	public FacebookConnector(String appId, Activity activity, Context context, String[] permissions) {}

	public Facebook getFacebook() { return facebook; }

	public void login() {}
}
