/*
 * Response holding the raw captcha bytes through BytesResponse plus the cookie string handed in by
 * setResponseCookies. getResponseCookies returns null until that setter runs, and each call
 * replaces the stored value.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.pingan.jkframe.api.CookieResponse;
import com.pingan.jkframe.request.BytesResponse;

/**
 * 验证码响应：原始字节，以及服务端设置的 Cookie（登录时需带回）。
 */
public class ValidateImageResponse extends BytesResponse implements CookieResponse {

    private static final long serialVersionUID = 1L;

    private String responseCookies;

    public ValidateImageResponse(byte[] bytes) {
        super(bytes);
    }

    @Override
    public void setResponseCookies(String cookies) {
        this.responseCookies = cookies;
    }

    public String getResponseCookies() {
        return responseCookies;
    }
}
