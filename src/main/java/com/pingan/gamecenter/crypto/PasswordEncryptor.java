/*
 * Encrypts a UTF-8 string with a transformation chosen by the caller and returns Base64 without
 * line breaks.
 */
package com.pingan.gamecenter.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 登录、注册、重置密码时对密码（及手机号）加密，结果为 Base64 文本。
 */
public class PasswordEncryptor {

    public static final String KEY = "REPLACE_WITH_KEY";

    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * @param transformation 形如 "算法/模式/填充"，密钥按其中的算法使用
     */
    public static String encrypt(String key, String value, String transformation) throws Exception {
        // Example: "AES/ECB/PKCS5Padding" gives algorithm "AES". For AES, the key's UTF-8 bytes
        // must be 16, 24 or 32 long, or init throws.
        String algorithm = transformation.split("/")[0];
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), algorithm));
        return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
