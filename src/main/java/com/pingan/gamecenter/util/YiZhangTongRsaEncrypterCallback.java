/*
 * Receives an RSA-encrypted password from a WebView page and hands it to a subclass through
 * encryptedValue.
 */
package com.pingan.gamecenter.util;

import android.webkit.JavascriptInterface;

import com.pingan.jkframe.util.LogUtil;

/**
 * 
 * 密码RSA加密结果的JS回调
 *
 */
public abstract class YiZhangTongRsaEncrypterCallback {
	
	
	/**
	 * Exposed to page JavaScript, which calls it with the result; the log line leaves out the
	 * value itself.
	 */
	@JavascriptInterface
	public void outPassword(String encryptedValue) {
		LogUtil.debug("encryptedValue received");
		encryptedValue(encryptedValue);
	}
	
	protected abstract void encryptedValue(String encryptedValue);
	protected abstract void onEncrypterReady();

}
