/*
 * Game hall variant of GameWebView. It registers the game center's two JS interfaces on the
 * inherited WebView and builds the hall URL from the registered base address plus an optional
 * appName query.
 */
package com.pingan.gamecenter.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.pingan.gamecenter.js.GameCenterJavaScriptInterface;
import com.pingan.gamecenter.js.NativeGameCenterJavaScriptInterface;
import com.pingan.jkframe.api.ApiRegistry;
import com.pingan.jkframe.util.StringUtil;

/**
 * 游戏大厅View
 */
public class GameHallView extends GameWebView {

    private String appName;

    public GameHallView(Context context) {
        super(context);
    }

    public GameHallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameHallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getGameHallUrl() {
        // A null or empty appName adds nothing. For "demo", the result is the GameHallUrl value
        // followed by "?appName=demo", with appName appended as given.
        String param = StringUtil.isEmpty(appName) ? "" : "?appName=" + appName;
        return ApiRegistry.get("GameHallUrl").getValue() + param;
    }

    /**
     * 重写添加JS接口的方法
     *
     * @param activity 所在的Activity
     */
    @Override
    protected void addJsInterfaces(Activity activity) {
        // Runs from GameWebView's constructor, before this class's own fields are assigned, so it
        // must not read appName.
        addJsInterface(new GameCenterJavaScriptInterface(activity, this));
        addJsInterface(new NativeGameCenterJavaScriptInterface(activity, this));
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        if (appName != null) {
            return appName;
        }
        return null;
    }

}
