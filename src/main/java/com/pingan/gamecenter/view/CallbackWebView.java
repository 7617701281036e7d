/*
 * Loads a stored URL into a game web view and turns a cookie string sent from page script into a
 * listener call. Both registered script interface objects expose gameCenterWebViewCallBack with
 * the same handling. A null or whitespace-only cookie shows a failure toast. Any other cookie is
 * posted to the view and handed to the listener set through setOnListener.
 */
package com.pingan.gamecenter.view;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.pingan.gamecenter.js.GameCenterJavaScriptInterface;
import com.pingan.gamecenter.js.NativeGameCenterJavaScriptInterface;
import com.pingan.jkframe.util.ToastUtil;

public class CallbackWebView extends GameWebView {

	private CallbackListener listener;

	private String url;
	
	private Context context;

	public CallbackWebView(Context context) {
		super(context);
		this.context = context;
	}

	public String getUrl() {
		return url;
	}

	public static interface CallbackListener {
		void onCallback(String cookie);
	}

	/**
	 * Does nothing until setUrl has been given a non-null URL.
	 */
	public void showWebView() {
		if (url != null) {
			this.loadUrl(url);
		}
	}

	@Override
	protected void addJsInterfaces(Activity activity) {
		addJsInterface(new GameCenterJavaScriptInterface(activity, this) {
			@JavascriptInterface
			public void gameCenterWebViewCallBack(final String cookie) {
				if (cookie == null || cookie.trim().equals("")) {
					ToastUtil.show(CallbackWebView.this.context, "注册失败");
				}else{
					// Script interface methods are invoked off the UI thread, so the listener call
					// is posted to the view. The listener field is read when the runnable runs,
					// not when the page calls.
					CallbackWebView.this.post(new Runnable() {

						public void run() {
							if (CallbackWebView.this.listener != null) {
								CallbackWebView.this.listener.onCallback(cookie);
							}
						}
					});
				}
			}
		});

		addJsInterface(new NativeGameCenterJavaScriptInterface(activity, this) {
			@JavascriptInterface
			public void gameCenterWebViewCallBack(final String cookie) {
				if (cookie == null || cookie.trim().equals("")) {
					ToastUtil.show(CallbackWebView.this.context, "注册失败");
				}else{
					CallbackWebView.this.post(new Runnable() {

						public void run() {
							if (CallbackWebView.this.listener != null) {
								CallbackWebView.this.listener.onCallback(cookie);
							}
						}
					});
				}
			}
		});
	}

	public void setOnListener(CallbackListener listener) {
		this.listener = listener;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
