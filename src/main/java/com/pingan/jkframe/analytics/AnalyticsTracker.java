package com.pingan.jkframe.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * 
 * <p/>
 * 统计抽象接口
 * 
 */
public interface AnalyticsTracker {

	/**
	 * 事件驱动统计
	 * 
	 * @param context
	 * @param event
	 * @param label
	 */
	public void onEvent(Context context, final String event, final String label);

	/**
	 * 页面开始计数
	 * 
	 * @param activity
	 * @param page
	 */
	public void onPageStart(final Activity activity, final String page);

	/**
	 * 页面结束计数
	 * 
	 * @param activity
	 * @param page
	 */
	public void onPageEnd(final Activity activity, final String page);
}
