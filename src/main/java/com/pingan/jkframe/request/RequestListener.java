/*
 * Callbacks for one request's outcome; RequestManager calls one of them, on the main thread, per
 * delivered result.
 */
package com.pingan.jkframe.request;

import com.pingan.jkframe.api.ApiException;

import java.io.IOException;

/**
 * @description 请求监听器
 */
public interface RequestListener {
    void onApiError(Request request, ApiException exception);

    void onNetError(Request request, IOException exception);

    void onSuccess(Request request, Response response);
}
