/*
 * Channel-list reply made of an error code plus an array of channels, each with an id, a display
 * name and an icon path.
 */
package com.pingan.gamecenter.entry;

/**
 * 第三方登录渠道列表的返回。
 */
public class ChannelEntry {

    private String errorCode;
    /**
     * Stays null when it is never set, so check it before iterating.
     */
    private Channel[] channels;

    public String getErrorCode() {
        return errorCode;
    }

    public Channel[] getChannels() {
        return channels;
    }

    public static class Channel {
        /** 渠道标识，如 qq、weibo */
        private String channel;
        private String name;
        /** 图标地址 */
        private String path;

        public String getChannel() {
            return channel;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }
}
