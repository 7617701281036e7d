/*
 * Shared reply model for login and register calls, with error fields, a sid, url and code, and two
 * error counters.
 */
package com.pingan.gamecenter.entry;

/**
 * 登录/注册类接口的返回，"0000" 为成功。
 */
public class LoginEntry {

    private String errorCode;
    private String errorMsg;
    private String sid;
    private String url;
    private String code;
    /**
     * The counters are strings, not numbers, so parse them before doing arithmetic; they are null
     * when absent.
     */
    private String loginErrorCount;
    private String pwdErrorValidCount;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getSid() {
        return sid;
    }

    public String getUrl() {
        return url;
    }

    public String getCode() {
        return code;
    }

    public String getLoginErrorCount() {
        return loginErrorCount;
    }

    public String getPwdErrorValidCount() {
        return pwdErrorValidCount;
    }
}
