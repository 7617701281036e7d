/*
 * Runs request threads on one shared cached pool, which reuses idle threads and creates new ones
 * without a limit.
 */
package com.pingan.jkframe.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行请求线程
 */
public class RequestExecutor {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(RequestThread thread) {
        executor.execute(thread);
    }
}
