/*
 * Builds a left-aligned title row, tied to TitleBarItems.TITLE_BACK: a back arrow image followed
 * by bold white 18sp text. createView keeps the text view so that setTitle can change the text
 * later.
 */
package com.pingan.gamecenter.view.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.jkframe.resource.ResourceLocator;
import com.pingan.jkframe.ui.titlebar.TitleBarItem;

/**
 * 页面顶部栏标题，左边带一个返回箭头
 */
public class TitleTextItem extends TitleBarItem {
	
	private String title;
	/**
	 * This is null until createView runs; setTitle writes through it.
	 */
	private TextView titleView;

	public TitleTextItem(Context context, String title) {
		super(context, TitleBarItems.TITLE_BACK);
		this.title = title;
	}

	@Override
	public RelativeLayout.LayoutParams createLayoutParams() {
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rllp.addRule(RelativeLayout.CENTER_VERTICAL);
		return rllp;
	}
	
	@Override
	public View createView() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		
		ImageView imageView = new ImageView(getContext());
		imageView.setImageResource(ResourceLocator.getResourceId(getContext(), DrawableId.button_back_bg));
		layout.addView(imageView);
		
		titleView = new TextView(getContext());
		titleView.setTextSize(18f);
		titleView.setTextColor(Color.WHITE);
		titleView.setText(title);
		// Fake bold thickens the stroke of the regular typeface instead of switching to a bold
		// font.
		titleView.getPaint().setFakeBoldText(true);
		layout.addView(titleView);
		
		return layout;
	}
	
	/**
	 * Call this only after createView, or titleView is still null. It does not update the title
	 * field, so a later createView shows the constructor text again.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	@Override
	public boolean isFullWidth() {
		return true;
	}

}
