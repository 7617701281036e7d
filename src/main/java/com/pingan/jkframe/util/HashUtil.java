/*
 * Passes the text to DigestUtil.md5, giving a 32-character lowercase hex string.
 */
package com.pingan.jkframe.util;

/**
 * 为文件名生成字符串的散列(MD5)
 */
public class HashUtil {

    public static String hash(String text) {
        return DigestUtil.md5(text);
    }
}
