/*
 * Native registration form. Submitting sends the username, the password after CacheStore.encrypt,
 * and the referencer value, together with the app key, base URL and channel id. On success the
 * returned user is logged in, and once the user dismisses the confirmation dialog the screen
 * returns RESULT_OK. An accepted terms screen (request 1002) resets the form.
 */
package com.pingan.gamecenter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.request.BaseRequestCallback;
import com.pingan.gamecenter.request.GameLoginResponse;
import com.pingan.gamecenter.request.GameRegistrationRequest;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.resource.StringResources;
import com.pingan.gamecenter.util.CacheStore;
import com.pingan.gamecenter.view.RegistrationView;
import com.pingan.gamecenter.view.titlebar.TitleTextItem;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestListenerFactory;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.Response;
import com.pingan.jkframe.util.DialogUtil;

public class RegistrationActivity extends BaseGameActivity implements RegistrationView.OnRegistrationClickListener {
	/**
	 * Opens the web registration screen, not this form, under request 1001.
	 */
	public static void startRegistration(Activity activity) {
		activity.startActivityForResult(new Intent(activity, RegistrationWebActivity.class), 1001);
	}

	private RegistrationView view;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		// Registration needs no login, so the base login check is skipped.
		setInitialized();
		view = new RegistrationView(this);
		setContentView(view);
		view.setOnRegistrationClickListener(this);

		setTitleBar(null, new TitleTextItem(this, StringResources.getString(StringId.registration)));
	}

	@Override
	public void onRegistrationSubmit(String username, String password, String referencer) {
		RequestManager.INSTANCE.startRequest(new BaseRequestCallback(this) {
			@Override
			public void onSuccess(Request request, Response response) {
				GameLoginResponse loginResponse = (GameLoginResponse) response;
				GameUserManager.INSTANCE.login(loginResponse.getGameUser());

				DialogUtil.show(RegistrationActivity.this, StringResources.getString(StringId.registration_success),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The result is set only after the dialog is acknowledged, so the
								// caller sees RESULT_OK once the user has seen the success
								// message.
								setResult(RESULT_OK);
								finish();
							}
						});
			}
		}, new GameRegistrationRequest(username, CacheStore.encrypt(password), referencer, GameCenterManager.getAppKey(), GameCenterManager.getBaseUrl(), GameCenterManager.getChannelId()),
		RequestListenerFactory.create(this));
	}

	@Override
	protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK for 1002 comes from the agree button in RegistrationRuleActivity.
		if (requestCode == 1002 && resultCode == RESULT_OK) {
			view.reset();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
