/*
 * Builds the reload button of the third-party title bar, tied to TitleBarItems.THIRDPARTY_RELOAD.
 * It is a borderless image button on the right edge, centred vertically. It does not override
 * isFullWidth, so BaseActivity.onItemClick calls onBackPressed for it only if the inherited value
 * is true.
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
 * 标题条的重新加载按钮
 */
public class ThirdPartyReloadItem extends TitleBarItem {

	public ThirdPartyReloadItem(Context context) {
		super(context, TitleBarItems.THIRDPARTY_RELOAD);
	}

	@Override
	public RelativeLayout.LayoutParams createLayoutParams() {
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The 70dp right margin places it further in from the edge than the home button, which
		// uses 15dp.
		rllp.rightMargin = DensityUtil.dpToPx(70f);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rllp.addRule(RelativeLayout.CENTER_VERTICAL);
		return rllp;
	}
	
	@Override
	public View createView() {
		ImageButton button = new ImageButton(getContext());
		button.setImageResource(ResourceLocator.getResourceId(getContext(), DrawableId.button_thirdparty_reload));
		button.setBackgroundDrawable(null);
		button.setPadding(5, 0, 5, 0);
		return button;
	}
	
}
