/*
 * Names, as a class name string, the Activity to open once the splash screen ends.
 */
package com.pingan.webview;

/**
 * 闪屏页之后要打开的Activity类名
 */
public class ActivityClassEvent {

    private String className;

    public ActivityClassEvent(String className){
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
