/*
 * Carries a WebView plus either a URL string or a WebResourceRequest, depending on which
 * constructor is used; the one not given stays null. The response starts null and is filled in
 * later through setResponse.
 */
package com.pingan.webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * 用于保存一个web请求
 */
public class WebResourceHolder {

    private String url;

    private WebResourceRequest request;

    /**
     * This stays null until setResponse is called, so readers of getResponse must handle null.
     */
    private WebResourceResponse response;

    private WebView webView;

    public WebResourceHolder(WebView webView, String url){
        this.webView = webView;
        this.url = url;
    }

    public WebResourceHolder(WebView webView, WebResourceRequest request){
        this.webView = webView;
        this.request = request;
    }

    public String getUrl() {
        return url;
    }

    public WebResourceRequest getRequest() {
        return request;
    }

    public WebResourceResponse getResponse() {
        return response;
    }

    public void setResponse(WebResourceResponse response) {
        this.response = response;
    }
}
