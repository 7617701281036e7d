/*
 * Event object that carries the main Activity together with the new Configuration it received;
 * both are set once by the constructor.
 */
package com.pingan.sdk.event;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * 主界面配置变化事件
 */
public class ConfigurationChangedEvent {

    private Activity activity;

    private Configuration configuration;

    public ConfigurationChangedEvent(Activity activity, Configuration configuration){
        this.activity = activity;
        this.configuration = configuration;
    }
}
