/*
 * Supplies the title bar's back control, registered under the BACK item type: createLayoutParams
 * places it at the left edge, centered vertically, and createView builds the image button itself.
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
 * 标题条左侧的返回箭头(无标题文字)
 */
public class BackItem extends TitleBarItem {

	public BackItem(Context context) {
		super(context, TitleBarItems.BACK);
	}

	@Override
	public RelativeLayout.LayoutParams createLayoutParams() {
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Leaves a 5 dp gap from the bar's left edge, converted with the current density.
		rllp.leftMargin = DensityUtil.dpToPx(5f);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rllp.addRule(RelativeLayout.CENTER_VERTICAL);
		return rllp;
	}

	@Override
	public View createView() {
		ImageButton button = new ImageButton(getContext());
		button.setImageResource(ResourceLocator.getResourceId(getContext(), DrawableId.button_back_bg));
		// Clearing the background leaves only the image, without the default button frame.
		button.setBackgroundDrawable(null);
		return button;
	}

	/**
	 * True makes BaseActivity.onItemClick treat a tap as back.
	 */
	@Override
	public boolean isFullWidth() {
		return true;
	}
}
