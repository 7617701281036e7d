/*
 * Small static lookups on the app's own ApplicationInfo and network state; isNetworkAvailable
 * simply delegates to NetworkUtil.isConnected.
 */
package com.pingan.gamecenter.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 应用自身的信息
 */
public class AppInfoUtils {

    /** 应用名称（清单中的 label） */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isConnected(context);
    }

    /** 是否为可调试的包 */
    public static boolean isDebuggable(Context context) {
        // Masks the flags word with FLAG_DEBUGGABLE; any nonzero result means the manifest marks
        // the app debuggable.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
