/*
 * Shows a network error panel with an animated icon and a refresh button. While the panel is
 * visible, it posts a NetworkRequest event on the event bus right away and then every 2 seconds,
 * so failed requests elsewhere can retry. setVisibility drives the loop: becoming visible starts
 * the animation and the first retry, and hiding stops both. Detaching from the window also drops
 * any pending retry, and a click on the refresh button fires a retry at once.
 */
package com.pingan.game.deepseaglory.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pingan.eventbus.EventBusHelper;
import com.pingan.game.deepseaglory.event.NetworkRequest;
import com.pingan.game.deepseaglory.huawei.R;

/**
 * 自定义View，用来提示网络错误和进行重试.
 */
public class NetwordErrorLayout extends LinearLayout implements View.OnClickListener {

    private ImageView loadingIcon;
    private Button refreshButton;
    private AnimationDrawable loadingAnimation;
    /**
     * A Handler built with the default constructor uses the looper of the thread that creates the
     * view, so retries run on that thread.
     */
    private RetryHandler handler = new RetryHandler();

    /*===================================
     *          Constructor
     *===================================*/

    public NetwordErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Both other constructors delegate here, so the child views exist before any visibility
        // change.
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public NetwordErrorLayout(Context context) {
        this(context, null);
    }

    public NetwordErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /*===================================
     *          Private Methods
     *===================================*/

    private void initViews() {
        inflate(getContext(), R.layout.network_error_layout, this);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        loadingIcon.setImageResource(R.drawable.network_error_anim);
        // The drawable must be an AnimationDrawable, because setVisibility starts and stops it.
        loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
    }

    @Override
    public void setVisibility(int visibility) {
        // Repeated calls with the same value return early, so the animation is not restarted and
        // no extra retry is queued.
        if (visibility == getVisibility()) {
            return;
        }

        switch (visibility) {
            case View.VISIBLE:
                loadingAnimation.start();
                handler.sendEmptyMessage(RetryHandler.WHAT_RETRY);
                break;

            case View.INVISIBLE:
            case View.GONE:
                loadingAnimation.stop();
                handler.removeMessages(RetryHandler.WHAT_RETRY);
                break;
        }
        // The superclass call comes last, after the animation and retry state already match the
        // new value.
        super.setVisibility(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The screen holding this view is gone, so the retry loop ends with it.
        handler.removeMessages(RetryHandler.WHAT_RETRY);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_refresh) {
            // Sends a retry now even if one is queued; handleMessage drops the queued one before
            // rescheduling, so only one stays pending.
            handler.sendEmptyMessage(RetryHandler.WHAT_RETRY);
        }
    }

    /*===================================
     *          Member Classes
     *===================================*/

    /** 每2秒发送一次重试事件
     *
     */
    private static class RetryHandler extends Handler {

        private static final int WHAT_RETRY = 1;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_RETRY) {
                // Clearing first keeps at most one delayed retry queued, even when a click or a
                // visibility change has already sent one.
                removeMessages(WHAT_RETRY);
                sendEmptyMessageDelayed(WHAT_RETRY, 2000);
                EventBusHelper.postEvent(new NetworkRequest());// 发送事件,请求失败的业务需要自己重新请求
            }
        }
    }
}
