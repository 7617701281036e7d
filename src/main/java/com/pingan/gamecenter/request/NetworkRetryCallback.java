/*
 * Replaces the network-error toast of BaseRequestCallback with a confirm dialog. Confirming calls
 * the subclass's onRetry, and cancelling finishes the activity. API errors keep the inherited
 * handling.
 */
package com.pingan.gamecenter.request;

import com.pingan.gamecenter.activity.BaseGameActivity;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.resource.StringResources;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.util.DialogUtil;

import java.io.IOException;

public abstract class NetworkRetryCallback extends BaseRequestCallback {

	/**
	 * These strings are resolved once when the class is initialized, so StringResources must be
	 * able to supply them before first use. Later changes to the strings are not seen.
	 */
	private static final String netErrorMessage = StringResources
			.getString(StringId.error_net_error);
	private static final String retryLabel = StringResources
			.getString(StringId.retry);
	private static final String cancelLabel = StringResources
			.getString(StringId.cancel);

	public NetworkRetryCallback(BaseGameActivity activity) {
		super(activity);
	}

	@Override
	public void onNetError(Request request, IOException e) {
		DialogUtil.showConfirmDialog(activity, netErrorMessage, retryLabel,
				cancelLabel, new DialogUtil.ConfirmCallback() {

					@Override
					public void onCancel() {
						activity.finish();
					}

					@Override
					public void onConfirm() {
						onRetry();
					}
				});
	}

	/**
	 * 需要子类实现重试的方法。
	 */
	protected abstract void onRetry();
}
