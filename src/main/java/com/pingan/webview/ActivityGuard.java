/*
 * Keeps one Activity reference that is supplied at construction time.
 */
package com.pingan.webview;

import android.app.Activity;

public class ActivityGuard {
    private Activity activity;

    public ActivityGuard(Activity activity) {
        this.activity = activity;
    }
}
