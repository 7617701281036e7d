/*
 * Pairs a lookup name with a string-to-string decrypt step.
 */
package com.pingan.jkframe.api;

/**
 * 响应解码器, 按名称注册到ApiClient
 */
public interface ResponseDecrypter {
    String getName();

    String decrypt(String text);
}
