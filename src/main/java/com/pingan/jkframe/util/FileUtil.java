/*
 * File helpers over external storage; the temp directory joins the storage root with the
 * configured cache name and is created when requested.
 */
package com.pingan.jkframe.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * SD卡上的缓存目录, 以分隔符结尾
     */
    public static String getTempDirectory() {
        File dir = new File(StorageUtil.getSdCardDirectory(), FileCacheUtil.getCacheDir());
        // Also creates any missing parent folders; a directory that already exists is left as it
        // is.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 文件的file:// Uri (targetSdkVersion 23, 可交给其它应用)
     */
    public static Uri getUriForFile(Context context, File file) {
        return Uri.fromFile(file);
    }

    public static boolean isSdCardAvailable() {
        return StorageUtil.isSdCardAvailable();
    }

    public static boolean isExternalStorageAvailable() {
        return StorageUtil.isSdCardAvailable();
    }

    public static void delete(File file) {
        // Null or missing files are skipped; the result of delete is not used.
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
