/*
 * Draws a horizontal strip of two equal-width login tabs and tracks which LoginService.Type is
 * selected. A click on the unselected tab switches loginType, restyles both buttons and notifies
 * the TabChangeListener. A click on the already selected tab does nothing. The strip starts on
 * WAN_LI_TONG without notifying anyone, so the listener hears only about later changes.
 */
package com.pingan.gamecenter.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pingan.gamecenter.login.LoginService;
import com.pingan.gamecenter.login.LoginService.Type;
import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.resource.StringResources;
import com.pingan.gamecenter.util.UiViewFactory;
import com.pingan.jkframe.resource.ResourceLocator;

public class LoginTabView extends LinearLayout {

	public interface TabChangeListener {
		void onTabChanged(LoginService.Type tabType);
	}

	private Type loginType;

	private TabChangeListener listener;

	private Button yizhangTongButton;
	private Button wanliTongButton;

	public LoginTabView(Context context) {
		super(context);
		initTabs();
	}

	private Button createTabButton(Context context) {
		Button button = new Button(context);
		button.setTextSize(16.0f);
		return button;
	}

	/**
	 * Each tab gets weight 0.5 against the strip's weight sum of 1.0, so the two buttons split the
	 * width evenly. A fresh object is made per call so the two children never share one params
	 * instance.
	 */
	private LayoutParams createTabParams(Context context) {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.weight = 0.5f;
		return params;
	}

	private void initTabs() {
		final Context context = this.getContext();
		this.setWeightSum(1.0f);
		this.setOrientation(LinearLayout.HORIZONTAL);
		wanliTongButton = createTabButton(context);
		wanliTongButton.setText(StringResources.getString(StringId.wanlitong_login));
		yizhangTongButton = createTabButton(context);
		yizhangTongButton.setText(StringResources.getString(StringId.yizhangtong_login));
		this.addView(wanliTongButton, createTabParams(context));
		this.addView(yizhangTongButton, createTabParams(context));
		// Sets the initial selection before the click listeners exist; the final updateTabStyles
		// call styles the buttons for this value.
		loginType = Type.WAN_LI_TONG;
		wanliTongButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Guarding on the current type keeps repeat clicks from restyling and from firing
				// duplicate listener calls.
				if (loginType != Type.WAN_LI_TONG) {
					loginType = Type.WAN_LI_TONG;
					updateTabStyles();
					if (listener != null) {
						listener.onTabChanged(loginType);
					}
				}
			}
		});
		yizhangTongButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (loginType != Type.YI_ZHANG_TONG) {
					loginType = Type.YI_ZHANG_TONG;
					updateTabStyles();
					if (listener != null) {
						listener.onTabChanged(loginType);
					}
				}
			}
		});
		updateTabStyles();
	}
	
	public void setOnLoginTabChangedListener(TabChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * The selected tab gets orange text and the tab_selected background, and the other tab gets
	 * gray text and tab_normal. Any other loginType value leaves the styles untouched.
	 */
	private void updateTabStyles() {
		final Context context = getContext();
		if (loginType == Type.YI_ZHANG_TONG) {
			yizhangTongButton.setTextColor(UiViewFactory.colorOrange);
			yizhangTongButton.setBackgroundResource(ResourceLocator.getResourceId(context, DrawableId.tab_selected));
			wanliTongButton.setTextColor(Color.GRAY);
			wanliTongButton.setBackgroundResource(ResourceLocator.getResourceId(context, DrawableId.tab_normal));
		} else if (loginType == Type.WAN_LI_TONG) {
			yizhangTongButton.setTextColor(Color.GRAY);
			yizhangTongButton.setBackgroundResource(ResourceLocator.getResourceId(context, DrawableId.tab_normal));
			wanliTongButton.setTextColor(UiViewFactory.colorOrange);
			wanliTongButton.setBackgroundResource(ResourceLocator.getResourceId(context, DrawableId.tab_selected));
		}
	}
}
