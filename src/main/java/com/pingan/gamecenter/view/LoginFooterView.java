/*
 * Footer that inflates its layout into itself and caches four child views; setters change the
 * title, tip text, image and its visibility, and setFooterItems rebuilds the row of clickable
 * items from a list. Each item click is forwarded with its own FooterItem to the NavigatorListener
 * given in that same call.
 */
package com.pingan.gamecenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.pingan.gamecenter.AppResources;
import com.pingan.gamecenter.entry.FooterItem;
import com.pingan.gamecenter.network.RequestManager2;
import com.pingan.gamecenter.util.FooterListener;

import java.util.List;

/**
 * 登录界面底部: a title, a tip text or a row of login items, and an image button.
 */
public class LoginFooterView extends LinearLayout {

    private TextView titleText, contentText;
    private ImageView image;
    private LinearLayout itemLayout;

    public LoginFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the inflated layout under this view, so the findViewById lookups below search
        // it.
        inflate(context, AppResources.LayoutRes.view_login_footer, this);

        titleText = (TextView) findViewById(AppResources.IdRes.tv_footer_title);
        contentText = (TextView) findViewById(AppResources.IdRes.tv_footer_text);
        image = (ImageView) findViewById(AppResources.IdRes.image);
        itemLayout = (LinearLayout) findViewById(AppResources.IdRes.list);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setContentText(CharSequence text) {
        contentText.setText(text);
        // Only this method changes the tip text's visibility, and only to VISIBLE.
        contentText.setVisibility(VISIBLE);
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }

    public void setIsShowImage(boolean show) {
        image.setVisibility(show ? VISIBLE : GONE);
    }

    public void setImageClickListener(View.OnClickListener listener) {
        image.setOnClickListener(listener);
    }

    /**
     * Replaces the items. An item with an image url loads it, otherwise it shows its drawable.
     */
    public void setFooterItems(List<FooterItem> items, final FooterListener.NavigatorListener listener) {
        // Clearing first makes each call replace the row instead of appending; items must not be
        // null.
        itemLayout.removeAllViews();
        for (final FooterItem item : items) {
            // attachToRoot false lets the inflater build layout params for itemLayout without
            // adding the view, which addView does at the end of the loop.
            View itemView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.item_login_footer,
                    itemLayout, false);
            ((TextView) itemView.findViewById(AppResources.IdRes.name)).setText(item.getName());
            ImageView icon = (ImageView) itemView.findViewById(AppResources.IdRes.image);
            if (!TextUtils.isEmpty(item.getImgUrl())) {
                // Volley loads the remote image asynchronously into the icon; 0 for the default
                // and error images means no placeholder is shown.
                RequestManager2.getInstance(getContext()).loadImage(item.getImgUrl(),
                        ImageLoader.getImageListener(icon, 0, 0));
            } else {
                // Without a url the local drawable resource is shown.
                icon.setImageResource(item.getDrawableRes());
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is final per iteration, so each view reports its own FooterItem.
                    listener.onFooterItemClick(item);
                }
            });
            itemLayout.addView(itemView);
        }
    }
}
