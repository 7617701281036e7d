/*
 * Enum singleton holding one login service per method, each created once; getLoginService returns
 * wanLiTongService only for WAN_LI_TONG and yiZhangTongService for every other value, null
 * included.
 */
package com.pingan.gamecenter.login;

/**
 * 各登录方式的 LoginService 单例
 */
public enum LoginServiceManager {
    INSTANCE;

    private final LoginService wanLiTongService = new WanLiTongLoginService();

    private final LoginService yiZhangTongService = new YiZhangTongLoginService();

    public LoginService getLoginService(LoginService.Type type) {
        if (type == LoginService.Type.WAN_LI_TONG) {
            return wanLiTongService;
        }
        return yiZhangTongService;
    }
}
