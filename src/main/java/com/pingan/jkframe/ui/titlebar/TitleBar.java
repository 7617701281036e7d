/*
 * Builds a title bar as a RelativeLayout with a centered title and items supplied by the caller.
 * The constructor picks a background drawable and records its intrinsic height. It then creates
 * the title before adding items, so the title view is the first child. Each item view is mapped
 * back to its TitleBarItem so that one onClick can report which item was tapped, and the title has
 * its own click handler. Both forward to the listener set through setOnTitleBarClickListener.
 */
package com.pingan.jkframe.ui.titlebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.collect.Maps;
import com.pingan.jkframe.ui.TitleTextView;
import com.pingan.jkframe.resource.ColorId;
import com.pingan.jkframe.resource.DimenId;
import com.pingan.jkframe.resource.DrawableId;
import com.pingan.jkframe.resource.ResourceLocator;

import java.util.Map;

/**
 * @description 标题条
 */
@SuppressLint("ViewConstructor")
public class TitleBar extends RelativeLayout implements android.view.View.OnClickListener {
    /**
     * 标题条渲染视图
     */
    private TextView titleView;
    /**
     * View与item的映射Map
     */
    private final Map<View, TitleBarItem> itemViews = Maps.newHashMap();
    private TitleBarListener clickListener;
    /**
     * Intrinsic height of the background drawable; it stays 0 when no drawable was set.
     */
    private int titlebarHeight;

    public TitleBar(Context context, String title, boolean isThirdPartLayout, TitleBarItem... items) {
        super(context);
        Drawable titlebarBG = null;
        // 如果是第三方布局就显示第三方背景图
        if (isThirdPartLayout){
            titlebarBG = getResources().getDrawable(ResourceLocator.getResourceId(context, DrawableId.jkframe_title_bar_thirdparty_bg));
        }else {
            titlebarBG = getResources().getDrawable(ResourceLocator.getResourceId(context, DrawableId.jkframe_title_bar_bg));
        }
        if (titlebarBG != null) {
            titlebarHeight = titlebarBG.getIntrinsicHeight();
            setBackgroundDrawable(titlebarBG);
        }
        setTitle(title);
        setItems(items);
    }

    public int getTitlebarHeight() {
        return titlebarHeight;
    }

    /**
     * 监听器-调用
     */
    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            // Only item views are registered with this listener, so the lookup returns the item
            // whose createView produced the tapped view.
            clickListener.onItemClick(itemViews.get(view));
        }
    }

    /**
     * 往TitleBar添加items
     *
     * @param items 要添加的item数组
     */
    public void setItems(TitleBarItem... items) {
        if (items == null) {
            return;
        }
        // Each call appends; earlier items stay in place, and null entries are skipped.
        for (TitleBarItem item : items) {
            if (item != null) {
                RelativeLayout.LayoutParams layoutParams = item.createLayoutParams();
                View view = item.createView();
                view.setOnClickListener(this);
                if (layoutParams != null) {
                    addView(view, layoutParams);
                } else {
                    addView(view);
                }
                itemViews.put(view, item);
            }
        }
    }

    /**
     * 对外开放的监听
     *
     * @param clickListener 监听
     */
    public void setOnTitleBarClickListener(TitleBarListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置标题文字
     */
    public void setTitle(CharSequence title) {
        // The title view is built only on the first call; later calls just replace its text.
        if (titleView == null) {
            int textColor = getResources().getColor(ResourceLocator.getResourceId(getContext(),
                    ColorId.jkframe_title_text));
            int textSize = getResources().getDimensionPixelSize(ResourceLocator.getResourceId(getContext(),
                    DimenId.jkframe_titlebar_title_text_size));
            int textMaxWidth = getResources().getDimensionPixelSize(ResourceLocator.getResourceId(getContext(),
                    DimenId.jkframe_titlebar_title_max_width));
            titleView = new TitleTextView(getContext());
            titleView.setTextColor(textColor);
            // Pixel units are used because getDimensionPixelSize has already converted the value:
            // an 18dp size at density 2 gives 36px, and reading 36 as sp would scale it a second
            // time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            titleView.setMaxWidth(textMaxWidth);
            RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(titleView, titleLayoutParams);
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a listener set after construction
                    // still receives title clicks.
                    if (clickListener != null) {
                        clickListener.onTitleClick();
                    }
                }
            });
        }
        titleView.setText(title);
    }

    /**
     * 对外开放的点击监听器
     *
     */
    public interface TitleBarListener {
        void onTitleClick();

        /**
         * Receives the item whose view was tapped, as recorded by setItems.
         */
        void onItemClick(TitleBarItem item);
    }
}
