/*
 * Pairs an Activity with a name, both set once in the constructor and then only read through the
 * two getters.
 */
package com.pingan.activity;

import android.app.Activity;

/**
 * 用于保存有名字的activity信息
 */
public class ActivityNameHolder {

    private String name;

    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    public ActivityNameHolder(Activity activity, String name){
        this.activity = activity;
        this.name = name;
    }

    public String getName(){
        return name;
    }
}
