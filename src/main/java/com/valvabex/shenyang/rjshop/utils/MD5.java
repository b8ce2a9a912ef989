/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 lowercase hex characters.
 */
package com.valvabex.shenyang.rjshop.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5{
	/*
	 * 对字符串进行md5加密
	 */
	public static String getMD5(String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Bytes come from the platform default charset.
			md.update(key.getBytes());
			return bytetoString(md.digest());
		} catch (NoSuchAlgorithmException e) {
			return "";
		}

	}
	public static String bytetoString(byte[] digest) {
		String str = "";
		String tempStr = "";
		for (int i = 0; i < digest.length; i++) {
			// Masking maps negative bytes to 0–255, and one-digit results get a leading zero: 0x0A
			// gives "0a", -1 gives "ff".
			tempStr = (Integer.toHexString(digest[i] & 0xff));
			if (tempStr.length() == 1) {
				str = str + "0" + tempStr;
			} else {
				str = str + tempStr;
			}
		}
		return str.toLowerCase();
	}
}
