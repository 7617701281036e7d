package com.pingan.gamecenter.view;

/**
 * 短信支付的运营商; 调用方只用到其中的 SmsPayType
 */
public final class SmsPayTabView {

	public enum SmsPayType {
		// 移动
		MOBILE,
		// 联通
		UNICOM,
		// 电信
		TELECOM
	}

	private SmsPayTabView() {
	}
}
