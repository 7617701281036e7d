package com.pingan.channel.event;

/**
 * 前端请求微信登录
 */
public class WXLoginEvent {
}
