/*
 * Thin wrappers over android.util.Log under one fixed tag, with alias methods such as log and
 * logError that forward to debug and error. Also holds a file deletion helper that logs a warning
 * when a deletion fails.
 */
package com.pingan.jkframe.util;

import android.util.Log;

import java.io.File;

/**
 * 日志工具
 */
public class LogUtil {
    private static final String TAG = "jkframe";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void log(String message) {
        debug(message);
    }

    public static void logError(String message) {
        error(message);
    }

    public static void logException(String message, Throwable throwable) {
        error(message, throwable);
    }

    /**
     * 删除指定路径的文件, 不存在时什么也不做
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        // The warning is logged only when the file exists and delete returns false.
        if (file.exists() && !file.delete()) {
            warn("delete file failed: " + path);
        }
    }
}
