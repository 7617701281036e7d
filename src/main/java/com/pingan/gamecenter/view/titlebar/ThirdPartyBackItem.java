/*
 * Builds the back arrow of the third-party title bar, tied to TitleBarItems.THIRDPARTY_BACK. It is
 * a borderless image button pinned to the left edge with a 15dp margin and centred vertically.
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
 * 标题条的返回按钮
 */
public class ThirdPartyBackItem extends TitleBarItem {

	public ThirdPartyBackItem(Context context) {
		super(context, TitleBarItems.THIRDPARTY_BACK);
	}

	@Override
	public RelativeLayout.LayoutParams createLayoutParams() {
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.leftMargin = DensityUtil.dpToPx(15f);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rllp.addRule(RelativeLayout.CENTER_VERTICAL);
		return rllp;
	}
	
	@Override
	public View createView() {
		ImageButton button = new ImageButton(getContext());
		button.setImageResource(ResourceLocator.getResourceId(getContext(), DrawableId.button_thirdparty_back));
		// Clearing the background drops the default ImageButton frame, so only the icon shows.
		button.setBackgroundDrawable(null);
		// These values are raw pixels, not dp, so the padding does not scale with screen density.
		button.setPadding(5, 0, 5, 0);
		return button;
	}
	
	/**
	 * True means BaseActivity.onItemClick calls onBackPressed when this item is clicked.
	 */
	@Override
	public boolean isFullWidth() {
		return true;
	}

}
