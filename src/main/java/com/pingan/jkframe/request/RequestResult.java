/*
 * Holds one request outcome and has no setters; it is made only through the three factories. Each
 * factory sets the result kind and either the exception or the response. It is Serializable so
 * that RequestThread can put it in a Bundle for the handler.
 */
package com.pingan.jkframe.request;

import com.pingan.jkframe.api.ApiException;

import java.io.Serializable;

/**
 * @description 请求结果
 */
public class RequestResult implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The concrete Request class; RequestManager uses it as the key to find the listener and the
     * request.
     */
    private final Class<?> requestType;
    /**
     * Set only for API_ERROR and NET_ERROR and null on success, just as response is set only for
     * SUCCESS.
     */
    private Exception exception;
    private Response response;
    private Result result;

    public static RequestResult apiError(Class<?> requestType, ApiException exception) {
        RequestResult result = new RequestResult(requestType);
        result.result = Result.API_ERROR;
        result.exception = exception;
        return result;
    }

    public static RequestResult netError(Class<?> requestType, Exception exception) {
        RequestResult result = new RequestResult(requestType);
        result.result = Result.NET_ERROR;
        result.exception = exception;
        return result;
    }

    public static RequestResult success(Class<?> requestType, Response response) {
        RequestResult result = new RequestResult(requestType);
        result.result = Result.SUCCESS;
        result.response = response;
        return result;
    }

    private RequestResult(Class<?> requestType) {
        this.requestType = requestType;
    }

    public Exception getException() {
        return exception;
    }

    public Class<?> getRequestType() {
        return requestType;
    }

    public Response getResponse() {
        return response;
    }

    public Result getResult() {
        return result;
    }

    public enum Result {
        SUCCESS, API_ERROR, NET_ERROR;
    }
}
