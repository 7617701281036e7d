/*
 * Holds one shared DesCipher built by init from DES_KEY; encrypt before init throws
 * NullPointerException, and init ignores its context argument.
 */
package com.pingan.gamecenter.util;

import android.content.Context;

import com.pingan.gamecenter.crypto.DesCipher;
import com.pingan.gamecenter.http.ApiServiceClientManager;

/**
 * 发往游戏中心的敏感字段（如注册密码）的加密，与万里通登录密码相同用 DES_KEY。
 * GameCenterManager.init 时初始化。
 */
public class CacheStore {

    private static DesCipher cipher;

    public static void init(Context context) {
        cipher = new DesCipher(ApiServiceClientManager.DES_KEY);
    }

    public static String encrypt(String value) {
        return cipher.encrypt(value);
    }
}
