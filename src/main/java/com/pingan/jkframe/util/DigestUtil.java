/*
 * Hashes a string's UTF-8 bytes with MD5 or SHA-1 and returns lowercase hex, 32 or 40 characters
 * long.
 */
package com.pingan.jkframe.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具, 结果为小写十六进制
 */
public class DigestUtil {

    public static String md5(String text) {
        return hex(text, "MD5");
    }

    /**
     * SHA-1摘要
     */
    public static String digest(String text) {
        return hex(text, "SHA-1");
    }

    private static String hex(String text, String algorithm) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(Charset.forName("utf-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns a signed byte such as -1 into 255, printed as "ff"; %02x
                // pads small values, so 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
