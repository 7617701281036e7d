/*
 * Replaces the submitted GameLoginRequest with a service-specific login request every time
 * getRequest is called. WAN_LI_TONG logins get the password DES-encrypted with the shared key plus
 * the cookies, while every other type gets the plain password and the image id. Each built request
 * carries the app key, base URL and channel id from GameCenterManager. It then goes through
 * GameCenterApiTask's signing, sending and status check.
 */
package com.pingan.gamecenter.task;

import android.os.Handler;

import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.crypto.DesCipher;
import com.pingan.gamecenter.http.ApiServiceClientManager;
import com.pingan.gamecenter.login.LoginService;
import com.pingan.gamecenter.request.BaseGameCenterRequest;
import com.pingan.gamecenter.request.GameLoginRequest;
import com.pingan.gamecenter.request.GameWanLiTongLogin2Request;
import com.pingan.gamecenter.request.GameYiZhangTongLoginRequest;
import com.pingan.jkframe.request.Request;

public class GameLoginTask extends GameCenterApiTask {

    /**
     * One cipher per task, keyed with ApiServiceClientManager.DES_KEY.
     */
    private DesCipher cipher = new DesCipher(ApiServiceClientManager.DES_KEY);

    public GameLoginTask(Handler handler, Request request) {
        super(handler, request);
    }

    /**
     * GameCenterApiTask.execute calls this once, so the built login request, not the submitted
     * one, is signed and sent.
     */
    @Override
    protected Request getRequest() {

        return buildLoginRequest();
    }

    protected BaseGameCenterRequest buildLoginRequest() {
        // super.getRequest returns the request given to the constructor, which must be a
        // GameLoginRequest or the cast fails.
        GameLoginRequest logRequest = (GameLoginRequest) super.getRequest();
        LoginService.Type serviceType = logRequest.getType();
        String userName = logRequest.getUserName();
        String pwd = logRequest.getPassword();
        String validateCode = logRequest.getValidateCode();
        BaseGameCenterRequest loginRequest;
        if (serviceType == LoginService.Type.WAN_LI_TONG) {
            pwd = cipher.encrypt(pwd);
            loginRequest = new GameWanLiTongLogin2Request(userName, pwd, validateCode, logRequest.getCookies(),
                    GameCenterManager.getAppKey(), GameCenterManager.getBaseUrl(), GameCenterManager.getChannelId());
        } else {
            // Reached for every type other than WAN_LI_TONG, including a null type.
            loginRequest = new GameYiZhangTongLoginRequest(userName, pwd, validateCode, logRequest.getImageId(),
                    GameCenterManager.getAppKey(), GameCenterManager.getBaseUrl(), GameCenterManager.getChannelId());
        }

        return loginRequest;
    }

}
