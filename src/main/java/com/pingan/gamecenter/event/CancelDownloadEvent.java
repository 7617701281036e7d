package com.pingan.gamecenter.event;

/**
 * 取消下载
 */
public class CancelDownloadEvent {
}
