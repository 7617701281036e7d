package com.pingan.activity;

import android.app.Activity;

/**
 * 用于保存一个Activity对象
 */
public class ActivityHolder {

    /**
     * Stores one Activity reference passed to the constructor.
     */
    public ActivityHolder(Activity activity){
        this.activity = activity;
    }

    private Activity activity;
}
