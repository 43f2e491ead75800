package com.selvador.community.utils;

public class Constant {
	// The backend; the stub server of stubs/server listens here on this machine.
	public static final String REQUEST_HOST = "http://localhost:8380/api";
	public static final int TIME_OUT = 30000;

	// Names of the files that Common.setData/getData keep
	public static final String CURRENT_LANG = "current_lang";
	/**
	 * Renaming any of these leaves the data saved under the old name unread.
	 */
	public static final String SAVE_USER_NAME = "save_user_name";
	public static final String SAVE_PASSWORD = "save_password";
	public static final String USER_LOG = "user_log";

	// A scanned QR code holds its value after this mark
	public static final String QRCODE_GET_PATTERN = "code=";
}
