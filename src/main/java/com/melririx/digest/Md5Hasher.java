package com.melririx.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {
	
	/**
	 * Returns the MD5 digest of the string's bytes as lowercase hex,
	 * or an empty string if MD5 is not available.
	 */
	public static synchronized final String md5Hex(String text) {
		String s = "";
		
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input can hash differently
			// across machines.
			md.update(text.getBytes());
			byte[] digest = md.digest();
			StringBuffer sb = new StringBuffer();
			for (byte b : digest) {
				String hex = Integer.toHexString((int) b & 0xff);
				// Pads single-digit values, e.g. 10 becomes "0a", so the result is always 32
				// characters.
				while (hex.length() < 2)
					hex = "0" + hex;
				sb.append(hex);
			}
			s = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return s;
	}
}
