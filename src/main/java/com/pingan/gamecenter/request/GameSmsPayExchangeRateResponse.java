/*
 * Rate query result: one double next to the shared status, read through getRNBChangeTelSMSRate and
 * 0 when unset.
 */
package com.pingan.gamecenter.request;

public class GameSmsPayExchangeRateResponse extends BaseGameCenterResponse {

	private static final long serialVersionUID = 1L;

	/** 话费扣除的比例，0 到 1 之间 */
	private double rNBChangeTelSMSRate;

	public double getRNBChangeTelSMSRate() {
		return rNBChangeTelSMSRate;
	}
}
