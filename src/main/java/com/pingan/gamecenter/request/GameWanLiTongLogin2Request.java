/*
 * Signed login request whose fields carry the aliases userID, loginPwd, validCode and cookies,
 * plus appkey, server id and channel. The reply is parsed as GameLoginResponse.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.FormField;
import com.pingan.jkframe.request.Response;

public class GameWanLiTongLogin2Request extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;

	@FormField(alias="userID")
	private String userName;

	@FormField(alias="loginPwd")
	private String password;

	@FormField(alias="validCode")
	private String validateCode;

	@FormField(alias="cookies")
	private String cookies;

	@FormField
	private String appkey;

	@FormField
	private String serverId;

	@FormField
	private String channelId;

	/**
	 * Takes the same inputs as GameLoginRequest.wanlitong2 plus game, server and channel ids, with
	 * gameId stored as appkey.
	 */
	public GameWanLiTongLogin2Request(String userName, String password,
			String validateCode, String cookies, String gameId,
			String serverId, String channelId) {
		this.userName = userName;
		this.password = password;
		this.validateCode = validateCode;
		this.cookies = cookies;
		this.appkey = gameId;
		this.serverId = serverId;
		this.channelId = channelId;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameLoginResponse.class;
	}

}
