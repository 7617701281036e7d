/*
 * Pairs the rate query with GameSmsPayExchangeRateResponse through getResponseClass; the request
 * adds no fields of its own.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.request.Response;

/**
 * 查询话费充值的兑换费率
 */
public class GameSmsPayExchangeRateRequest extends BaseGameCenterRequest {

	private static final long serialVersionUID = 1L;

	@Override
	public Class<? extends Response> getResponseClass() {
		return GameSmsPayExchangeRateResponse.class;
	}
}
