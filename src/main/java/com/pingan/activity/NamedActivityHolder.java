/*
 * Keeps an Activity and a name, both set in the constructor; only the name can be read back.
 */
package com.pingan.activity;

import android.app.Activity;

/**
 * 用于保存一个activity和名字
 */
public class NamedActivityHolder {
    private Activity activity;
    private String name;

    public NamedActivityHolder(Activity activity, String name){
        this.activity = activity;
        this.name = name;
    }

    public String getName(){
        return name;
    }
}
