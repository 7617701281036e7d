/*
 * Exposes methods to page JavaScript through @JavascriptInterface and reports "PAG_NATIVE" as its
 * interface name. Each method hands off to a helper inherited from GameCenterJavaScriptInterface
 * or reads shared device info. The hosting Activity and GameWebView go straight to the superclass.
 */
package com.pingan.gamecenter.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.pingan.gamecenter.util.PermissionUtil;
import com.pingan.gamecenter.view.GameWebView;

public class NativeGameCenterJavaScriptInterface extends GameCenterJavaScriptInterface {
    
    public NativeGameCenterJavaScriptInterface(Activity activity, GameWebView webView) {
        super(activity, webView);
    }
    
    @Override
    public String getInterfaceName() {
        return "PAG_NATIVE";
    }
    
    @JavascriptInterface
    public void keepScreen() {
        setKeepScreenOn();
    }
    
    @JavascriptInterface
    public void guestLogin() {
        ykLogin();
    }
    
    @JavascriptInterface
    public String getAppVersion() {
        // Reads the version code from the static PermissionUtil.deviceInfoBean and turns it into a
        // String for JavaScript, so a code of 12 reaches the page as "12".
        return PermissionUtil.deviceInfoBean.getDeviceInfo().getVersionCode() + "";
    }
    
    @JavascriptInterface
    public void channelLogin(int channel) {
        // Codes 1 to 4 each pick a login helper; for example, 3 runs channelLoginWX(). Any other
        // value, including 0 or a negative number, is ignored without error.
        switch (channel) {
        case 1:
            channelLogin();
            break;
        case 2:
            channelLoginQQ();
            break;
        case 3:
            channelLoginWX();
            break;
        case 4:
            channelLoginGuest();
            break;
        }
    }
    
    @JavascriptInterface
    public void downloadGame(String downloadUrl) {
        appUpgrade(downloadUrl);
    }
    
    @JavascriptInterface
    public int isWeChatAppInstalled() {
        return 0;
    }
    
    @JavascriptInterface
    public void shareToWeChat(int sceneFlag, String title, String description, String contentUrl) {

    }
    
    @JavascriptInterface
    public void shareToWeChat(int sceneFlag, String title, String description, String contentUrl, String imageUrl) {
        
    }
    
    @JavascriptInterface
    public void weChatLogin() {

    }
}
