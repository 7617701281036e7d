/*
 * Gives every login service a lazily loaded WanLiTongUser, read from SharedPreferencesManager
 * under WANLITONG_USER.
 */
package com.pingan.gamecenter.login;

import com.pingan.gamecenter.data.WanLiTongUser;
import com.pingan.gamecenter.manager.SharedPreferencesManager;
import com.pingan.gamecenter.manager.SharedPreferencesManager.SharedPreferencesObject;

public abstract class BaseLoginService implements LoginService {
    
    private WanLiTongUser wanLiTongUser;
    
    public WanLiTongUser getWanLiTongUser() {
        // Only a non-null result is cached, so while nothing is stored each call reads preferences
        // again and returns null.
        if (wanLiTongUser == null) {
            wanLiTongUser = SharedPreferencesManager.INSTANCE.getObject(
                    SharedPreferencesObject.WANLITONG_USER, WanLiTongUser.class);
        }
        return wanLiTongUser;
    }
    
}
