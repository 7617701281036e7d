/*
 * Hands out a Gson by building a fresh framework GsonProvider on each createGson call.
 */
package com.pingan.gamecenter.json;

import com.google.gson.Gson;
import com.pingan.jkframe.json.GsonProvider;

/**
 * 游戏中心接口使用的 Gson，与框架的 GsonProvider 设置相同。
 */
public class GsonFactory {

    public Gson createGson() {
        return new GsonProvider().getGson();
    }
}
