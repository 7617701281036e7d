/*
 * Base for game screens that require a logged-in user and route activity results. initViews builds
 * the content through initContent. Unless the subclass called setInitialized there, it then runs
 * onLoggedIn or starts login. A login reply (request 1000) runs onLoggedIn on RESULT_OK and
 * otherwise closes the screen. All other results reach subclasses through handleActivityResult.
 */
package com.pingan.gamecenter.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.jkframe.activity.BaseActivity;

public abstract class BaseGameActivity extends BaseActivity {
	/**
	 * Static, so a listener registered from one screen is fired by whichever game screen next
	 * calls finishWithResult.
	 */
	private static int requestCode;
	private static ActivityResultListener pendingResultListener;

	/**
	 * A null listener is ignored, and any earlier pending listener stays in place.
	 */
	protected static void setPendingResultListener(int requestCode, ActivityResultListener listener) {
		if (listener != null) {
			BaseGameActivity.requestCode = requestCode;
			pendingResultListener = listener;
		}
	}
	
	private boolean initialized;
	
	protected void setInitialized() {
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from login: close unless it succeeded
		if (requestCode == 1000) {
			if (resultCode == RESULT_OK) {
				onLoggedIn();
			} else {
				finish();
				return;
			}
		}

		handleActivityResult(requestCode, resultCode, data);
	}

	protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected final void initViews(Bundle savedInstanceState) {
		initContent(savedInstanceState);

		if (!initialized) {
			if (GameUserManager.INSTANCE.isLogin()) {
				onLoggedIn();
			} else {
				startLogin();
			}
		}
	}

	protected abstract void initContent(Bundle savedInstanceState);

	protected void onLoggedIn() {

	}

	protected void finishWithResult(int resultCode) {
		finishWithResult(resultCode, null);
	}
	
	/**
	 * Sets the result without finishing. The pending listener fires once and is then cleared, so a
	 * second call only sets the result.
	 */
	protected void finishWithResult(int resultCode, Intent data) {
		setResult(resultCode, data);
		
		if (pendingResultListener != null) {
			pendingResultListener.onResult(requestCode, resultCode, data);
			pendingResultListener = null;
		}
	}
	
	public void startLogin() {
		LoginActivity.start(this);
	}
}
