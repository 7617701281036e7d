/*
 * String checks and conversions that return a value instead of throwing: an emptiness test that
 * accepts null, mobile-number matching, and a number parse that falls back to 0.
 */
package com.pingan.jkframe.util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {
    /**
     * Anchored pattern: a 1 followed by exactly ten digits, so "12345678901" matches and a
     * 12-digit string does not.
     */
    private static final Pattern MOBILE_NUMBER = Pattern.compile("^1\\d{10}$");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 11位, 以1开头的手机号
     */
    public static boolean isMobileNumber(String str) {
        return str != null && MOBILE_NUMBER.matcher(str).matches();
    }

    /**
     * 不是数字时返回0
     */
    public static long parseLong(String str) {
        try {
            // Null, decimal or out-of-range input all give 0.
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String valueOf(long value) {
        return String.valueOf(value);
    }
}
