/*
 * SMS pay result adding the message text to the shared status; null when unset.
 */
package com.pingan.gamecenter.request;

public class GameSmsPayResponse extends BaseGameCenterResponse {

	private static final long serialVersionUID = 1L;

	/** 需要用户发送的短信内容 */
	private String sms;

	public String getSms() {
		return sms;
	}
}
