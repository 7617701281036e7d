/*
 * Carries the main Activity and the Intent it received in onNewIntent, both set once by the
 * constructor.
 */
package com.pingan.webview;

import android.app.Activity;
import android.content.Intent;

/**
 * 主界面onNewIntent事件
 */
public class MainActivityNewIntentEvent {

    private Activity activity;

    private Intent intent;

    public MainActivityNewIntentEvent(Activity activity, Intent intent){
        this.activity = activity;
        this.intent = intent;
    }
}
