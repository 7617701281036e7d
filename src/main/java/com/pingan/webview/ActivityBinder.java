/*
 * Stores one Activity reference passed to its constructor.
 */
package com.pingan.webview;

import android.app.Activity;

public class ActivityBinder {
    private Activity activity;

    public ActivityBinder(Activity activity){
        this.activity = activity;
    }
}
