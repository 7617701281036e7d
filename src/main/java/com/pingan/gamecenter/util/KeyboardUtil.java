/*
 * Hides the soft keyboard either for a given window or when a touch lands outside the focused
 * EditText; the touch variant takes the token from the focused view and calls the first.
 */
package com.pingan.gamecenter.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard.
 */
public class KeyboardUtil {

    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing input service or token makes the call a no-op instead of failing.
        if (imm != null && windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * Hides the keyboard when the touch falls outside the focused input field.
     */
    public static void hideKeyboardOnTouch(Activity activity, MotionEvent ev) {
        View focus = activity.getCurrentFocus();
        // Also covers no focus at all, since null fails instanceof.
        if (!(focus instanceof EditText)) {
            return;
        }
        Rect rect = new Rect();
        focus.getGlobalVisibleRect(rect);
        // Touch coordinates are cut to int and tested against the field's visible on-screen
        // rectangle; a touch inside keeps the keyboard up.
        if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
            hideKeyboard(activity, focus.getWindowToken());
        }
    }
}
