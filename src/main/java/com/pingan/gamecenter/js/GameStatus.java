/*
 * Snapshot of one game's state, built only through static factories that each fix the status text,
 * progress and versionCode together. The fields are final, so every change of state means a new
 * instance.
 */
package com.pingan.gamecenter.js;

/**
 * 游戏的安装/下载状态，转成 JSON 交给页面（PAG_CALLBACK_gameStatus）。
 */
public class GameStatus {

    private final String packageName;
    /** non, waiting, downloading, downloaded, failed, installed */
    private final String status;
    private final int progress;
    private final int versionCode;

    /**
     * Private, so every instance comes from a factory and carries one of the known status strings.
     */
    private GameStatus(String packageName, String status, int progress, int versionCode) {
        this.packageName = packageName;
        this.status = status;
        this.progress = progress;
        this.versionCode = versionCode;
    }

    /** 未下载 */
    public static GameStatus non(String packageName) {
        return new GameStatus(packageName, "non", 0, 0);
    }

    /** 排队等待下载 */
    public static GameStatus waiting(String packageName) {
        return new GameStatus(packageName, "waiting", 0, 0);
    }

    /**
     * progress is passed through unchecked, while the other factories fix it at 0 or 100.
     */
    public static GameStatus downloading(String packageName, int progress) {
        return new GameStatus(packageName, "downloading", progress, 0);
    }

    /** 已下载未安装 */
    public static GameStatus downloaded(String packageName) {
        return new GameStatus(packageName, "downloaded", 100, 0);
    }

    public static GameStatus failed(String packageName) {
        return new GameStatus(packageName, "failed", 0, 0);
    }

    /**
     * This is the only factory that takes a versionCode; all the others set it to 0.
     */
    public static GameStatus installed(String packageName, int versionCode) {
        return new GameStatus(packageName, "installed", 100, versionCode);
    }
}
