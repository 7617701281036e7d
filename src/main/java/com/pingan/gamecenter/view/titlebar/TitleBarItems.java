/*
 * Maps each title bar item key to the TitleBarItem class that renders it.
 * BaseActivity.setTitleBar(String, ItemViewProvider...) reads getItemView and builds each class by
 * reflection through its single-Context constructor.
 */
package com.pingan.gamecenter.view.titlebar;

import com.pingan.jkframe.ui.titlebar.ItemViewProvider;
import com.pingan.jkframe.ui.titlebar.TitleBarItem;

/**
 * 标题条
 */
public enum TitleBarItems implements ItemViewProvider {
	// 返回标题
	TITLE_BACK(TitleTextItem.class),
	// 返回按钮
	BACK(BackItem.class),
	// 同意按钮
	AGREE(AgreeItem.class),
	// 第三方版返回按钮
	THIRDPARTY_BACK(ThirdPartyBackItem.class),
    // 第三方版回主页按钮
	THIRDPARTY_HOME(ThirdPartyHomeItem.class),
	// 第三方重新加载按钮
	THIRDPARTY_RELOAD(ThirdPartyReloadItem.class);
	
	private final Class<? extends TitleBarItem> itemView;
	
	TitleBarItems(Class<? extends TitleBarItem> itemView) {
		this.itemView = itemView;
	}
	
	@Override
	public Class<? extends TitleBarItem> getItemView() {
		return itemView;
	}
}
