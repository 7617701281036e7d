/*
 * Bundles a WebView, a URL and a Bitmap, all set at construction and held unchanged.
 */
package com.pingan.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 用于保存一个webview、url和bitmap
 */
public class WebViewSnapshotHolder {
    private WebView webView;
    private String url;
    private Bitmap bitmap;

    public WebViewSnapshotHolder(WebView webView, String url, Bitmap bitmap){
        this.webView = webView;
        this.url = url;
        this.bitmap = bitmap;
    }
}
