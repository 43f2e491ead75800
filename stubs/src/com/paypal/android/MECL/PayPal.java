/* Stand-in for the PayPal library (billing stand-in): it is never initialised and fetches no token, so nothing is paid. */
package com.paypal.android.MECL;

import android.content.Context;

public class PayPal {
	private static final PayPal INSTANCE = new PayPal();
	private Context parentContext;
	private String deviceReferenceToken;

	public static PayPal getInstance() { return INSTANCE; }

	public Context getParentContext() { return parentContext; }

	public void receivedDeviceReferenceToken(String token) { deviceReferenceToken = token; }

	public void couldNotFetchDeviceReferenceToken() { deviceReferenceToken = null; }
}
