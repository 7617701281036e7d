/*
 * Read-only reply holder: errorCode, errorMsg and access_token have getters only, with no setters.
 */
package com.pingan.gamecenter.entry;

/**
 * 用授权码换取 access_token 的返回。
 */
public class AccessTokenEntry {

    private String errorCode;
    private String errorMsg;
    private String access_token;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getAccess_token() {
        return access_token;
    }
}
