package com.pingan.event.channel;

/**
 * 打开渠道账号中心
 */
public class OpenAccountCenterEvent {
}
