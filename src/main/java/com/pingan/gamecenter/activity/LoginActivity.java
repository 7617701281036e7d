/*
 * Login screen offering two LoginService types; its outcome reaches the caller as RESULT_OK under
 * request code 1000. For YI_ZHANG_TONG, the password is first encrypted by a lazily built
 * RsaEncrypter, and the request is sent from its callback. The other type first fetches a validate
 * image to obtain a cookie, then reuses that cookie on later attempts. Every login request shares
 * LoginRequestCallback, which stores the user and finishes on success, or shows the error and may
 * reveal the validate code input on failure. A successful 1001 result also finishes with
 * RESULT_OK.
 */
package com.pingan.gamecenter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.pingan.gamecenter.login.LoginService;
import com.pingan.gamecenter.login.LoginServiceManager;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.request.BaseRequestCallback;
import com.pingan.gamecenter.request.GameCenterApiError;
import com.pingan.gamecenter.request.GameLoginRequest;
import com.pingan.gamecenter.request.GameLoginResponse;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.resource.StringResources;
import com.pingan.gamecenter.util.RsaEncrypter;
import com.pingan.gamecenter.util.YiZhangTongRsaEncrypterCallback;
import com.pingan.gamecenter.view.LoginView;
import com.pingan.gamecenter.view.titlebar.TitleTextItem;
import com.pingan.jkframe.api.ApiError;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestListenerFactory;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.Response;
import com.pingan.jkframe.util.DialogUtil;

public class LoginActivity extends BaseGameActivity implements LoginView.LoginListener {

    /**
     * One callback class serves both login types, so success and error handling are identical for
     * each.
     */
    private class LoginRequestCallback extends BaseRequestCallback {
        public LoginRequestCallback(BaseGameActivity baseGameActivity) {
            super(baseGameActivity);
        }

        @Override
        public void onApiError(Request request, ApiException exception) {
            ApiError apiError = exception.getApiError();
            // 接口异常 调出提示方法
            DialogUtil.showDialog(LoginActivity.this, apiError.getErrorMessage(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Refreshes the validate image only when the user clicks the dialog
                            // button.
                            loginView.refreshValidateImage();
                        }
                    });

            if ((apiError instanceof GameCenterApiError)) {
                GameCenterApiError gameCenterApiError = ((GameCenterApiError) apiError);
                // For this error code, the validate code field is shown at once, without waiting
                // for the dialog.
                if ("1111".equals(gameCenterApiError.getErrorCode())) {
                    loginView.showValidateCode();
                }
            }
        }

        @Override
        public void onSuccess(Request request, Response response) {
            // 回调登入成功结果
            GameLoginResponse loginResponse = (GameLoginResponse) response;
            // The user is stored before the result is set, so a caller that reads GameUserManager
            // on RESULT_OK sees the new user.
            GameUserManager.INSTANCE.login(loginResponse.getGameUser());
            finishWithResult(Activity.RESULT_OK);
            LoginActivity.this.finish();
        }
    }

    // 启动登录页
    public static void start(Activity activity) {
        startWithCallback(activity, null);
    }

    // 启动登录页并设置结果回调
    public static void startWithCallback(Activity activity, ActivityResultListener callback) {
        // Registers the listener (null when called from start) under the same code 1000 used to
        // launch.
        setPendingResultListener(1000, callback);
        activity.startActivityForResult(new Intent(activity, LoginActivity.class),
                1000);
    }

    private LoginView loginView;
    private RsaEncrypter rsaEncrypter;
    /**
     * Null until the first validate-image fetch succeeds; its null state decides whether a login
     * first fetches a cookie.
     */
    private String cookie = null;
    /**
     * Copied into fields because the encrypter callback is built once and outlives the click, so
     * encryptedValue reads the latest username and code.
     */
    private String yztUsername;
    private String yztValidateCode;

    @Override
    public void onLoginClicked(LoginService.Type type, final String username, final String password,
            final String validateCode) {
        // 一账通登入
        if (type == LoginService.Type.YI_ZHANG_TONG) {
            yztUsername = username;
            yztValidateCode = validateCode;
            // 先用公钥加密密码
            if (rsaEncrypter == null) {
                // On first use the encrypter waits for onEncrypterReady before encrypting; later
                // clicks reuse it and encrypt at once.
                rsaEncrypter = new RsaEncrypter(this, new YiZhangTongRsaEncrypterCallback() {

                    @Override
                    protected void encryptedValue(String encryptedPassword) {
                        RequestManager.INSTANCE.startRequest(
                                new LoginRequestCallback(LoginActivity.this),
                                GameLoginRequest.yizhangtong(yztUsername, encryptedPassword,
                                        yztValidateCode, loginView.getImageId()),
                                RequestListenerFactory.create(LoginActivity.this, false));
                    }

                    @Override
                    protected void onEncrypterReady() {
                        // The password here is the one from the click that created the encrypter.
                        rsaEncrypter.encrypt(password);
                    }
                });
            } else {
                rsaEncrypter.encrypt(password);
            }
        } else {
            // 万里通登入 首次先获取cookie
            if (cookie == null) {
                // The image, id and vcode from this fetch are unused; only the cookie is kept, and
                // the login goes out with no validate code.
                LoginServiceManager.INSTANCE.getLoginService(LoginService.Type.WAN_LI_TONG)
                        .fetchValidateImage(new LoginService.LoginCallback() {

                            @Override
                            public void onError(LoginService.Type type) {
                                DialogUtil.showMessage(LoginActivity.this,
                                        StringResources.getString(StringId.error_net_error));
                            }

                            @Override
                            public void onImageLoaded(LoginService.Type type, Bitmap validateImage, long id,
                                    String cookie, String newVcode) {
                                LoginActivity.this.cookie = cookie;
                                GameLoginRequest request = GameLoginRequest.wanlitong2(username,
                                        password, null, cookie);
                                RequestManager.INSTANCE.startRequest(new LoginRequestCallback(
                                        LoginActivity.this), request,
                                        RequestListenerFactory.create(LoginActivity.this));
                            }
                        });
            } else {
                // Once the validate input is visible, the cookies tied to that image replace the
                // stored cookie.
                GameLoginRequest request = GameLoginRequest.wanlitong2(username, password,
                        validateCode, loginView.isValidateShown() ? loginView
                                .getValidateImageCookies() : cookie);
                RequestManager.INSTANCE.startRequest(new LoginRequestCallback(LoginActivity.this),
                        request, RequestListenerFactory.create(LoginActivity.this));
            }
        }
    }

    @Override
    public void onRegisterClicked(LoginService.Type type) {
        RegistrationActivity.startRegistration(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setInitialized();
        loginView = new LoginView(this, this);
        setContentView(loginView);
        setTitleBar(null, new TitleTextItem(LoginActivity.this, StringResources
                .getString(StringId.login)));
    }

    @Override
    // 注册成功处理登入结果
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result code is ignored, and the activity stays open.
        if (requestCode == 1001
                && resultCode == Activity.RESULT_OK) {
            finishWithResult(Activity.RESULT_OK);
            LoginActivity.this.finish();
        }
    }
}
