package com.pingan.gamecenter.event;

/**
 * 账号登录
 */
public class YkLoginEvent {
}
