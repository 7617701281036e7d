package com.pingan.webview;

/**
 * 应用终止事件
 */
public class TerminateEvent {
}
