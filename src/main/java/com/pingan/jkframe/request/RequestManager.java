/*
 * Starts requests and routes their results back to listeners. startRequest builds a RequestThread
 * through RequestThreadFactory, stores the listener and the request under the request's class, can
 * show a shared progress dialog, and hands the thread to RequestExecutor. The thread posts a
 * RequestResult to the main-looper handler. The handler removes both stored entries for that
 * class, closes the dialog and calls the matching listener method. All of this state is static and
 * shared through the single enum instance.
 */
package com.pingan.jkframe.request;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.util.LogUtil;

import java.io.IOException;
import java.util.Map;

/**
 * @description 网络请求管理器
 */
public enum RequestManager {
    INSTANCE;

    /**
     * One dialog serves all requests: a later startRequest with progress params replaces it, and
     * any arriving result dismisses it.
     */
    private static volatile ProgressDialog progressDialog;
    /**
     * Keyed by the concrete Request class, so at most one pending listener and one pending request
     * exist for each request type.
     */
    private static final Map<Class<?>, RequestListener> listeners = Maps.newConcurrentMap();
    private static final Map<Class<?>, Request> requests = Maps.newConcurrentMap();
    /**
     * Bound to the main looper, so dialog handling and listener callbacks run on the main thread
     * whichever thread sent the message.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            if (msg.obj == null) {
                return;
            }
            RequestResult requestResult = (RequestResult) ((Bundle) msg.obj).get("bundle.name.RequestResult");
            Class<?> requestType = requestResult.getRequestType();
            // Entries are removed before dispatch, so a callback can start the same request type
            // again.
            Request request = requests.remove(requestType);
            RequestListener listener = listeners.remove(requestType);
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // With no listener stored, or a result kind outside the switch, the result is dropped
            // after the dialog is closed.
            if (listener != null) {
                switch (requestResult.getResult()) {
                case SUCCESS:
                    listener.onSuccess(request, requestResult.getResponse());
                    break;
                case API_ERROR:
                    listener.onApiError(request, (ApiException) requestResult.getException());
                    break;
                case NET_ERROR:
                    listener.onNetError(request, (IOException) requestResult.getException());
                    break;
                default:
                    break;
                }
            }
        };
    };

    public ProgressDialog createProgressDialog(ProgressParams progressParams) {
        Preconditions.checkNotNull(progressParams);
        Context context = progressParams.getContext();
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(progressParams.isCancelable());
        progressDialog.setMessage(progressParams.getMessage());
        return progressDialog;
    }

    // 可以发起多个不同的请求,但对同一个请求只能有一个监听者
    public synchronized boolean startRequest(RequestListener listener, Request request) {
        return startRequest(listener, request, null);
    }

    // 可以发起多个不同的请求,但对同一个请求只能有一个监听者
    public synchronized boolean startRequest(RequestListener listener, Request request, ProgressParams progressParams) {
        Class<? extends Request> requestType = request.getClass();
        // If the same type is already pending with the same listener instance, nothing new starts:
        // the existing dialog is shown again and false tells the caller that no request was
        // issued.
        if (requests.containsKey(requestType) && listener == listeners.get(requestType)) {
            LogUtil.info("request is started:" + requestType.getSimpleName());
            if (progressDialog != null) {
                progressDialog.show();
            }
            return false;
        }
        // The thread is created before the maps change, so a failed reflective construction leaves
        // no entry behind.
        RequestThread thread = RequestThreadFactory.create(handler, request);
        if (thread == null) {
            LogUtil.error("create thread failed: " + requestType.getSimpleName());
            return false;
        }
        listeners.put(requestType, listener);
        requests.put(requestType, request);
        if (progressParams != null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = createProgressDialog(progressParams);
            progressDialog.show();
        }
        RequestExecutor.execute(thread);
        return true;
    }
}
