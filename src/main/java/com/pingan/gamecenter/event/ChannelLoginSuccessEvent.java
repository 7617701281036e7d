/*
 * Event carrying the game id, a URL and the raw result string from a channel login. All three are
 * set only by the constructor and exposed through getters.
 */
package com.pingan.gamecenter.event;

/**
 * 渠道登录成功，用登录信息请求serverLogin
 */
public class ChannelLoginSuccessEvent {

    private String gameId;

    private String url;

    private String result;

    public ChannelLoginSuccessEvent(String gameId, String url, String result) {
        this.gameId = gameId;
        this.url = url;
        this.result = result;
    }

    public String getGameId() {
        return gameId;
    }

    public String getUrl() {
        return url;
    }

    public String getResult() {
        return result;
    }
}
