package com.pingan.channel.event;

/**
 * 前端请求游客登录
 */
public class GuestLoginEvent {
}
