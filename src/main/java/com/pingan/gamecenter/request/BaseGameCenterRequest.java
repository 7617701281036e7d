/*
 * Adds the fields shared by every game center request, each marked as a form field, and points
 * these requests at GameCenterApiTask and the DES response decrypter name. The signature interface
 * supplies the SHA1 type and the sign key. The resulting signature comes back through setSignature
 * and is stored in sign, which stays null until then.
 */
package com.pingan.gamecenter.request;

import com.pingan.gamecenter.crypto.DesCipher;
import com.pingan.gamecenter.task.GameCenterApiTask;
import com.pingan.jkframe.api.FormField;
import com.pingan.jkframe.api.WithEncryptedResponse;
import com.pingan.jkframe.request.RequestThread;

public abstract class BaseGameCenterRequest extends ApiRequest implements WithSignature,
		WithEncryptedResponse {

	private static final long serialVersionUID = 1L;

	@FormField
	private String sign;

	@FormField
	private String authType = "sha1";

	@FormField
	private final String msgVersion = "1.0";

	@FormField
	private final String reqAppId = "YOUR_REQ_APP_ID";

	@FormField
	private final String custString = null;

	/**
	 * Set once when the object is constructed, so a request built now and sent later carries its
	 * creation time in milliseconds.
	 */
	@FormField
	private final long reqTime = System.currentTimeMillis();

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return GameCenterApiTask.class;
	}

	@Override
	public String getResponseDecrypterName() {
		return DesCipher.RESPONSE_DECRYPTER_NAME;
	}

	@Override
	public Type getType() {
		return Type.SHA1;
	}

	@Override
	public void setSignature(String signature) {
		this.sign = signature;
	}

	@Override
	public String getSignKey() {
		return "YOUR_SIGN_KEY";
	}

}
