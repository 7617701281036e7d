package com.pingan.gamecenter.event;

/**
 * 下载游戏
 */
public class DownloadGameEvent {
}
