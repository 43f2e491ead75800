/*
 * Writes a message to standard output in debug builds only; release builds print nothing.
 */
package com.selvador.community.utils;

import com.selvador.community.BuildConfig;

public class NSLog {
	public static void print(String msg) {
		if (BuildConfig.DEBUG) System.out.println(msg);
	}
}
