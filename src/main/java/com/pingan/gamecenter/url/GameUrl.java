/*
 * Singleton that holds the game server url stamped with a v= timestamp and, once at construction,
 * derives the base url, action, track code, app name and track id from it. The parse steps run in
 * a fixed order: parseTrackCode reads action, and parseTrackId reuses the channelCode that
 * parseTrackCode sets. Both track steps need GameCenterManager initialized first and throw
 * otherwise. getInstance throws until init has run.
 */
package com.pingan.gamecenter.url;

import android.net.Uri;
import android.text.TextUtils;

import com.pingan.eventbus.EventBusHelper;
import com.pingan.webview.TrackEvent;
import com.pingan.gamecenter.GameCenterManager;
import com.pingan.jkframe.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameUrl {

    /**单例*/
    private static GameUrl instance;

    /**base Url*/
    private String baseUrl;
    /**trackCode*/
    private String trackCode;
    /**appName*/
    private String appName;
    /**trackId*/
    private String trackId;
    /**Url*/
    private String url;
    /**Uri*/
    private Uri uri;
    /**act*/
    private String action;
    /**是否为调试模式*/
    private boolean debug;
    /**默认的channelCode*/
    private String channelCode;

    private GameUrl(boolean debug, String url) {
        this.debug = debug;// 接收参数 调试模式

        this.url = url;
        uri = Uri.parse(url);
        // 按照顺序解析url

        // 域名+slash
        parseBaseUrl();
        // act参数
        parseAction();
        // 追踪码 自定义的追踪码或者渠道号+行为
        parseTrackCode();
        // appName参数
        parseAppName();
        // 内部trackId 包名+渠道号
        parseTrackId();
        EventBusHelper.removeStickyEvent(new TrackEvent(url, debug));
    }

    /**
     * 初始化游戏服务器的url
     * @param debug 是否为调试模式
     * @param url 游戏服务器的url
     */
    public static void init(boolean debug, String url) {
        // 在问号后插入v=时间戳
        int pos = url.indexOf("?");
        // For example, a url ending in ?act=x becomes ...?v=<millis>&act=x, and one with no '?'
        // gets ?v=<millis> appended. The stamped url is built before the singleton check, so a
        // second init returns without replacing the instance.
        Long time = System.currentTimeMillis();
        //url域名+问号+v=时间戳+剩下的参数, 没有问号时在末尾加上问号+v=时间戳
        String newUrl = pos < 0 ? url.concat("?v=").concat(time.toString())
                : url.substring(0, pos + 1).concat("v=").concat(time.toString()).concat("&").concat(url.substring(pos + 1));
        if (TextUtils.isEmpty(newUrl)) {
            return;
        }
        // 单例模式
        if (instance != null) {
            return;
        }
        instance = new GameUrl(debug, newUrl);
    }

    /**
     * 单例模式
     * @return 已初始化的实例
     */
    public static GameUrl getInstance() {
        if (instance == null) {
            throw new RuntimeException("请先初始化Application!");
        }

        return instance;
    }

    /**
     * 解析得到baseUrl域名+slash
     */
    private void parseBaseUrl() {
        // Lazily matches the scheme, then the shortest run up to the first '/' or '?'. A '?' right
        // after the host becomes '/', so baseUrl always ends in a slash.
        Pattern p = Pattern.compile("(?:http|https)://.+?[/?]");
        Matcher m = p.matcher(url);
        if (m.find()) {
            baseUrl = m.group();
            baseUrl = baseUrl.replace('?', '/');
        } else {
            throw new RuntimeException("url无域名!");
        }
    }

    /**
     * 解析action
     */
    private void parseAction() {
        String query = uri.getQueryParameter("act");
        if (TextUtils.isEmpty(query)) {
            action = "";
        } else {
            // Drops the first five characters, the length of game_, and lowercases the rest, so
            // act=game_Pay gives pay; an empty or absent act gives an empty action.
            action = query.substring("game_".length(), query.length()).toLowerCase();
        }
    }

    /**
     * 解析获得trackCode 默认是 渠道号+动作 定制化格式app_trackcode
     */
    private void parseTrackCode() {
        //如果渠道号为空
        if (StringUtil.isEmpty(GameCenterManager.getChannelId())) {
            throw new RuntimeException("Please initialize GameCenter first!");
        }
        //获得url 特有码 	app_track_u
        String query = uri.getQueryParameter("app_track_u");
        // app_track_u takes precedence over app_track_code; channelCode stays unset when either
        // one is present.
        if (!TextUtils.isEmpty(query)) {
            trackCode = query;
            return;
        }
        //获取 渠道码
        query = uri.getQueryParameter("app_track_code");
        if (!TextUtils.isEmpty(query)) {
            trackCode = query;
            return;
        }
        //默认的追踪码为渠道号+行为
        channelCode = GameCenterManager.getChannelId().replaceAll("[._-]", "").toLowerCase();
        trackCode = channelCode + action;
    }

    /**
     * 解析appName
     */
    private void parseAppName() {
        String query = uri.getQueryParameter("appName");
        if (TextUtils.isEmpty(query)) {
            appName = "";
        } else {
            appName = query.toLowerCase();
        }
    }

    /**
     * 默认的trackID是包名+渠道号
     */
    private void parseTrackId() {
        //如果上下文为空
        if (GameCenterManager.getContext() == null) {
            throw new RuntimeException("Please initialize GameCenter first!");
        }
        //查找url特有码
        String query = uri.getQueryParameter("app_track_u");
        // Same precedence as the track code, so a present app_track_u or app_track_code gives
        // identical trackCode and trackId.
        if (!TextUtils.isEmpty(query)) {
            trackId = query;
            return;
        }
        //特有码为空 渠道code
        query = uri.getQueryParameter("app_track_code");
        if (!TextUtils.isEmpty(query)) {
            trackId = query;
            return;
        }
        //默认的trackId
        trackId = getPackageCode() + "_" + channelCode;
    }

    /**
     * 获得处理后的包名
     * @return 去掉分隔符并转为小写的包名
     */
    public String getPackageCode() {
        // Removes dots, underscores and hyphens, then lowercases, so com.my_app.Game becomes
        // commyappgame.
        return GameCenterManager.getContext().getPackageName().replaceAll("[._-]", "").toLowerCase();
    }

    public String getUrl() {
        return url;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getTrackCode() {
        return trackCode;
    }

    public String getAppName() {
        return appName;
    }

    public String getTrackId() {
        return trackId;
    }

}
