/*
 * DES cipher that encrypts UTF-8 text into Base64 without line breaks and decrypts Base64 back
 * into text. It also serves as a ResponseDecrypter under a fixed name. Each call builds a fresh
 * Cipher from the stored key, so no cipher state is kept between calls.
 */
package com.pingan.gamecenter.crypto;

import android.util.Base64;

import com.pingan.jkframe.api.ResponseDecrypter;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES（ECB，PKCS5 填充）加解密，密文为 Base64 文本。密钥取前 8 个字节。
 * 作为响应解码器注册时，游戏中心请求按 RESPONSE_DECRYPTER_NAME 找到它。
 */
public class DesCipher implements ResponseDecrypter {

    public static final String RESPONSE_DECRYPTER_NAME = "des";

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The array is kept by reference. DESKeySpec uses its first eight bytes and throws if fewer
     * are given, which doFinal reports as IllegalStateException.
     */
    private final byte[] key;

    public DesCipher(byte[] key) {
        this.key = key;
    }

    @Override
    public String getName() {
        return RESPONSE_DECRYPTER_NAME;
    }

    public String encrypt(String text) {
        byte[] result = doFinal(Cipher.ENCRYPT_MODE, text.getBytes(UTF_8));
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    @Override
    public String decrypt(String text) {
        // Decoding accepts wrapped Base64 as well. A wrong key or damaged text fails the padding
        // check and surfaces as IllegalStateException.
        byte[] result = doFinal(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.DEFAULT));
        return new String(result, UTF_8);
    }

    private byte[] doFinal(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
