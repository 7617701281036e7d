/*
 * Immutable holder for a progress dialog's context, its message and whether the user may cancel
 * it; RequestListenerFactory builds these with a fixed loading message.
 */
package com.pingan.jkframe.request;

import android.content.Context;

/**
 * 请求进度框的参数
 */
public class ProgressParams {
    private final Context context;
    private final CharSequence message;
    private final boolean cancelable;

    public ProgressParams(Context context, CharSequence message, boolean cancelable) {
        this.context = context;
        this.message = message;
        this.cancelable = cancelable;
    }

    public Context getContext() {
        return context;
    }

    public CharSequence getMessage() {
        return message;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
