/*
 * Carries an error message for the user; three shared instances cover server, decryption and
 * parsing failures, and ApiException wraps any instance so it can be thrown.
 */
package com.pingan.jkframe.api;

import java.io.Serializable;

/**
 * 接口错误, 随ApiException放在Bundle中传递, 所以可序列化; 服务端的错误JSON也由Gson解析为它的子类
 */
public class ApiError implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final ApiError INTERNAL_ERROR = new ApiError("服务器异常，请稍后重试");
    public static final ApiError DECRYPTION_ERROR = new ApiError("数据解密失败");
    public static final ApiError GSON_ERROR = new ApiError("数据解析失败");

    private String errorMessage;

    public ApiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
