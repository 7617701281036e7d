/*
 * Adapts the tracker interface to Baidu's StatService, passing each event and each page start or
 * end straight through to the matching static call.
 */
package com.pingan.jkframe.analytics;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * 
 * <p/>
 * 
 * 百度统计
 * 
 */
public class BaiduTracker implements AnalyticsTracker {
	private static BaiduTracker instance;

	private BaiduTracker(Context context) {

	}

	/**
	 * Lazily creates one shared tracker on the first call; the constructor ignores its context, so
	 * later contexts have no effect.
	 */
	protected static BaiduTracker getInstance(Context context) {
		if (instance == null) {
			instance = new BaiduTracker(context);
		}

		return instance;
	}

	@Override
	public void onEvent(Context context, String event, String label) {
		StatService.onEvent(context, event, label);
	}

	@Override
	public void onPageStart(Activity activity, String page) {
		StatService.onPageStart(activity, page);
	}

	@Override
	public void onPageEnd(Activity activity, String page) {
		StatService.onPageEnd(activity, page);
	}
}
