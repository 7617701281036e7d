/*
 * Builds the RequestThread subclass that the request names, through reflection, and returns null
 * after logging if that fails.
 */
package com.pingan.jkframe.request;

import android.os.Handler;

import com.pingan.jkframe.util.LogUtil;

/**
 * @description 请求端工厂
 */
public class RequestThreadFactory {
    /**
     * 创建请求线程
     *
     * @param handler   回传结果的handler
     * @param request   请求对象
     * @return 一个请求线程
     */
    public final static <T extends RequestThread> T create(Handler handler, Request request) {
        Class<? extends RequestThread> requestThreadClass = request.getRequestThreadClass();
        try {
            // getConstructor finds only a public constructor declared exactly as (Handler,
            // Request); a constructor that takes a narrower request type is not matched.
            return (T) requestThreadClass.getConstructor(Handler.class, Request.class).newInstance(handler, request);
        } catch (Exception e) {
            LogUtil.error("create requester thread failed:", e);
        }
        return null;
    }
}
