/*
 * Carries everything the main Activity received in onActivityResult: the request code, the result
 * code and the returned Intent.
 */
package com.pingan.webview;

import android.app.Activity;
import android.content.Intent;

/**
 * 主界面onActivityResult事件
 */
public class MainActivityResultEvent {

    private Activity activity;

    private int requestCode;

    private int resultCode;

    private Intent data;

    /**
     * Keeps the platform's argument order, so the request code comes before the result code.
     */
    public MainActivityResultEvent(Activity activity, int requestCode, int resultCode, Intent data){
        this.activity = activity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
