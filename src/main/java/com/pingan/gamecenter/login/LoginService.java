/*
 * Declares the two login backends, a serializable marker type for their users, and the callback
 * through which fetchValidateImage reports either a decoded validation image with its request data
 * or an error.
 */
package com.pingan.gamecenter.login;

import android.graphics.Bitmap;

import com.pingan.jkframe.data.DataMapping;

import java.io.Serializable;

public interface LoginService {
    
    public enum Type {
        WAN_LI_TONG,
        YI_ZHANG_TONG
    }
    
    @DataMapping
    public interface LoginUser extends Serializable {
        
    }
    
    public interface LoginCallback {
        void onImageLoaded(Type type, Bitmap bitmap, long loadedTime, String cookie, String challenge);
        
        void onError(Type type);
    }
    
    void fetchValidateImage(LoginCallback callback);
    
}
