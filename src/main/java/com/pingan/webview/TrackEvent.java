/*
 * Carries a server URL and a debug flag, both set once by the constructor.
 */
package com.pingan.webview;

/**
 * 游戏服务器url及是否调试模式
 */
public class TrackEvent {

    private String url;

    private boolean debug;

    public TrackEvent(String url, boolean debug){
        this.url = url;
        this.debug = debug;
    }
}
