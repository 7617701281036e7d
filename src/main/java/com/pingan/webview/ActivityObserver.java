/*
 * Stores one Activity reference passed to its constructor.
 */
package com.pingan.webview;

import android.app.Activity;

public class ActivityObserver {
    private Activity activity;

    public ActivityObserver(Activity activity){
        this.activity = activity;
    }
}
