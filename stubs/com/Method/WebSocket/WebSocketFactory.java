// Stand-in for the com.Method.WebSocket bridge that gives pages a WebSocket below API 19; only the
// constructor the app calls (its branch does not run on API 19 and later).
package com.Method.WebSocket;

import android.webkit.WebView;

public class WebSocketFactory {

    public WebSocketFactory(WebView webView) {
    }
}
