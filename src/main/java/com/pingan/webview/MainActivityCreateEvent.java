/*
 * Carries the main Activity and the Bundle given to its onCreate; only the Activity can be read
 * back, through getActivity.
 */
package com.pingan.webview;

import android.app.Activity;
import android.os.Bundle;

/**
 * 主界面onCreate事件
 */
public class MainActivityCreateEvent {

    private Activity activity;

    private Bundle bundle;

    public MainActivityCreateEvent(Activity activity, Bundle bundle){
        this.activity = activity;
        this.bundle = bundle;
    }

    public Activity getActivity() {
        return activity;
    }
}
