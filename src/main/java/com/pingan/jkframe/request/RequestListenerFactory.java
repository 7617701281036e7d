/*
 * Builds ProgressParams for an activity with a fixed loading message; the one-argument form makes
 * the dialog cancelable.
 */
package com.pingan.jkframe.request;

import android.app.Activity;

/**
 * 为Activity生成请求进度框参数
 */
public class RequestListenerFactory {
    private static final String LOADING_MESSAGE = "正在加载，请稍候...";

    public static ProgressParams create(Activity activity) {
        return create(activity, true);
    }

    public static ProgressParams create(Activity activity, boolean cancelable) {
        return new ProgressParams(activity, LOADING_MESSAGE, cancelable);
    }
}
