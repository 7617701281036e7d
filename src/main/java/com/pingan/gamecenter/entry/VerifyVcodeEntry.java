/*
 * Error code plus a valid flag, which stays false unless it is set.
 */
package com.pingan.gamecenter.entry;

/**
 * 图形验证码校验的返回。
 */
public class VerifyVcodeEntry {

    private String errorCode;
    private boolean valid;

    public String getErrorCode() {
        return errorCode;
    }

    public boolean isValid() {
        return valid;
    }
}
