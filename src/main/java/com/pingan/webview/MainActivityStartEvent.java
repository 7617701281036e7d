/*
 * Event object that carries the main Activity whose onStart fired.
 */
package com.pingan.webview;

import android.app.Activity;

/**
 * 主界面onStart事件
 */
public class MainActivityStartEvent {
    private Activity activity;

    public MainActivityStartEvent(Activity activity){
        this.activity = activity;
    }
}
