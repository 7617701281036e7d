/*
 * Extends ApiRequest rather than BaseGameCenterRequest and maps to ValidateImageResponse, so the
 * result is raw bytes plus cookies, not a status body.
 */
package com.pingan.gamecenter.request;

import com.pingan.gamecenter.request.wanlitong.ValidateImageResponse;
import com.pingan.jkframe.request.Response;

/**
 * 取万里通登录的图片验证码，响应为图片字节和 Set-Cookie。
 */
public class GameValidateImageRequest extends ApiRequest {

	private static final long serialVersionUID = 1L;

	@Override
	public Class<? extends Response> getResponseClass() {
		return ValidateImageResponse.class;
	}
}
