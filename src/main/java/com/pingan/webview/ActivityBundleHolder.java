/*
 * Pairs an Activity with a Bundle, both set in the constructor; only the Activity can be read
 * afterwards, through getActivity.
 */
package com.pingan.webview;

import android.app.Activity;
import android.os.Bundle;

/**
 * 包装{@link Activity}和{@link Bundle}
 */
public class ActivityBundleHolder {

    private Activity activity;

    private Bundle bundle;

    public ActivityBundleHolder(Activity activity, Bundle bundle){
        this.activity = activity;
        this.bundle = bundle;
    }

    public Activity getActivity() {
        return activity;
    }
}
