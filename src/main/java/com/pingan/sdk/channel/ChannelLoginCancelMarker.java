package com.pingan.sdk.channel;

/**
 * 渠道登录取消
 */
public class ChannelLoginCancelMarker {
}
