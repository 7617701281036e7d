/*
 * Holds login input for two account kinds and names GameLoginTask as its thread class. Unlike the
 * other requests here, none of its fields carries FormField, and the values are exposed through
 * getters. Outside this package, instances come only from the two factories. Each factory sets the
 * login type and the fields its kind needs.
 */
package com.pingan.gamecenter.request;

import com.pingan.gamecenter.login.LoginService;
import com.pingan.gamecenter.task.GameLoginTask;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestThread;
import com.pingan.jkframe.request.Response;

public class GameLoginRequest extends Request {

	private static final long serialVersionUID = 1L;

	/**
	 * Leaves type and every field null, and can be called only inside this package.
	 */
	GameLoginRequest() {

	}

	private LoginService.Type type;

	private String cookies;
	private String imageId;
	private String password;
	private String userName;
	private String validateCode;

	private GameLoginRequest(LoginService.Type type) {
		this.type = type;
	}

	/**
	 * Example: wanlitong2("u","p","1234","c") gives type WAN_LI_TONG with cookies "c" and imageId
	 * null.
	 */
	public static GameLoginRequest wanlitong2(String username, String password,
			String code, String cookies) {
		GameLoginRequest request = new GameLoginRequest(LoginService.Type.WAN_LI_TONG);
		request.userName = username;
		request.password = password;
		request.validateCode = code;
		request.cookies = cookies;
		return request;

	}

	/**
	 * Mirror of wanlitong2 for YI_ZHANG_TONG: it sets imageId instead of cookies, which stays
	 * null.
	 */
	public static GameLoginRequest yizhangtong(String username,
			String password, String code, String imageId) {
		GameLoginRequest request = new GameLoginRequest(LoginService.Type.YI_ZHANG_TONG);
		request.userName = username;
		request.password = password;
		request.validateCode = code;
		request.imageId = imageId;

		return request;

	}

	public String getCookies() {
		return cookies;
	}

	public String getImageId() {
		return imageId;
	}

	public String getPassword() {
		return password;
	}

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return GameLoginTask.class;
	}

	@Override
	public Class<? extends Response> getResponseClass() {
		return null;
	}

	public LoginService.Type getType() {
		return type;
	}

	public String getUserName() {
		return userName;
	}

	public String getValidateCode() {
		return validateCode;
	}
}
