/*
 * Has a single method that receives the cookie text as one String.
 */
package com.pingan.jkframe.api;

/**
 * 需要接收响应Set-Cookie头的响应
 */
public interface CookieResponse {
    void setResponseCookies(String cookies);
}
