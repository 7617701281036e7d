/*
 * Builds the home button of the third-party title bar, tied to TitleBarItems.THIRDPARTY_HOME. It
 * is a borderless image button pinned to the right edge with a 15dp margin and centred vertically.
 */
package com.pingan.gamecenter.view.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.jkframe.resource.ResourceLocator;
import com.pingan.jkframe.ui.titlebar.TitleBarItem;
import com.pingan.jkframe.util.DensityUtil;

/**
 * 标题条的回主页按钮
 */
public class ThirdPartyHomeItem extends TitleBarItem {

	public ThirdPartyHomeItem(Context context) {
		super(context, TitleBarItems.THIRDPARTY_HOME);
	}

	@Override
	public RelativeLayout.LayoutParams createLayoutParams() {
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The button sits 15dp from the right edge; ThirdPartyReloadItem uses 70dp on the same
		// edge, which leaves this outer slot to the home button when both are shown.
		rllp.rightMargin = DensityUtil.dpToPx(15f);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rllp.addRule(RelativeLayout.CENTER_VERTICAL);
		return rllp;
	}
	
	@Override
	public View createView() {
		ImageButton button = new ImageButton(getContext());
		button.setImageResource(ResourceLocator.getResourceId(getContext(), DrawableId.button_thirdparty_home));
		// Clearing the background removes the default button frame around the icon.
		button.setBackgroundDrawable(null);
		button.setPadding(5, 0, 5, 0);
		return button;
	}
	
	/**
	 * As with the back item, a click here reaches onBackPressed through BaseActivity.onItemClick.
	 */
	@Override
	public boolean isFullWidth() {
		return true;
	}

}
