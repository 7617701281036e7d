package com.pingan.gamecenter.event;

/**
 * 原生接口调用，打开登录框
 */
public class UserLoginEvent {
}
