package com.pingan.jkframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.jkframe.FrameworkActions;
import com.pingan.jkframe.ui.TitleTextView;
import com.pingan.jkframe.ui.titlebar.TitleBar;
import com.pingan.jkframe.ui.titlebar.TitleBarItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    static class BackItem extends TitleBarItem {
        BackItem(Context context) {
            super(context, null);
        }

        @Override
        public boolean isFullWidth() {
            return true;
        }

        @Override
        public View createView() {
            return new TextView(getContext());
        }

        @Override
        public RelativeLayout.LayoutParams createLayoutParams() {
            return null;
        }
    }

    public static class TitledActivity extends BaseActivity {
        TextView content;
        String received;

        @Override
        protected void initViews(Bundle savedInstanceState) {
            content = new TextView(this);
            setContentView(content);
            setTitleBar("标题", new BackItem(this));
            addAction("test.PING");
        }

        @Override
        protected void onReceiveAction(Context context, Intent intent) {
            received = intent.getAction();
        }
    }

    private static TitledActivity start() {
        return Robolectric.buildActivity(TitledActivity.class).setup().get();
    }

    @Test
    public void titleBarStandsAboveTheContent() {
        TitledActivity activity = start();
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        LinearLayout contentLayout = (LinearLayout) root.getChildAt(0);
        TitleBar titleBar = (TitleBar) contentLayout.getChildAt(0);
        FrameLayout frame = (FrameLayout) contentLayout.getChildAt(1);
        assertSame(activity.content, frame.getChildAt(0));
        assertEquals("标题", ((TitleTextView) titleBar.getChildAt(0)).getText().toString());
        assertTrue(titleBar.getTitlebarHeight() > 0);
        // a full-width item acts as back
        titleBar.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishBroadcastFinishesAndOtherActionsAreHandedOn() {
        TitledActivity activity = start();
        activity.sendAction("test.PING");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("test.PING", activity.received);
        assertFalse(activity.isFinishing());
        activity.sendBroadcast(new Intent(FrameworkActions.ACTION_FINISH));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contentCanBeSetOnlyOnce() {
        TitledActivity activity = start();
        try {
            activity.setContentView(new TextView(activity));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
