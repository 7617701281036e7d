/*
 * Uses returnId and message rather than errorCode, so compare returnId as a string.
 */
package com.pingan.gamecenter.entry;

/**
 * 找回密码时校验短信验证码的返回，"00" 为通过。
 */
public class ForgetPwdOtpEntry {

    private String returnId;
    private String message;

    public String getReturnId() {
        return returnId;
    }

    public String getMessage() {
        return message;
    }
}
