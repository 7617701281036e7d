/*
 * Hosts the registration web page, whose address comes from the API registry, and waits for the
 * page's callback. The callback's JSON is parsed with Gson into a GameUser and that user is logged
 * in. RESULT_OK then goes back to the caller, which for RegistrationActivity.startRegistration is
 * request 1001.
 */
package com.pingan.gamecenter.activity;

import android.os.Bundle;
import android.util.Log;

import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.view.CallbackWebView;
import com.pingan.jkframe.api.ApiRegistry;
import com.pingan.jkframe.json.GsonProvider;

public class RegistrationWebActivity extends BaseWebActivity implements CallbackWebView.CallbackListener {
	public static final String TAG = "RegistrationWebActivity";
    @Override
	protected void onInitView(Bundle savedInstanceState) {
		CallbackWebView view = new CallbackWebView(this);
		setContentView(view);
		view.setUrl(ApiRegistry.get("GameRegistrationWebUrl").getValue());
		view.setOnListener(this);
		view.showWebView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCallback(String json) {
		Log.i(TAG, "RegistrationJson received");
		GsonProvider provider=new GsonProvider();
		GameUser gameUser=provider.getGson().fromJson(json,GameUser.class);
	    GameUserManager.INSTANCE.login(gameUser);
		setResult(RESULT_OK);
		finish();
	}
}
