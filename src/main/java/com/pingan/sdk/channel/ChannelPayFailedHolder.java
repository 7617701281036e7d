/*
 * Pairs a channel payment failure code with its data; both are set only by the constructor and
 * read through the two getters.
 */
package com.pingan.sdk.channel;

/**
 * 渠道支付失败的错误码和数据
 */
public class ChannelPayFailedHolder {

    private String code;

    private String data;

    public ChannelPayFailedHolder(String code, String data){
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
