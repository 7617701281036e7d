package com.pingan.sdk.channel;

/**
 * 渠道登录态失效
 */
public class LoginStatusExpiredEvent {
}
