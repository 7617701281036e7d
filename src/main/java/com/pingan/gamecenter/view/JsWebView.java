/*
 * A game web view that registers both script interface objects with their default behaviour and
 * offers showError, which loads the given string as a URL.
 */
package com.pingan.gamecenter.view;

import android.app.Activity;
import android.content.Context;

import com.pingan.gamecenter.js.GameCenterJavaScriptInterface;
import com.pingan.gamecenter.js.NativeGameCenterJavaScriptInterface;

public class JsWebView extends GameWebView {

	/**
	 * The argument is passed to loadUrl unchanged.
	 */
	public void showError(String errorParams) {
		loadUrl(errorParams);
	}

	@Override
	protected void addJsInterfaces(Activity activity) {
		addJsInterface(new GameCenterJavaScriptInterface(activity, this));
		addJsInterface(new NativeGameCenterJavaScriptInterface(activity, this));
	}

	public JsWebView(Context context) {
		super(context);
	}
}
