package com.pingan.gamecenter.event;

/**
 * 渠道登出成功
 */
public class ChannelLogoutSuccessEvent {
}
