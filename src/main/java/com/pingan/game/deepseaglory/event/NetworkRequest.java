package com.pingan.game.deepseaglory.event;

/**
 * 网络请求事件
 */
public class NetworkRequest {
}
