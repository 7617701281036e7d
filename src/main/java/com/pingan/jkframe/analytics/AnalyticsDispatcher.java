/*
 * Fans analytics calls out to the registered trackers. register adds the Baidu-backed tracker to a
 * static list, and logEvent, pageStart and pageEnd forward to each entry in order. Until register
 * runs, they do nothing.
 */
package com.pingan.jkframe.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p/>
 * 
 * 统计分发类
 * 
 */
public class AnalyticsDispatcher {

	private static List<AnalyticsTracker> trackers = new ArrayList<AnalyticsTracker>();

	public static void register(Context context) {
		// getInstance returns one shared object, so each extra register call makes every event
		// report once more.
		trackers.add(BaiduTracker.getInstance(context));
	}

	public static void logEvent(Context context,String event, String label) {
		for (AnalyticsTracker tracker : trackers) {
			tracker.onEvent(context,event, label);
		}
	}

	public static void pageStart(Activity activity, String page) {
		for (AnalyticsTracker tracker : trackers) {
			tracker.onPageStart(activity, page);
		}
	}

	public static void pageEnd(Activity activity, String page) {
		for (AnalyticsTracker tracker : trackers) {
			tracker.onPageEnd(activity, page);
		}
	}
}
