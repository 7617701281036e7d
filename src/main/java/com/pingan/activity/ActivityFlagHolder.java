/*
 * Holds an Activity together with a boolean, both fixed when the object is built; only the boolean
 * can be read back.
 */
package com.pingan.activity;

import android.app.Activity;

/**
 * 用于保存Activity的一个布尔值
 */
public class ActivityFlagHolder {
    private Activity activity;

    private boolean enabled;

    public ActivityFlagHolder(Activity activity, boolean enabled){
        this.activity = activity;
        this.enabled = enabled;
    }

    public boolean getEnabled(){
        return enabled;
    }
}
