/*
 * Stores a single Activity handed to the constructor.
 */
package com.pingan.webview;

import android.app.Activity;

/**
 * Acitivity实体
 */
public class ActivityWrapper {

    public ActivityWrapper(Activity activity){
        this.activity = activity;
    }

    private Activity activity;
}
