/*
 * Base activity that wraps a screen's content in a vertical layout, can add a title bar with a
 * shadow above it, and listens for broadcast actions. onCreate prepares the window, calls the
 * subclass's initViews, then registers one receiver for ACTION_FINISH plus any actions added with
 * addAction before that point. A subclass must call setContentView once and may then call
 * setTitleBar, which rebuilds the layout with the bar on top.
 */
package com.pingan.jkframe.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.common.base.Preconditions;
import com.pingan.jkframe.FrameworkActions;
import com.pingan.jkframe.resource.DrawableId;
import com.pingan.jkframe.resource.ResourceLocator;
import com.pingan.jkframe.ui.titlebar.ItemViewProvider;
import com.pingan.jkframe.ui.titlebar.TitleBar;
import com.pingan.jkframe.ui.titlebar.TitleBarItem;
import com.pingan.jkframe.util.DensityUtil;
import com.pingan.jkframe.util.LogUtil;

import java.lang.reflect.Constructor;

/**
 * 基础Activity，提供标题条和接收广播Action的功能
 */
public abstract class BaseActivity extends Activity implements TitleBar.TitleBarListener {
	/**
	 * The first addAction call creates this filter; it holds every action the receiver is
	 * registered for.
	 */
	private IntentFilter intentFilter;
	private ActionReceiver receiver = null;
	private TitleBar titleBar;
	private LinearLayout contentLayout;
	private FrameLayout contentFrame;
	/**
	 * This class never changes the flag, so TitleBar always receives false from here.
	 */
	private boolean isThirdPartLayout = false;
	
	/**
	 * The item class needs a constructor taking exactly one Context. On any reflection failure the
	 * method logs the class name and returns null, which leaves a null slot in the item array.
	 */
	private TitleBarItem createItem(ItemViewProvider itemViewProvider) {
		try {
			Constructor<? extends TitleBarItem> itemViewConstructor = 
					itemViewProvider.getItemView().getDeclaredConstructor(Context.class);
			Context context = getApplicationContext();
			return itemViewConstructor.newInstance(context);
		} catch (Exception e) {
			LogUtil.error("creates titleBarItem failed:" + itemViewProvider.getItemView().getSimpleName(), e);
			return null;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs before initViews, so subclass code run from there already sees DensityUtil
		// initialised.
		DensityUtil.init(this);
		// Android requires window features to be requested before any content is added, so this
		// must come before initViews.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
		receiver = new ActionReceiver();
		initViews(savedInstanceState);
		// ACTION_FINISH is added after initViews, so actions that subclasses add there land in the
		// same filter. Registering last means the filter is complete when the receiver starts
		// listening.
		addAction(FrameworkActions.ACTION_FINISH);
		registerReceiver(receiver, intentFilter);
	}
	
	protected abstract void initViews(Bundle savedInstanceState);
	
	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			// The field is cleared so the receiver is not unregistered a second time.
			receiver = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(TitleBarItem titleBarItem) {
		if (titleBarItem.isFullWidth()) {
			onBackPressed();
		}
	}
	
	@Override
	public void onTitleClick() {
		// ignore
	}
	
	/**
	 * 注册要接收的Action
	 */
	protected void addAction(String action) {
		if (intentFilter == null) {
			intentFilter = new IntentFilter();
		}
		intentFilter.addAction(action);
	}
	
	/**
	 * 处理其它的Action
	 */
	protected void onReceiveAction(Context context, Intent intent) {
		// ignore
	}
	
	/**
	 * 发送Action
	 */
	public void sendAction(String action) {
		Intent intent = new Intent(action);
		sendBroadcast(intent);
	}
	
	private class ActionReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// ACTION_FINISH closes the activity, yet the intent is still passed on to
			// onReceiveAction like any other action.
			if (FrameworkActions.ACTION_FINISH.equals(action)) {
				finish();
			}
			onReceiveAction(context, intent);
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Inflating without a parent drops the root's XML layout attributes; the params chosen
		// further down apply instead.
		View view = LayoutInflater.from(this).inflate(layoutResID, null);
		setContentView(view);
	}
	
	@Override
	public void setContentView(View view) {
		setContentView(view, null);
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// A second call fails with IllegalArgumentException because the wrapper layout already
		// exists.
		Preconditions.checkArgument(contentLayout == null, "you have been setContentView before.");
		if (params == null) {
			params = DensityUtil.defaultLayoutParams;
		}	
		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.addView(view, params);
		getWindow().setContentView(contentLayout);
	}

	/**
	 * 设置标题条
	 * @param title 标题文本
	 * @param itemViewProviders 标题条子项提供者
	 */
	protected void setTitleBar(String title, ItemViewProvider... itemViewProviders) {
		TitleBarItem[] titleBarItems = null;
		if (itemViewProviders != null) {
			titleBarItems = new TitleBarItem[itemViewProviders.length];
			int i = 0;
			for (ItemViewProvider itemViewProvider : itemViewProviders) {
				TitleBarItem item = createItem(itemViewProvider);
				titleBarItems[i++] = item;
			}
		}
		setTitleBar(title, titleBarItems);
	}
	
	/**
	 * 设置标题条
	 * @param title 标题文本
	 * @param titleBarItems 标题条子项
	 */
	protected void setTitleBar(String title, TitleBarItem... titleBarItems) {
		// Exactly one child means setContentView has run and no title bar is in place yet. A
		// second setTitleBar call finds two children and fails. Without a prior setContentView,
		// contentLayout is null and this line throws.
		boolean isSetContentView = contentLayout.getChildCount() == 1;
		Preconditions.checkArgument(isSetContentView, "you should setContentView first.");
		titleBar = new TitleBar(getApplicationContext(), title, isThirdPartLayout, titleBarItems);
		titleBar.setOnTitleBarClickListener(this);
		View content = contentLayout.getChildAt(0);
		contentLayout.removeAllViews();
		contentLayout.addView(titleBar, 0);
		// The frame stacks the shadow image over the top of the content, because FrameLayout draws
		// later children above earlier ones.
		contentFrame = new FrameLayout(getApplicationContext());
		contentFrame.addView(content);
		ImageView shadowImageView = new ImageView(getApplicationContext());
		int shadow = ResourceLocator.getResourceId(this, DrawableId.jkframe_title_bar_shadow);
		shadowImageView.setBackgroundResource(shadow);
		LinearLayout.LayoutParams llp = new 
				LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		contentFrame.addView(shadowImageView, llp);
		contentLayout.addView(contentFrame, DensityUtil.defaultLayoutParams);
	}
}
