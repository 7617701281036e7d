/*
 * Event object that carries the main Activity whose onRestart fired.
 */
package com.pingan.sdk.event;

import android.app.Activity;

/**
 * 主界面onRestart事件
 */
public class MainActivityRestartEvent {
    private Activity activity;

    public MainActivityRestartEvent(Activity activity){
        this.activity = activity;
    }
}
