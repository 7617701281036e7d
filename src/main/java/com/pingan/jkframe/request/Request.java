/*
 * Serializable request description; each subclass names, as Class objects, the thread class that
 * runs it and the response class it produces.
 */
package com.pingan.jkframe.request;

import java.io.Serializable;

/**
 * 请求基类. 带FormField, FileField, HeaderParam注解的属性是请求参数; 类的简单名称对应jkframe_api_meta.xml中的api名称.
 */
public abstract class Request implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 执行该请求的线程类, 需有(Handler, Request)的public构造方法
     */
    public abstract Class<? extends RequestThread> getRequestThreadClass();

    /**
     * 该请求的响应类
     */
    public abstract Class<? extends Response> getResponseClass();
}
