package com.pingan.event.channel;

/**
 * 支付下单被拒绝
 */
public class PayOrderRejectedEvent {
}
