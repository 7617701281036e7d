/*
 * Turns request failures into feedback for a BaseGameActivity. Network errors show a fixed toast.
 * An API error shows its code and message, except a session-expiry code that arrives before the
 * activity is initialized, which logs the user out and starts login instead. Subclasses supply the
 * remaining listener methods.
 */
package com.pingan.gamecenter.request;

import com.pingan.gamecenter.activity.BaseGameActivity;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.resource.StringResources;
import com.pingan.jkframe.api.ApiError;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestListener;
import com.pingan.jkframe.util.ToastUtil;

import java.io.IOException;

public abstract class BaseRequestCallback implements RequestListener {

	protected BaseGameActivity activity;

	public BaseRequestCallback(BaseGameActivity activity) {
		this.activity = activity;
	}

	private boolean isSessionExpiredCode(String code) {
		return "101".equals(code) || "100".equals(code)
				|| "102".equals(code);
	}

	@Override
	public void onApiError(Request request, ApiException exception) {
		ApiError apiError = exception.getApiError();
		if (apiError instanceof GameCenterApiError) {
			GameCenterApiError gameCenterApiError = (GameCenterApiError) apiError;

			// Example: code "100" on an uninitialized activity skips the toast and goes to logout
			// and login. The same code on an initialized activity, or "200" at any time, is shown
			// as a toast of the form "code message".
			if (activity.isInitialized()
					|| !isSessionExpiredCode(gameCenterApiError.getErrorCode())) {
				ToastUtil.show(activity, gameCenterApiError.getErrorCode() + " "
						+ gameCenterApiError.getErrorMessage());
			} else {
				GameUserManager.INSTANCE.logout();
				activity.startLogin();
			}
		} else {
			ToastUtil.show(activity, apiError.getErrorMessage());
		}
	}

	@Override
	public void onNetError(Request request, IOException e) {
		ToastUtil.show(activity,
				StringResources.getString(StringId.error_net_error));
	}
}
