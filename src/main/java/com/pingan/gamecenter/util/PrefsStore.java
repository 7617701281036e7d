/*
 * Keeps string values in the private preferences file "maData" through one lazily created shared
 * instance, and offers a static helper that writes longs to the same file.
 */
package com.pingan.gamecenter.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    private static PrefsStore instance;

    private PrefsStore(Context context) {
        prefs = context.getSharedPreferences("maData", Context.MODE_PRIVATE);
        // The editor is created once and reused for every putString call.
        editor = prefs.edit();
    }

    public static PrefsStore getInstance(Context context) {
        // Only the first context is used; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new PrefsStore(context);
        }
        return instance;
    }

    public boolean putString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously and returns whether the value was saved.
        return editor.commit();
    }

    public String getString(String key) {
        // A missing key yields an empty string, not null.
        return prefs.getString(key, "");
    }

    /**
     * Opens the file on every call, so no instance is needed.
     */
    public static void putLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences("maData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }
}
