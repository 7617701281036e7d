/*
 * Carries the URL to open, fixed at construction and read through getUrl.
 */
package com.pingan.gamecenter.event;

/**
 * 打开指定url
 */
public class GoUrlEvent {

    private String url;

    public GoUrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
