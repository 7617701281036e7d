/*
 * Request for an exchange of amount on a game server, answered by GameExchangeResponse. The
 * constructor does not set the order id, so it stays null until setGameOrderId is called.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.FormField;
import com.pingan.jkframe.request.Response;

public class GameExchangeRequest extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;

	@FormField
	private String gameOrderId;

	@FormField
	private String token;

	@FormField
	private String appkey;
	@FormField
	private String serverId;
	@FormField
	private double amount;

	public GameExchangeRequest(String token, String gameId, String serverId,
			long amount) {
		this.token = token;
		this.appkey = gameId;
		this.serverId = serverId;
		// The long amount widens to double, so 500 is held as 500.0, and getAmount returns that
		// value.
		this.amount = amount;
	}

	public double getAmount() {
		return amount;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameExchangeResponse.class;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}
}
