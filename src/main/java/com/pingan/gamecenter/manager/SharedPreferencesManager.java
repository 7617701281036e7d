/*
 * Stores typed objects in one private preferences file, "pag_sharedpreferences.pref", keyed by the
 * name of each SharedPreferencesObject constant. Each constant fixes the exact class it may hold,
 * and both saveObject and getObject enforce that. Strings are written as they are and everything
 * else as Gson JSON, while clear drops values by writing null for their keys.
 */
package com.pingan.gamecenter.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.data.WanLiTongUser;
import com.pingan.gamecenter.data.WhiteList;
import com.pingan.jkframe.json.GsonProvider;

public enum SharedPreferencesManager {
    INSTANCE;
    
    public enum SharedPreferencesObject {
        GAME_USER(GameUser.class) /* 用户数据 */, WANLITONG_USER(WanLiTongUser.class)
        , USER_TOKEN(String.class) /* 用户token */, LOGLOGIN_ID(String.class) /* 登录日志ID */
        , WHITE_LIST(WhiteList.class) /* 白名单列表 */, WELCOME_VERSION(String.class) /* 欢迎页版本号 */, WELCOME_SHOWED(Boolean.class); /* 欢迎页已经显示 */
        
        /** 该对象保存的数据类型 */
        private Class<?> classOfT;
        
        private SharedPreferencesObject(Class<?> classOfT) {
            this.classOfT = classOfT;
        }
    }
    
    // Utilities
    private Gson gson = new GsonProvider().getGson();
    
    private SharedPreferencesManager() {
    }
    
    private static void checkClassType(Object obj, Class<?> type) {
        Class<?> actualType = obj.getClass();
        // Classes are compared with ==, so only the exact declared class passes. A subclass of
        // GameUser saved under GAME_USER makes checkArgument throw IllegalArgumentException before
        // anything is written.
        Preconditions.checkArgument(actualType == type, "invalid class type, expect:" + type + ", infact:" + actualType);
    }
    
    public void clear(SharedPreferencesObject object, SharedPreferencesObject... otherObjects) {
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        // SharedPreferences treats putString with a null value like remove, so the key is gone
        // after commit.
        edit.putString(object.name(), null);
        if (otherObjects != null) {
            for (SharedPreferencesObject otherObject : otherObjects) {
                edit.putString(otherObject.name(), null);
            }
        }
        // commit writes synchronously and applies every listed key in one edit.
        edit.commit();
    }
    
    public <T> T getObject(SharedPreferencesObject object, Class<T> type) {
        Preconditions.checkArgument(type == object.classOfT, "invalid class type, expect:" + object.classOfT + ", infact:"
                + type);
        // Strings are saved raw by saveObject, so they are read back raw.
        if (type == String.class) {
            return type.cast(getString(object));
        }
        // For a key never saved, getString gives null and Gson returns null for null input, so
        // absent objects come back as null. WELCOME_SHOWED, for instance, is stored as the JSON
        // text true and read back as a Boolean.
        return gson.fromJson(getString(object), type);
    }
    
    public SharedPreferences getSharedPreferences() {
        Context context = GameCenterManager.getContext();
        return context.getSharedPreferences("pag_sharedpreferences.pref", Context.MODE_PRIVATE);
    }
    
    public String getString(SharedPreferencesObject object) {
        return getSharedPreferences().getString(object.name(), null);
    }
    
    public boolean saveObject(SharedPreferencesObject object, Object obj) {
        if (obj == null) {
            // A null object is refused and the stored value is left unchanged; clear is the way to
            // remove one.
            return false;
        }
        
        checkClassType(obj, object.classOfT);
        Class<?> type = obj.getClass();
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        if (type == String.class) {
            edit.putString(object.name(), (String) obj);
        } else {
            edit.putString(object.name(), gson.toJson(obj));
        }
        // Returns the result of commit, which is false if the write to storage failed.
        return edit.commit();
    }
}
