/*
 * Holds the list of URL strings returned by the white-list reply.
 */
package com.pingan.gamecenter.data;

import java.util.List;

/**
 * 白名单接口（"WhiteList"）的返回，启动时取回并存入 SharedPreferences。
 */
public class WhiteList {

    private List<String> urls;
}
