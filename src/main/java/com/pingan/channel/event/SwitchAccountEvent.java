package com.pingan.channel.event;

/**
 * 前端请求切换账号
 */
public class SwitchAccountEvent {
}
