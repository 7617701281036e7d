package com.pingan.gamecenter.event;

/**
 * 重新下载
 */
public class ReDownloadEvent {
}
