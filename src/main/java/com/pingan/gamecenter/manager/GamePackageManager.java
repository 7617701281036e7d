/*
 * Manages game packages on the device. Download, redownload and cancel each start
 * GameDownLoadService with a DownLoadGameInfo under the "OBJ_GAME_DOWNLOAD_INFO" extra. A
 * downloaded APK is looked up at the service's download directory plus a name built from a hash of
 * the package name and the version code. The install methods open that APK with the system package
 * installer, getGameVersion asks PackageManager for the installed version, and startGame launches
 * an installed game with a GameUser under "OBJ_GAME_USER".
 */
package com.pingan.gamecenter.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.service.GameDownLoadService;
import com.pingan.jkframe.util.FileUtil;
import com.pingan.jkframe.util.HashUtil;

import java.io.File;
import java.io.Serializable;

public enum GamePackageManager {
    INSTANCE;
    
    public void downloadGame(Context context, DownLoadGameInfo downLoadGameInfo) {
        Intent intent = new Intent(context, GameDownLoadService.class);
        intent.putExtra("OBJ_GAME_DOWNLOAD_INFO", downLoadGameInfo);
        context.startService(intent);
    }

    public void reDownloadGame(Context context, DownLoadGameInfo downLoadGameInfo) {
        // Deletes any APK already stored for this package and version before starting the service,
        // so isDownloaded reports false until a new file is written at that path.
        File file = getDownloadedFile(downLoadGameInfo.packageName, downLoadGameInfo.versionCode);
        FileUtil.delete(file);
        Intent intent = new Intent(context, GameDownLoadService.class);
        intent.putExtra("OBJ_GAME_DOWNLOAD_INFO", downLoadGameInfo);
        context.startService(intent);
    }
    
    public void cancelDownloadGame(Context context , DownLoadGameInfo downLoadGameInfo){
        // The intent is built exactly as in downloadGame, so the service can tell a cancel apart
        // only through the fields of downLoadGameInfo, such as cancel.
        Intent intent = new Intent(context, GameDownLoadService.class);
        intent.putExtra("OBJ_GAME_DOWNLOAD_INFO", downLoadGameInfo);
        context.startService(intent);
    }

    public boolean installGame(Context context, String filePath) {
        File apkFile = new File(filePath);
        // Returns false without opening anything when the path does not exist, leaving the caller
        // to handle a missing APK.
        if (apkFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity,
            // such as an application or service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        }else{
            return false;
        }
    }
    
    public File getDownloadedFile(String packageName, int versionCode) {
        // Without external storage, a File with an empty path is returned instead of null, so
        // callers never need a null check.
        if (FileUtil.isExternalStorageAvailable()) {
            String filePath = GameDownLoadService.getDownloadDir()
                    + getDownloadGameFileName(packageName, versionCode);
            return new File(filePath);
        } else {
            return new File("");
        }
    }
    
    public String getDownloadGameFileName(String packageName, int versionCode) {
        // For package name p and version 7 the name is hash(p) + "_7.apk", so each version of a
        // game gets its own file in the download directory.
        return HashUtil.hash(packageName) + "_" + versionCode + ".apk";
    }
    
    /**
     * @Description: 获取包的版本号
     * @param context
     * @param packageName
     * @return -1:not installed
     *
     */
    public int getGameVersion(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // Flags 0 asks for basic package info only. A package that is not installed throws
            // NameNotFoundException, which becomes -1.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
        
        return packageInfo.versionCode;
    }
    
    public boolean installGame(Activity activity, String packageName, int versionCode) {
        File file = getDownloadedFile(packageName, versionCode);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 100 is what the calling Activity receives in onActivityResult when the
            // installer returns.
            activity.startActivityForResult(intent, 100);
            return true;
        } else {
            return false;
        }
    }
    
    public boolean isDownloaded(String packageName, int versionCode) {
        File apkFile = getDownloadedFile(packageName, versionCode);
        return apkFile.exists();
    }
    
    public void startGame(Context context, String packageName) {
        // Uses the user from GameUserManager, which is null when nobody is logged in; a null extra
        // is then sent.
        startGame(context, packageName, GameUserManager.INSTANCE.getUser());
    }
    
    public void startGame(Context context, String packageName, GameUser gameUser) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and then nothing is started.
        if (intent != null) {
            intent.putExtra("OBJ_GAME_USER", gameUser);
            context.startActivity(intent);
        }
    }
    
    /**
     * Serializable so it can travel as an Intent extra to the download service. The three final
     * fields are fixed at construction; only cancel can change later.
     */
    public static class DownLoadGameInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public final int versionCode;
        public final String packageName;
        public final String downloadUrl;
        public boolean cancel = false;
        
        public DownLoadGameInfo(String packageName, int versionCode, String downloadUrl) {
            this.versionCode = versionCode;
            this.packageName = packageName;
            this.downloadUrl = downloadUrl;
        }
        
        public DownLoadGameInfo(String packageName, int versionCode, String gameName, String downloadUrl) {
            this.versionCode = versionCode;
            this.packageName = packageName;
            this.downloadUrl = downloadUrl;
        }
        
        public DownLoadGameInfo(String packageName, int versionCode, String downloadUrl,
                boolean cancel) {
            this.versionCode = versionCode;
            this.packageName = packageName;
            this.downloadUrl = downloadUrl;
            this.cancel = cancel;
        }
    }
}
