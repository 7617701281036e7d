/*
 * Title bar that inflates its layout into itself, caches five children and exposes setters for
 * listeners, the title and visibility. The left button, right text and right button each take
 * their own click listener, and the visibility setters only switch between VISIBLE and GONE.
 */
package com.pingan.gamecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.gamecenter.AppResources;

/**
 * 登录界面标题栏: back button, text title or the passport logo, and on the right either the skip
 * text or a button.
 */
public class LoginTitleView extends RelativeLayout {

    private View leftButton, rightButton, passportImage;
    private TextView titleText, rightText;

    public LoginTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the inflated layout under this view so the lookups below find its children.
        inflate(context, AppResources.LayoutRes.view_login_title, this);

        leftButton = findViewById(AppResources.IdRes.btn_left);
        rightButton = findViewById(AppResources.IdRes.btn_right);
        passportImage = findViewById(AppResources.IdRes.img_passport);
        titleText = (TextView) findViewById(AppResources.IdRes.tv_title);
        rightText = (TextView) findViewById(AppResources.IdRes.tv_right);
    }

    public void setLeftBtnListener(View.OnClickListener listener) {
        // Replaces any listener set earlier; passing null clears it.
        leftButton.setOnClickListener(listener);
    }

    public void setRightTextListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setRightBtnListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * true shows the passport logo in place of the text title.
     */
    public void setIsShowTxz(boolean showTxz) {
        passportImage.setVisibility(showTxz ? VISIBLE : GONE);
        // The title text always takes the opposite state of the logo, so exactly one of the two is
        // laid out.
        titleText.setVisibility(showTxz ? GONE : VISIBLE);
    }

    public void setRightTextVisible(boolean visible) {
        rightText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightBtnVisible(boolean visible) {
        rightButton.setVisibility(visible ? VISIBLE : GONE);
    }
}
