/*
 * Event that holds the Activity passed in at construction for a channel logout.
 */
package com.pingan.activity;

import android.app.Activity;

/**
 * 渠道登出事件
 */
public class LogoutEvent {
    private Activity activity;

    public LogoutEvent(Activity activity){
        this.activity = activity;
    }
}
