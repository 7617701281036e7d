/*
 * Passes the Application instance on when the app is created; it is set by the constructor and
 * read through getApplication.
 */
package com.pingan.webview;

import android.app.Application;

/**
 * 应用创建时传播{@link Application}
 */
public class AppContextHolder {

    private Application application;

    public AppContextHolder(Application application){
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
