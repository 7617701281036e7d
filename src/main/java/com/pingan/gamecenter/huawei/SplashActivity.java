/*
 * Shows a one-shot frame animation on a SurfaceView, then opens the activity whose class name
 * arrived in a sticky ActivityClassEvent and finishes itself. The activity registers with the
 * event bus in onCreate and unregisters in onDestroy. It posts sticky holder events for its
 * creation bundle, resume, pause, new intent and destroy. A Handler starts playback after 100 ms
 * and swaps the background after 500 ms, and its pending callbacks are dropped at destroy. If no
 * class name arrived or the class cannot be loaded, the splash just finishes.
 */
package com.pingan.gamecenter.huawei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pingan.eventbus.EventBusHelper;
import com.pingan.webview.ActivityBundleHolder;
import com.pingan.webview.ActivityClassEvent;
import com.pingan.webview.ActivityGuard;
import com.pingan.webview.ActivityIntentHolder;
import com.pingan.lifecycle.event.ActivityResumeHolder;
import com.pingan.webview.ActivityWrapper;
import com.pingan.gamecenter.util.SplashAnimator;

import org.greenrobot.eventbus.Subscribe;

/**
 * 启动页：播放开场动画，结束后跳转到通过事件传入的主界面。
 *
 */
public class SplashActivity extends Activity {

    private LinearLayout contentLayout;

    private SurfaceView animBgView;

    private SplashAnimator splashAnimator;

    private String targetActivityClass;

    /** Runs the delayed start steps; cleared at destroy. */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_splash);
        // Registering this early lets the sticky subscriber receive an ActivityClassEvent posted
        // before this activity existed, so targetActivityClass can be set before the animation
        // ends.
        EventBusHelper.registerSubscriber(this);
        EventBusHelper.postStickyEvent(new ActivityBundleHolder(this, savedInstanceState));

        // Takes the first child of the content frame, the root of activity_splash, and casts it,
        // so that root must be a LinearLayout.
        contentLayout = (LinearLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        animBgView = (SurfaceView) findViewById(AppResources.ViewIds.anim_bg);

        splashAnimator = new SplashAnimator.Builder(animBgView)
                .setFrameRate(5)
                .setFrameCount(36)
                .setLoopCount(1)
                .build();

        // Autoplay is off, so playback starts only from the delayed play call below.
        splashAnimator.setAutoPlay(false);
        splashAnimator.setPlayCount(1);
        splashAnimator.setAnimationListener(new SplashAnimator.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // Runs once playback finishes, so the next screen opens only after the whole
                // animation.
                startMainActivity();
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                splashAnimator.play("splashanim", 0);
            }
        }, 100);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentLayout.setBackgroundResource(AppResources.DrawableIds.img100);
            }
        }, 500);

    }

    /**
     * A null or empty class name just finishes. Otherwise the class is loaded by reflection; on
     * ClassNotFoundException the trace is printed and nothing starts, and finally closes the
     * splash in both cases.
     */
    private void startMainActivity() {
        if (TextUtils.isEmpty(targetActivityClass)) {
            finish();
            return;
        }
        try {
            Class<?> activityClass = Class.forName(targetActivityClass);
            Intent intent = new Intent(this, activityClass);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            finish();
        }
    }

    /**
     * Sticky delivery hands over the last posted event even if it was posted before registration;
     * a later event overwrites the stored name.
     */
    @Subscribe(sticky = true)
    public void mainActivityName(ActivityClassEvent event) {
        targetActivityClass = event.getClassName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusHelper.postStickyEvent(new ActivityResumeHolder(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusHelper.postStickyEvent(new ActivityGuard(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both delayed runnables so neither touches the animator or layout after destroy,
        // even if destroy comes within 500 ms.
        handler.removeCallbacksAndMessages(null);
        EventBusHelper.postStickyEvent(new ActivityWrapper(this));
        EventBusHelper.unregisterSubscriber(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EventBusHelper.postStickyEvent(new ActivityIntentHolder(this, intent));
    }
}
