/*
 * GloryApplication posts one of these on the EventBus, wrapping its base Context.
 */
package com.pingan.webview;

import android.content.Context;

/**
 * 用于传播一个context
 */
public class ContextHolder {

    private Context context;

    public ContextHolder(Context context){
        this.context = context;
    }
}
