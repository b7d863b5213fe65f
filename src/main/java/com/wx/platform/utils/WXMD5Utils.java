/*
 * Hashes a string with MD5 and returns the digest as upper-case hex.
 */
package com.wx.platform.utils;

import java.security.MessageDigest;

/**
 * MD5 of a UTF-8 string as upper-case hex.
 */
public class WXMD5Utils {
	public static String MD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The & 0xff keeps a negative byte from being sign-extended, so -1 prints as "FF",
				// and %02X pads 0x0A to "0A". The 16 digest bytes give 32 characters.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
