/*
 * Event object that carries the Activity whose onResume fired, set once by the constructor.
 */
package com.pingan.lifecycle.event;

import android.app.Activity;

/**
 * 闪屏页onResume事件
 */
public class ActivityResumeHolder {
    private Activity activity;

    public ActivityResumeHolder(Activity activity){
        this.activity = activity;
    }
}
