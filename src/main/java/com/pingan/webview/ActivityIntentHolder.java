/*
 * Pairs an Activity with an Intent, both fixed when the object is constructed.
 */
package com.pingan.webview;

import android.app.Activity;
import android.content.Intent;

/**
 * 包装{@link Activity}和{@link Intent}
 */
public class ActivityIntentHolder {

    private Activity activity;

    private Intent intent;

    public ActivityIntentHolder(Activity activity, Intent intent){
        this.activity = activity;
        this.intent = intent;
    }
}
