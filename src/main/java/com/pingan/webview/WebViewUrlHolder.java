/*
 * Keeps a WebView and the URL string given with it at construction.
 */
package com.pingan.webview;

import android.webkit.WebView;

/**
 * 用于保存一个web和url
 */
public class WebViewUrlHolder {
    private WebView webView;
    private String url;

    public WebViewUrlHolder(WebView webView, String url){
        this.webView = webView;
        this.url = url;
    }
}
