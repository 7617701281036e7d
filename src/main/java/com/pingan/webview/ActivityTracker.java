/*
 * Holds a single Activity reference given to its constructor.
 */
package com.pingan.webview;

import android.app.Activity;

public class ActivityTracker {
    private Activity activity;

    public ActivityTracker(Activity activity){
        this.activity = activity;
    }
}
