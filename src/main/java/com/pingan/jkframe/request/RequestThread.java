/*
 * Base class for the work behind one request. Subclasses implement execute and report success
 * through onSuccess, while run turns an ApiException or IOException from execute into the matching
 * error result. Each outcome is wrapped in a RequestResult, put in a Bundle and sent to the
 * handler given at construction.
 */
package com.pingan.jkframe.request;

import android.os.Bundle;
import android.os.Handler;

import com.pingan.jkframe.api.ApiException;

import java.io.IOException;

/**
 * @description 请求端
 */
public abstract class RequestThread implements Runnable {
    private final Handler handler;
    private final Request request;

    protected RequestThread(Handler handler, Request request) {
        this.handler = handler;
        this.request = request;
    }

    /**
     * Unchecked cast chosen by the caller's target type; a mismatched type fails with
     * ClassCastException where the value is used.
     */
    protected <T extends Request> T getRequest() {
        return (T) request;
    }

    protected abstract void execute() throws ApiException, IOException;

    /**
     * 请求执行
     */
    @Override
    public final void run() {
        try {
            // run sends no success result itself, so execute must call onSuccess; any other
            // exception leaves run without sending a message.
            execute();
        } catch (ApiException e) {
            onApiError(e);
        } catch (IOException e) {
            onNetError(e);
        }
    }

    /**
     * API错误 结果回调
     */
    protected void onApiError(ApiException exception) {
        sendResult(RequestResult.apiError(request.getClass(), exception));
    }

    private void sendResult(RequestResult result) {
        if (handler == null) {
            return;
        }
        android.os.Message msg = handler.obtainMessage();
        Bundle data = new Bundle();
        if (result != null) {
            data.putSerializable("bundle.name.RequestResult", result);
        }
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * 网络错误 结果回调
     */
    protected void onNetError(Exception exception) {
        sendResult(RequestResult.netError(request.getClass(), exception));
    }

    /**
     * 发送 操作成功结果
     */
    protected void onSuccess(Response result) {
        sendResult(RequestResult.success(request.getClass(), result));
    }

}
