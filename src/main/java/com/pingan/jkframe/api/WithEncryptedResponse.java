/*
 * Has a single method that returns the decrypter's name as a String.
 */
package com.pingan.jkframe.api;

/**
 * 响应需要解密的请求, 指定所用响应解码器的名称
 */
public interface WithEncryptedResponse {
    String getResponseDecrypterName();
}
