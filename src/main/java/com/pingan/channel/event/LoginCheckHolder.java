/*
 * Query holder the front end posts, then reads loginStatus back through its getter.
 */
package com.pingan.channel.event;

/**
 * 前端查询渠道登录状态；没有订阅者填入，登录状态总是null
 */
public class LoginCheckHolder {

    private String loginStatus;

    public String getLoginStatus() {
        return loginStatus;
    }
}
