/*
 * Carries a game center error code alongside the message handed to ApiError, so handlers can
 * branch on the code while the message travels through ApiError.
 */
package com.pingan.gamecenter.request;

import com.pingan.jkframe.api.ApiError;

/**
 * 游戏中心接口返回的业务错误（statusCode 不为成功）。
 */
public class GameCenterApiError extends ApiError {

    private static final long serialVersionUID = 1L;

    private String errorCode;

    public GameCenterApiError(String errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
