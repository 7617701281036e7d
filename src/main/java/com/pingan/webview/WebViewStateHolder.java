/*
 * Holds a WebView and a URL fixed at construction, plus a boolean flag that starts false and can
 * be changed with setFlag, while the other two stay read-only.
 */
package com.pingan.webview;

import android.webkit.WebView;

/**
 * 用于保存一个webview和url
 */
public class WebViewStateHolder {
    private WebView webView;
    private String url;
    private boolean flag = false;

    public WebViewStateHolder(WebView webView, String url){
        this.webView = webView;
        this.url = url;
    }

    public WebView getWebView() {
        return webView;
    }

    public String getUrl() {
        return url;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
