/*
 * Maps to the same ValidateImageResponse as GameValidateImageRequest, so the JSON text arrives as
 * raw bytes plus cookies for the caller to decode and parse.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.pingan.gamecenter.request.ApiRequest;
import com.pingan.jkframe.request.Response;

/**
 * 取一账通登录的图片验证码，响应文本中含 {"id":..,"img":"data:..;base64,.."}。
 */
public class YiZhangTongValidateImageRequest extends ApiRequest {

    private static final long serialVersionUID = 1L;

    @Override
    public Class<? extends Response> getResponseClass() {
        return ValidateImageResponse.class;
    }
}
