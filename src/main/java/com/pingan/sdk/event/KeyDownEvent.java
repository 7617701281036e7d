/*
 * Carries a key press from the main Activity, meaning its key code and KeyEvent, plus a consumed
 * flag that a sender reads after posting.
 */
package com.pingan.sdk.event;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * 主界面按键事件，发送后读取是否已被处理
 */
public class KeyDownEvent {

    private Activity activity;

    private int keyCode;

    private KeyEvent event;

    /**
     * Defaults to false; isConsumed returns it as is.
     */
    private boolean consumed;

    public KeyDownEvent(Activity activity, int keyCode, KeyEvent event){
        this.activity = activity;
        this.keyCode = keyCode;
        this.event = event;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
