/*
 * Boolean switches read from a private SharedPreferences file named after this enum's full class
 * name, keyed by each constant's name and falling back to the constructor default when nothing is
 * stored; ENABLE_PUSH defaults to true.
 */
package com.pingan.game.deepseaglory.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.pingan.gamecenter.GameCenterManager;

public enum AppConfig {
    ENABLE_PUSH(true),
    ;

    private boolean defaultBooleanValue;

    private AppConfig(boolean defaultBooleanValue) {
        this.defaultBooleanValue = defaultBooleanValue;
    }

    private SharedPreferences getSharedPreferences() {
        return GameCenterManager.getContext().getSharedPreferences(
                AppConfig.class.getName(),
                Context.MODE_PRIVATE);
    }

    public boolean getValueAsBoolean() {
        return getSharedPreferences().getBoolean(this.name(), defaultBooleanValue);
    }

}
