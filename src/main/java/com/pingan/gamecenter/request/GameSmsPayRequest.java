/*
 * Request for an SMS payment of amount with a pay code, mobile number and token, answered by
 * GameSmsPayResponse.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.FormField;
import com.pingan.jkframe.request.Response;

public class GameSmsPayRequest extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * Leaves every string field null and amount at 0; only the four-argument constructor fills
	 * them.
	 */
	public GameSmsPayRequest() {

	}

	@FormField
	private String payCode;

	@FormField
	private String mobile;

	@FormField
	private long amount;

	@FormField
	private String token;

	public GameSmsPayRequest(String payCode, String mobile, long amount,
			String token) {
		this.payCode = payCode;
		this.mobile = mobile;
		this.amount = amount;
		this.token = token;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameSmsPayResponse.class;
	}

}
