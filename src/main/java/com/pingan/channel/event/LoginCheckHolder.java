package com.pingan.channel.event;

/**
 * 前端查询渠道登录状态，由订阅者填入
 */
public class LoginCheckHolder {

    private String loginStatus;

    public String getLoginStatus() {
        return loginStatus;
    }
}
