/*
 * Carries the DownLoadGameInfo of a finished download and a success flag. Both are fixed at
 * construction and exposed read-only.
 */
package com.pingan.gamecenter.event;

import com.pingan.gamecenter.manager.GamePackageManager.DownLoadGameInfo;

/**
 * 下载结束，success表示是否成功
 */
public class DownloadFinishEvent {

    private DownLoadGameInfo gameInfo;

    private boolean success;

    public DownloadFinishEvent(DownLoadGameInfo gameInfo, boolean success) {
        this.gameInfo = gameInfo;
        this.success = success;
    }

    public DownLoadGameInfo getGameInfo() {
        return gameInfo;
    }

    public boolean isSuccess() {
        return success;
    }
}
