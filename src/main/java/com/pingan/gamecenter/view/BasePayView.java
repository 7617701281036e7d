/*
 * Base vertical LinearLayout for code-built pay screens, with the app background drawable set in
 * the constructor. Subclasses either fill a lazily created full-size content layout or add to the
 * view directly, and use addSectionView to pad rows they attach themselves.
 */
package com.pingan.gamecenter.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.jkframe.resource.ResourceLocator;
import com.pingan.jkframe.util.DensityUtil;

/**
 * 代码构建的支付类界面的基类: 竖直排列, 应用背景
 */
public class BasePayView extends LinearLayout {

	private LinearLayout contentLayout;

	public BasePayView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundResource(ResourceLocator.getResourceId(context, DrawableId.app_bg));
	}

	/**
	 * 内容区, 首次调用时创建并占满本View; 不调用的子类(ImageHolderView)直接往本View里添加
	 */
	protected LinearLayout getContentLayout() {
		if (contentLayout == null) {
			contentLayout = new LinearLayout(getContext());
			contentLayout.setOrientation(VERTICAL);
			addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		return contentLayout;
	}

	/**
	 * 给一行内容统一的内边距; 只改这一个View, 不把它加入任何父View
	 */
	protected void addSectionView(View section) {
		// 10 dp converted to pixels for the current density, applied to all four sides.
		int padding = DensityUtil.dp(10);
		section.setPadding(padding, padding, padding, padding);
	}
}
