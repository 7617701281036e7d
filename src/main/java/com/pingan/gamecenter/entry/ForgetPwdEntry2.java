/*
 * Reset-signature reply holding error fields, the uid and the sign value, all exposed through
 * getters only.
 */
package com.pingan.gamecenter.entry;

/**
 * 找回密码时获取重置签名的返回。
 */
public class ForgetPwdEntry2 {

    private String errorCode;
    private String errorMsg;
    private String uid;
    private String sign;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getUid() {
        return uid;
    }

    public String getSign() {
        return sign;
    }
}
