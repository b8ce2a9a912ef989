package org.norlalio.volunteer.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * Returns "" when the MD5 algorithm is unavailable. getBytes() uses the platform default
     * charset, so the hash of non-ASCII input depends on it.
     */
    public static String getMD5(String data) {
        String resultString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] arry = md.digest(data.getBytes());
            resultString = bytetoString(arry);
        } catch (NoSuchAlgorithmException e) {
        }
        return resultString;
    }

    // Hex string of the digest, every byte
    public static String bytetoString(byte[] digest) {
        String str = "";
        String tempStr = "";
        for (int i = 0; i < digest.length; i++) {
            tempStr = (Integer.toHexString(digest[i] & 0xff));
            // Pads single-digit hex to two characters, for example 0x0a gives "0a". A 16-byte
            // digest therefore yields 32 characters here.
            if (tempStr.length() == 1) {
                str = str + "0" + tempStr;
            } else {
                str = str + tempStr;
            }
        }
        return str.toLowerCase();
    }

}
