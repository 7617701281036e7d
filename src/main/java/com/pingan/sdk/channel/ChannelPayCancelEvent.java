package com.pingan.sdk.channel;

/**
 * 渠道支付取消
 */
public class ChannelPayCancelEvent {
}
