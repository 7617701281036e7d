package com.pingan.gamecenter.js;

/**
 * 注入 WebView 的 JS 对象，getInterfaceName 为页面中的对象名。
 */
public interface JsInterface {

    String getInterfaceName();
}
