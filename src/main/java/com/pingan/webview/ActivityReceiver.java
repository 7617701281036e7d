/*
 * Keeps one Activity reference that is supplied at construction time.
 */
package com.pingan.webview;

import android.app.Activity;

public class ActivityReceiver {
    private Activity activity;

    public ActivityReceiver(Activity activity){
        this.activity = activity;
    }
}
