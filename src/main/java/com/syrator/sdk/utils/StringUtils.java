/*
 * Hashes the UTF-8 bytes with MD5 and pads the hex to 32 digits, since BigInteger drops leading
 * zeros; a failure is logged and returns "".
 */
package com.syrator.sdk.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class StringUtils {
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            LogUtils.exUpdate(e);
            return "";
        }
    }
}
