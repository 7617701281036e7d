/*
 * Updates an existing login log identified by loginLogId, with the game id stored as appkey along
 * with the token, and names GameUpdateLoginLogResponse as its reply type.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.FormField;
import com.pingan.jkframe.request.Response;

public class GameUpdateLoginLogRequest extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;

	@FormField
	private String appkey;

	@FormField
	private String token;

	@FormField
	private int loginLogId;

	public GameUpdateLoginLogRequest(String gameId, String token,
			int loginLogId) {
		this.appkey = gameId;
		this.token = token;
		this.loginLogId = loginLogId;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameUpdateLoginLogResponse.class;
	}

}
