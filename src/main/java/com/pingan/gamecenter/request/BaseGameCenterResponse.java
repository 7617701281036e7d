/*
 * Shared status part of game center responses: isSuccess compares with the literal first, so a
 * missing (null) statusCode reads as failure instead of throwing.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.request.Response;

/**
 * 游戏中心接口响应的公共部分：statusCode 为 "0000" 表示成功，否则 message 为错误说明。
 */
public abstract class BaseGameCenterResponse implements Response {

    private static final long serialVersionUID = 1L;

    private String statusCode;

    private String message;

    public boolean isSuccess() {
        return "0000".equals(statusCode);
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
