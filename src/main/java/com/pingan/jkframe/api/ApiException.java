/*
 * Unchecked exception that wraps an ApiError and uses that error's message as its own message.
 */
package com.pingan.jkframe.api;

/**
 * 接口异常, 携带ApiError
 */
public class ApiException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final ApiError apiError;

    public ApiException(ApiError apiError) {
        // A null apiError throws NullPointerException here.
        super(apiError.getErrorMessage());
        this.apiError = apiError;
    }

    public ApiError getApiError() {
        return apiError;
    }
}
