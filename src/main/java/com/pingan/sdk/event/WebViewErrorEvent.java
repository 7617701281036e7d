/*
 * Describes a WebView load failure: the WebView itself, the error code, its description and the
 * failing URL, all set once by the constructor.
 */
package com.pingan.sdk.event;

import android.webkit.WebView;

/**
 * 网页加载出错事件
 */
public class WebViewErrorEvent {

    private WebView webView;

    private int errorCode;

    private String description;

    private String failingUrl;

    public WebViewErrorEvent(WebView webView, int errorCode, String description, String failingUrl){
        this.webView = webView;
        this.errorCode = errorCode;
        this.description = description;
        this.failingUrl = failingUrl;
    }
}
