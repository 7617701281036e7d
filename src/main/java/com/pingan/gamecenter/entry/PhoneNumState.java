/*
 * Records which screen follows phone-number entry (UPGRADE or LOGIN), the prompt text for that
 * screen, and a set of phone numbers taken as already registered. setState keeps shownText in step
 * with state by reloading one of two string resources through the GameCenterManager context. The
 * number set only grows, and lookups are exact string matches.
 */
package com.pingan.gamecenter.entry;

import com.pingan.gamecenter.AppResources;
import com.pingan.gamecenter.GameCenterManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 这个类中保存的属性用来控制用户在输入手机号以后显示那些控件。
 */
public class PhoneNumState {
    
    /**
     * 输入手机号以后显示的界面，UPGRADE升级账号界面，LOGIN直接登陆界面
     */
    public enum State {
        UPGRADE, LOGIN
    }
    
    /**
     * Starts as UPGRADE, and shownText below loads the same resource that setState uses for
     * UPGRADE, so the two agree before any setState call.
     */
    private State state = State.UPGRADE;
    
    private String shownText = GameCenterManager.getContext().getString(
            AppResources.StringRes.login_confirm_upgrade_account);
    
    private Set<String> existPhoneNums = new HashSet<String>();
    
    /**
     * 该号码是已经注册过的账号，需要显示已账号再次登录界面
     */
    public void putExistPhoneNum(String phoneNum) {
        existPhoneNums.add(phoneNum);
    }
    
    /**
     * 查询该手机号是否已经记录了（认定为是否已经注册过）
     */
    public boolean phoneNumExist(String phoneNum) {
        return existPhoneNums.contains(phoneNum);
    }
    
    public State getState() {
        return state;
    }
    
    public void setState(State state) {
        this.state = state;
        // Any value other than UPGRADE, null included, takes the else branch and gets the
        // registration prompt.
        if (state == State.UPGRADE) {
            shownText = GameCenterManager.getContext().getString(
                    AppResources.StringRes.login_confirm_upgrade_account);
        } else {
            shownText = GameCenterManager.getContext().getString(
                    AppResources.StringRes.login_confirm_pass_registration);
        }
    }
    
    public String getShownText() {
        return shownText;
    }
    
}
