/*
 * Event object that carries the main Activity on which back was pressed.
 */
package com.pingan.webview;

import android.app.Activity;

/**
 * 主界面返回键事件
 */
public class BackPressedEvent {
    private Activity activity;

    public BackPressedEvent(Activity activity){
        this.activity = activity;
    }
}
