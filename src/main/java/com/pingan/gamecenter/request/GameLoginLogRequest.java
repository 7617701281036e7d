/*
 * Request recording a game login with appkey, token, server id and nickname, answered by
 * GameLoginLogResponse.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.FormField;
import com.pingan.jkframe.request.Response;

public class GameLoginLogRequest extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * No member here changes this field, so every request of this class sends type 3.
	 */
	@FormField
	private int type = 3;

	@FormField
	private String appkey;

	@FormField
	private String token;

	@FormField
	private String serverId;

	@FormField
	private String nickname;

	public GameLoginLogRequest(String appkey, String token, String serverId,
			String nickname) {
		this.appkey = appkey;
		this.token = token;
		this.serverId = serverId;
		this.nickname = nickname;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameLoginLogResponse.class;

	}
}
