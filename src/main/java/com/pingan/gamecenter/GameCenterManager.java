/*
 * Static holder for app-wide game center settings. init stores the context and app key, loads the
 * properties config, sets up density, cache and API helpers, and turns login logging on only for a
 * non-empty app key. channelId is set separately through setChannelId. Getters return null until
 * their values are set.
 */
package com.pingan.gamecenter;

import android.content.Context;
import android.content.Intent;

import com.pingan.gamecenter.manager.LoginLogManager;
import com.pingan.gamecenter.util.CacheStore;
import com.pingan.jkframe.api.ApiRegistry;
import com.pingan.jkframe.util.DensityUtil;
import com.pingan.jkframe.util.FileCacheUtil;
import com.pingan.jkframe.util.StringUtil;

public class GameCenterManager {
    private static String channelId;

    private static Context appContext;

    private static String appKey;

    private static String baseUrl;

    private static boolean debugMode;

    public static void sendRefreshBroadcast() {
        // appContext is null until init runs, so this needs init first.
        appContext.sendBroadcast(new Intent(GameCenterBroadcasts.refreshAction));
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void init(Context context) {
        // No app key is stored, and login logging follows StringUtil.isEmpty(null).
        init(context, null);
    }

    public static void init(Context context, String appKey) {
        GameCenterManager.appKey = appKey;
        // The static field keeps whatever context is passed for the life of the process.
        appContext = context;
        GameCenterConfig.loadConfig(context);
        DensityUtil.init(context);
        CacheStore.init(context);
        ApiRegistry.init(context);
        // All FileCacheUtil files go under this relative directory name.
        FileCacheUtil.setCacheDir(".jkg_cache/");
        LoginLogManager.setLoginLogEnabled(!StringUtil.isEmpty(appKey));
    }

    public static void setChannelId(String id) {
        channelId = id;
    }

}
