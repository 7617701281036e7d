/*
 * Carries the order id and extra string of a channel payment whose result is unknown, so that a
 * receiver can query the order again.
 */
package com.pingan.sdk.channel;

/**
 * 渠道支付结果未知，需要重新查询
 */
public class ChannelPayRequeryHolder {

    private String orderId;

    private String extra;

    public ChannelPayRequeryHolder(String orderId, String extra){
        this.orderId = orderId;
        this.extra = extra;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExtra() {
        return extra;
    }
}
