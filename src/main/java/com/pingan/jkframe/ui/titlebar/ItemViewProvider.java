package com.pingan.jkframe.ui.titlebar;

/**
 * @description TitleBar中一个item的View声明Provider
 */
public interface ItemViewProvider {
    /**
     * 返回TitleBar中一个item的View类
     *
     * @return TitleBar中一个item的View类
     */
    Class<? extends TitleBarItem> getItemView();
}
