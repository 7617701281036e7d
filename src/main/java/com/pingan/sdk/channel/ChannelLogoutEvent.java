package com.pingan.sdk.channel;

/**
 * 渠道登出
 */
public class ChannelLogoutEvent {
}
