/*
 * Converts dp to pixels using a density stored by init, and also offers shared layout params and
 * helpers for reading EditText input. Until init runs, density stays 1.0, so conversions return dp
 * values unchanged.
 */
package com.pingan.jkframe.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * 屏幕密度换算和常用布局参数
 */
public class DensityUtil {
    /** 宽高都填满父容器 */
    public static final ViewGroup.LayoutParams defaultLayoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /** 宽高都填满父容器 */
    public static final ViewGroup.LayoutParams LAYOUT_PARAMS = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /** 宽度填满, 高度自适应 */
    public static final ViewGroup.LayoutParams fillParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /** 宽高自适应 */
    public static final ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private static float density = 1.0f;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * dp转为像素, 四舍五入
     */
    public static int dip2px(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * density + 0.5f);
    }

    public static int dp(int dp) {
        return dip2px(dp);
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }

    /**
     * 去掉首尾空白后的输入内容
     */
    public static String getText(EditText editText) {
        // Trims before returning, so isEmpty treats a field holding only spaces as empty.
        return editText.getText().toString().trim();
    }

    public static boolean isEmpty(EditText editText) {
        return getText(editText).length() == 0;
    }
}
