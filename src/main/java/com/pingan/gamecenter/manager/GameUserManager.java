/*
 * Keeps the logged-in GameUser in memory and in SharedPreferences under GAME_USER, loading it
 * lazily on first access. Being logged in means a stored user exists. login saves the user and
 * then records a login log, while logout updates the log before clearing the user and notifying
 * any OnLogoutListener.
 */
package com.pingan.gamecenter.manager;

import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.manager.SharedPreferencesManager.SharedPreferencesObject;

import java.util.Map;

/**
 * game user manager, deal with game user, also update it's User-Icon-List
 */
public enum GameUserManager {
    INSTANCE;
    
    private GameUser gameUser;
    private OnLogoutListener onLogoutListener;
    
    /** clear user-icon-list */
    public void clearUserIcon() {
        // getUser() is called rather than reading the field, because the field stays null until
        // the stored user has been loaded.
        if (getUser() != null) {
            gameUser.clearIconList();
            saveUser(gameUser);
        }
    }
    
    /** get user gameUser info */
    public GameUser getUser() {
        if (gameUser == null) {
            gameUser = SharedPreferencesManager.INSTANCE.getObject(SharedPreferencesObject.GAME_USER,
                                                                   GameUser.class);
        }
        return gameUser;
    }
    
    /** user logged in or not */
    public boolean isLogin() {
        return getUser() != null;
    }
    
    /** user login */
    public void login(GameUser user) {
        saveUser(user);
        // Called after saveUser because recordLogin sends a request only while isLogin() is true,
        // and it reads the user's token and name.
        LoginLogManager.recordLogin();
    }
    
    /** logout */
    public void logout() {
        // Must run before removeUser, since updateLoginLog needs isLogin() to be true and reads
        // the token of the user being logged out.
        LoginLogManager.updateLoginLog();
        removeUser();
        if (onLogoutListener != null) {
            onLogoutListener.onLogout();
        }
    }
    
    /** remove user from cache */
    private void removeUser() {
        gameUser = null;
        SharedPreferencesManager.INSTANCE.clear(SharedPreferencesObject.GAME_USER);
    }
    
    /** save user to cache */
    private void saveUser(GameUser user) {
        gameUser = user;
        SharedPreferencesManager.INSTANCE.saveObject(SharedPreferencesObject.GAME_USER, user);
    }
    
    /** update user-icon-list */
    public void updateUserIconList(Map<String, String> iconList) {
        if (getUser() != null) {
            gameUser.setIconList(iconList);
            saveUser(gameUser);
        }
    }
    
    /** callback on logout */
    public interface OnLogoutListener {
        void onLogout();
    }
    
}
