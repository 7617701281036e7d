/*
 * Error code plus an exist flag, which as a primitive boolean stays false unless it is set.
 */
package com.pingan.gamecenter.entry;

/**
 * 设备校验、手机号是否注册的返回。
 */
public class ValidLoginEntry {

    private String errorCode;
    private boolean exist;

    public String getErrorCode() {
        return errorCode;
    }

    public boolean isExist() {
        return exist;
    }
}
