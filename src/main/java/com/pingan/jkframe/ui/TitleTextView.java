/*
 * Sets itself up in the constructor, so every instance is single-line, centered and ellipsized at
 * the end with no further setup.
 */
package com.pingan.jkframe.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 标题条的标题文字: 单行, 超出最大宽度时末尾省略
 */
public class TitleTextView extends TextView {

    public TitleTextView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER);
    }
}
