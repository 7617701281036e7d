/*
 * Reports whether external storage is mounted, returns its root, and creates the cache folder
 * under it when it is mounted.
 */
package com.pingan.jkframe.util;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储(SD卡)工具
 */
public class StorageUtil {

    /**
     * 取得存储权限后创建缓存目录
     */
    public static void initStorage() {
        if (isSdCardAvailable()) {
            new File(getSdCardDirectory(), FileCacheUtil.getCacheDir()).mkdirs();
        }
    }

    public static boolean isSdCardAvailable() {
        // Only the read-write mounted state counts; media mounted read-only returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getSdCardDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * SD卡根目录路径, 不可用时为null
     */
    public static String getStoragePath() {
        return isSdCardAvailable() ? getSdCardDirectory().getAbsolutePath() : null;
    }
}
