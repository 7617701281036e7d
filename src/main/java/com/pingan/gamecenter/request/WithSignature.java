/*
 * Contract through which a request names its digest type and key and receives the computed
 * signature.
 */
package com.pingan.gamecenter.request;

/**
 * 需要签名的请求。发送前由 AbstractApiTask 按排序后的字段加签名密钥计算 sign。
 */
public interface WithSignature {

    enum Type {
        MD5, SHA1
    }

    Type getType();

    void setSignature(String signature);

    String getSignKey();
}
