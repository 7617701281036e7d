/*
 * Activity that shows a full-screen JsWebView and loads a URL handed to it through its start
 * intent. start() puts the URL into an extra, and onInitView reads it back.
 */
package com.pingan.gamecenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.gamecenter.view.JsWebView;

/**
 * 在游戏WebView(带 PAG_JS / PAG_NATIVE 接口)中打开一个网页游戏
 */
public class WebGameLauncher extends BaseWebActivity {
	/**
	 * Prefixing the key with the class name keeps it from clashing with other extras in the same
	 * intent.
	 */
	private static final String EXTRA_URL = WebGameLauncher.class.getName() + ".URL";

	public static void start(Activity activity, String url) {
		Intent intent = new Intent(activity, WebGameLauncher.class);
		intent.putExtra(EXTRA_URL, url);
		activity.startActivity(intent);
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		JsWebView view = new JsWebView(this);
		setContentView(view);
		view.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}
}
