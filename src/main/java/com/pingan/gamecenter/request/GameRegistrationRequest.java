/*
 * Registers an account with phone number, password and SMS code for a game and server. It shares
 * GameLoginResponse with the login requests as its reply type.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.FormField;
import com.pingan.jkframe.request.Response;

public class GameRegistrationRequest extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;

	GameRegistrationRequest() {

	}

	/**
	 * The aliases set the names used for these fields: phoneNumber becomes phoneNum and smsCode
	 * becomes code.
	 */
	@FormField(alias = "phoneNum")
	private String phoneNumber;

	@FormField
	private String password;

	@FormField(alias = "code")
	private String smsCode;

	@FormField
	private String appkey;

	@FormField
	private String serverId;

	@FormField
	private String channelId;

	public GameRegistrationRequest(String phoneNumber, String password,
			String smsCode, String gameId, String serverId, String channelId) {
		this.phoneNumber = phoneNumber;
		this.password = password;
		this.smsCode = smsCode;
		this.appkey = gameId;
		this.serverId = serverId;
		this.channelId = channelId;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameLoginResponse.class;
	}

}
