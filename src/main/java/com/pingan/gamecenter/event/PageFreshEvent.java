package com.pingan.gamecenter.event;

/**
 * 刷新大厅
 */
public class PageFreshEvent {
}
