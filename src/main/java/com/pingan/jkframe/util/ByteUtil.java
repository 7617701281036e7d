/*
 * Decodes bytes as UTF-8 with one cached Charset; a null array throws NullPointerException.
 */
package com.pingan.jkframe.util;

import java.nio.charset.Charset;

/**
 * 字节工具
 */
public class ByteUtil {
    private static final Charset UTF_8 = Charset.forName("utf-8");

    /**
     * 以UTF-8解码
     */
    public static String bytesToString(byte[] bytes) {
        return new String(bytes, UTF_8);
    }
}
