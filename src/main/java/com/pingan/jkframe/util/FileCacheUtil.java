/*
 * Static holder for the cache folder name that FileUtil and StorageUtil place under the storage
 * root.
 */
package com.pingan.jkframe.util;

/**
 * 文件缓存目录(相对于SD卡根目录)
 */
public class FileCacheUtil {
    private static String cacheDir = "";

    public static void setCacheDir(String dir) {
        cacheDir = dir;
    }

    static String getCacheDir() {
        return cacheDir;
    }
}
