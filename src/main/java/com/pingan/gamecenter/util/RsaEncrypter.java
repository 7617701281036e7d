/*
 * Builds an RSA public key once from a base64 X.509 string resource, then signals readiness
 * through a callback posted to the main thread. Each encrypt call creates a fresh Cipher, encrypts
 * the UTF-8 password and hands the ciphertext back as base64 through outPassword.
 */
package com.pingan.gamecenter.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.pingan.gamecenter.R;
import com.pingan.jkframe.util.LogUtil;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 一账通密码的RSA加密
 * 公钥取自设置 RSA_PUBLIC_KEY (base64 X.509), 就绪后回调 onEncrypterReady, 密文(base64)经 outPassword 返回
 */
public class RsaEncrypter {
	/**
	 * PKCS#1 v1.5 padding costs 11 bytes, so a 2048-bit key accepts at most 245 bytes of UTF-8
	 * password; longer input makes doFinal fail into the logged path.
	 */
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	private final YiZhangTongRsaEncrypterCallback callback;
	private final PublicKey publicKey;

	public RsaEncrypter(Activity activity, final YiZhangTongRsaEncrypterCallback callback) {
		this.callback = callback;
		try {
			byte[] encoded = Base64.decode(activity.getString(R.string.RSA_PUBLIC_KEY), Base64.DEFAULT);
			publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
		} catch (GeneralSecurityException e) {
			// Construction fails outright here, so no encrypter exists and the ready callback is
			// never posted.
			throw new IllegalStateException("invalid RSA_PUBLIC_KEY", e);
		}
		// Posted, so the caller has stored this encrypter before onEncrypterReady calls encrypt on it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onEncrypterReady();
			}
		});
	}

	/**
	 * 加密密码, 结果经回调的 outPassword 返回; 加密失败只记录日志, 不回调
	 */
	public void encrypt(String password) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] encrypted = cipher.doFinal(password.getBytes("UTF-8"));
			// NO_WRAP keeps the base64 on one line with no trailing newline.
			callback.outPassword(Base64.encodeToString(encrypted, Base64.NO_WRAP));
		} catch (Exception e) {
			LogUtil.error("rsa encrypt failed", e);
		}
	}
}
