/*
 * Signed login request like the cookie-based variant, but it sends the image id under validCodeId
 * instead of cookies. The reply is parsed as GameLoginResponse.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.FormField;
import com.pingan.jkframe.request.Response;

public class GameYiZhangTongLoginRequest extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;

	@FormField(alias="userID")
	private String userName;

	@FormField(alias="loginPwd")
	private String password;

	@FormField(alias="validCode")
	private String validateCode;

	@FormField(alias="validCodeId")
	private String imageId;

	@FormField
	private String appkey;

	@FormField
	private String serverId;

	@FormField
	private String channelId;

	/**
	 * Parameters match GameLoginRequest.yizhangtong plus game, server and channel ids, with gameId
	 * stored as appkey.
	 */
	public GameYiZhangTongLoginRequest(String userName, String password,
			String validateCode, String imageId, String gameId,
			String serverId, String channelId) {
		this.userName = userName;
		this.password = password;
		this.validateCode = validateCode;
		this.imageId = imageId;
		this.appkey = gameId;
		this.serverId = serverId;
		this.channelId = channelId;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameLoginResponse.class;
	}

}
