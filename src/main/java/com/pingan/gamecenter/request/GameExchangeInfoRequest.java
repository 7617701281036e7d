/*
 * Builds a signed game center request carrying token, game id and server id, and names
 * GameExchangeInfoResponse as its reply type.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.FormField;
import com.pingan.jkframe.request.Response;

public class GameExchangeInfoRequest extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;
	@FormField
	private String token;
	@FormField
	private String appkey;
	@FormField
	private String serverId;

	public GameExchangeInfoRequest(String token, String gameId, String serverId) {
		this.token = token;
		// The gameId argument is stored under appkey, the field name that the form field carries.
		this.appkey = gameId;
		this.serverId = serverId;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameExchangeInfoResponse.class;
	}

}
