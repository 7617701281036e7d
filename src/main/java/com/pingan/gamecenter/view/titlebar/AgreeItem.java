/*
 * Builds the agree button for the right end of a title bar, registered under TitleBarItems.AGREE.
 * It is a text button that shows the agree string in orange 16sp text on the button_bg drawable,
 * with vertical centring and equal side margins.
 */
package com.pingan.gamecenter.view.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.resource.StringResources;
import com.pingan.gamecenter.util.UiViewFactory;
import com.pingan.jkframe.resource.ResourceLocator;
import com.pingan.jkframe.ui.titlebar.TitleBarItem;
import com.pingan.jkframe.util.DensityUtil;

/**
 * "同意"按钮，位于标题条右侧
 */
public class AgreeItem extends TitleBarItem {

	public AgreeItem(Context context) {
		super(context, TitleBarItems.AGREE);
	}

	@Override
	public RelativeLayout.LayoutParams createLayoutParams() {
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Both side gaps are set to the same 5dp, converted to pixels for the device density.
		rllp.leftMargin = rllp.rightMargin = DensityUtil.dpToPx(5f);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rllp.addRule(RelativeLayout.CENTER_VERTICAL);
		return rllp;
	}

	@Override
	public View createView() {
		Button button = new Button(getContext());
		button.setBackgroundResource(ResourceLocator.getResourceId(getContext(), DrawableId.button_bg));
		button.setText(StringResources.getString(StringId.agree));
		// The size is in scaled pixels, the default unit of setTextSize(float).
		button.setTextSize(16f);
		button.setTextColor(UiViewFactory.colorOrange);
		return button;
	}

	/**
	 * Returning true makes BaseActivity.onItemClick answer a click on this item with
	 * onBackPressed.
	 */
	@Override
	public boolean isFullWidth() {
		return true;
	}

}
