package com.pingan.channel.event;

/**
 * 前端请求QQ登录
 */
public class QQLoginEvent {
}
