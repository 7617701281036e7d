/*
 * Event object that carries the application's new Configuration after a configuration change.
 */
package com.pingan.webview;

import android.content.res.Configuration;

/**
 * 应用配置变化事件
 */
public class ConfigurationEvent {

    private Configuration configuration;

    public ConfigurationEvent(Configuration configuration){
        this.configuration = configuration;
    }
}
