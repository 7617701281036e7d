/*
 * Sends login-log requests for the current GameUser. recordLogin asks the server to create a log
 * entry and stores the returned id in preferences; updateLoginLog later sends that id back with
 * the user's token. Both do nothing unless logging has been switched on with
 * setLoginLogEnabled(true) and a user is logged in.
 */
package com.pingan.gamecenter.manager;

import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.manager.SharedPreferencesManager.SharedPreferencesObject;
import com.pingan.gamecenter.request.EmptyRequestCallback;
import com.pingan.gamecenter.request.GameLoginLogRequest;
import com.pingan.gamecenter.request.GameLoginLogResponse;
import com.pingan.gamecenter.request.GameUpdateLoginLogRequest;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.Response;

public class LoginLogManager {
    
    /**
     * Starts false, so no request is made until setLoginLogEnabled(true) is called.
     */
    private static boolean loginLogEnabled;
    
    public static void recordLogin() {
        if (loginLogEnabled && GameUserManager.INSTANCE.isLogin()) {
            RequestManager.INSTANCE.startRequest(new EmptyRequestCallback() {
                
                @Override
                public void onSuccess(Request request, Response response) {
                    GameLoginLogResponse loginLogResponse = ((GameLoginLogResponse) response);
                    int loginLogId = loginLogResponse.getLoginLogId();
                    // Stored as a String because LOGLOGIN_ID is declared with String.class and
                    // saveObject rejects any other exact type; for example, id 42 is saved as
                    // "42".
                    SharedPreferencesManager.INSTANCE.saveObject(SharedPreferencesObject.LOGLOGIN_ID,
                            String.valueOf(loginLogId));
                }
            }, new GameLoginLogRequest(GameCenterManager.getAppKey(),
                    GameUserManager.INSTANCE.getUser().getToken(),
                    GameCenterManager.getBaseUrl(), GameUserManager.INSTANCE.getUser().getName()));
        }
    }
    
    public static void updateLoginLog() {
        if (loginLogEnabled && GameUserManager.INSTANCE.isLogin()) {
            // Reads the id saved by recordLogin. When no login was recorded it is null and no
            // request is sent; otherwise "42" is parsed back to 42.
            final String logId = SharedPreferencesManager.INSTANCE.getObject(SharedPreferencesObject.LOGLOGIN_ID,
                String.class);
            if (logId != null) {
                RequestManager.INSTANCE.startRequest(new EmptyRequestCallback() {
                    
                    @Override
                    public void onSuccess(Request request, Response response) {
                    
                    }
                }, new GameUpdateLoginLogRequest(GameCenterManager.getAppKey(),
                        GameUserManager.INSTANCE.getUser().getToken(), Integer.valueOf(logId)));
            }
        }
    }
    
    public static void setLoginLogEnabled(boolean enabled) {
        loginLogEnabled = enabled;
    }
}
