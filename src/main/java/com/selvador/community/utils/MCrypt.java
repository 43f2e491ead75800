/*
 * Encrypts UTF-8 text to raw cipher bytes and decrypts Base64 text back to plain bytes, using AES
 * in CBC mode with PKCS5 padding and the fixed key and IV. Each call builds its own Cipher.
 */
package com.selvador.community.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import x.lib.Base64;

/**
 * AES/CBC/PKCS5Padding with the key and IV that the backend shares.
 */
public class MCrypt {
	private static final String KEY = "s3lv4d0rC0mmun1t";
	private static final String IV = "c0mmun1ty1v2013x";

	private final SecretKeySpec keySpec = new SecretKeySpec(KEY.getBytes(), "AES");
	private final IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes());

	public byte[] encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
		// Returns raw bytes, not Base64; callers must encode them if they need text.
		return cipher.doFinal(text.getBytes("UTF-8"));
	}

	/** Takes the Base64 text of the cipher bytes. */
	public byte[] decrypt(String base64) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
		// doFinal throws if the decoded length is not a whole number of blocks or if the padding
		// does not check out.
		return cipher.doFinal(Base64.decode(base64));
	}
}
