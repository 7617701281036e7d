/*
 * Pairs a DownLoadGameInfo with a progress value. Both fields are set only in the constructor, so
 * each update is a new event.
 */
package com.pingan.gamecenter.event;

import com.pingan.gamecenter.manager.GamePackageManager.DownLoadGameInfo;

/**
 * 下载进度（百分比）
 */
public class DownloadProgressEvent {

    private DownLoadGameInfo gameInfo;

    private int progress;

    public DownloadProgressEvent(DownLoadGameInfo gameInfo, int progress) {
        this.gameInfo = gameInfo;
        this.progress = progress;
    }

    public DownLoadGameInfo getGameInfo() {
        return gameInfo;
    }

    public int getProgress() {
        return progress;
    }
}
