package com.pingan.gamecenter.event;

/**
 * 退出登录
 */
public class UserLogoutEvent {
}
