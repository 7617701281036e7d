/*
 * Holds a channel login failure's code and message, both set only by the constructor; only the
 * message can be read back.
 */
package com.pingan.sdk.channel;

/**
 * 渠道登录失败的错误码和信息
 */
public class ChannelLoginErrorHolder {

    private String code;

    private String message;

    public ChannelLoginErrorHolder(String code, String message){
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
