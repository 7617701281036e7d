/*
 * Holds a result code and a sid string, both read through getters.
 */
package com.pingan.gamecenter.entry;

/**
 * 渠道 serverLogin 的返回，"0000" 为成功。
 */
public class HttpResponseEntry {

    private String code;
    private String sid;

    public String getCode() {
        return code;
    }

    public String getSid() {
        return sid;
    }
}
