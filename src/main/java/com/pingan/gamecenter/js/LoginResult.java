/*
 * Immutable login outcome for the page: the private constructor leaves only the two factories, so
 * success always carries the given user and failure always carries a null user.
 */
package com.pingan.gamecenter.js;

import com.pingan.gamecenter.data.GameUser;

/**
 * 登录结果，转成 JSON 交给页面（PAG_CALLBACK_login、isLogin）。
 */
public class LoginResult {

    private final boolean success;
    private final GameUser user;

    private LoginResult(boolean success, GameUser user) {
        this.success = success;
        this.user = user;
    }

    public static LoginResult success(GameUser user) {
        return new LoginResult(true, user);
    }

    public static LoginResult failure() {
        return new LoginResult(false, null);
    }
}
