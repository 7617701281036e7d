/*
 * Exchange screen data on top of the shared status: coin name and balance, point total, fee rate
 * and a nested exchange rate object. Unset numbers stay 0 and an unset rate stays null.
 */
package com.pingan.gamecenter.request;

public class GameExchangeInfoResponse extends BaseGameCenterResponse {

	private static final long serialVersionUID = 1L;

	private String gameCoinName;

	private long gameCoinCount;

	private long wanlitongPoint;

	private double feeRate;

	private GameExchangeRate exchangeRate;

	public String getGameCoinName() {
		return gameCoinName;
	}

	public long getGameCoinCount() {
		return gameCoinCount;
	}

	public long getWanlitongPoint() {
		return wanlitongPoint;
	}

	public double getFeeRate() {
		return feeRate;
	}

	public GameExchangeRate getExchangeRate() {
		return exchangeRate;
	}
}
