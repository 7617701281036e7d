/*
 * Update notice holding a flag, an int version number and a URL, all set once in the constructor.
 */
package com.pingan.gamecenter.event;

/**
 * 版本更新信息，updateFlag为1表示有更新
 */
public class NeedUpdateEvent {

    private int updateFlag;

    private int version;

    private String url;

    public NeedUpdateEvent(int updateFlag, int version, String url) {
        this.updateFlag = updateFlag;
        this.version = version;
        this.url = url;
    }

    public int getUpdateFlag() {
        return updateFlag;
    }

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
