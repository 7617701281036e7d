/*
 * Same shape as ForgetPwdOtpEntry: a returnId plus a message, both strings read through getters.
 */
package com.pingan.gamecenter.entry;

/**
 * 短信验证码接口的返回，"00" 为发送成功。
 */
public class OtpEntry {

    private String returnId;
    private String message;

    public String getReturnId() {
        return returnId;
    }

    public String getMessage() {
        return message;
    }
}
