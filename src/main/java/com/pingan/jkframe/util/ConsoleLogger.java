package com.pingan.jkframe.util;

import android.app.Activity;

/**
 * 网页控制台日志: 写日志并以对话框显示 (api-metas 的 dialog="true" 时使用)
 */
public class ConsoleLogger {

    public static void log(Activity activity, String message) {
        LogUtil.debug(message);
        DialogUtil.showMessage(activity, message);
    }
}
