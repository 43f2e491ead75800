/* Stand-in for the PayPal library's state holder that StateLoopThread polls (billing stand-in): it stays idle and has no device token. */
package com.paypal.android.a;

class c {
	int d = -1;

	void a(int state) { d = state; }

	boolean e() { return false; }

	void f() {}
}
