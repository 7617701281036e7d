/*
 * Base class for one title bar entry. TitleBar.setItems calls createLayoutParams and createView,
 * adds the view and maps it back to this item so clicks can be reported. The context and the view
 * provider are fixed at construction.
 */
package com.pingan.jkframe.ui.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * TitleBar中的一个的item的持有者, 只要负责持有相关数据和生成相关View即可!
 *
 */
public abstract class TitleBarItem {
    private final Context context;
    /**
     * Kept for subclasses and callers; TitleBar itself reads only the view and the layout params.
     */
    private final ItemViewProvider viewProvider;

    protected TitleBarItem(Context context, ItemViewProvider viewProvider) {
        this.context = context;
        this.viewProvider = viewProvider;
    }

    /**
     * 获取该Item所在的上下文环境
     * @return 上下文环境
     */
    protected Context getContext() {
        return context;
    }

    /**
     * 是否占满整个空间, 默认返回false
     */
    public boolean isFullWidth() {
        return false;
    }

    /**
     * 创建该TitleBarItem的View
     */
    public abstract View createView();

    /**
     * 返回TitleBarItem的布局参数
     */
    public abstract RelativeLayout.LayoutParams createLayoutParams();

    /**
     * 获取TitleBarItem的供应器
     */
    public ItemViewProvider getViewProvider() {
        return viewProvider;
    }

}
