/*
 * Decodes Base64 text using Android's DEFAULT flags, which accept line-wrapped input.
 */
package com.pingan.gamecenter.codec;

import android.util.Base64;

/**
 * Base64 解码
 */
public class Base64Codec {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
