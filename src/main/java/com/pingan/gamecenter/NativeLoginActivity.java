/*
 * Full-screen login and registration screen that hosts fragments in the content frame. It starts
 * with the upgrade or fast registration fragment depending on the "userUpgrade" extra. The title
 * bar goes back, skips by finishing, or switches to SMS registration. Fragments call the public
 * methods to set the title, toggle title buttons, show a loading overlay and finish with
 * RESULT_OK. Touches hide the keyboard when no view handles them and record the touch height for
 * KeyboardHeightHelper.
 */
package com.pingan.gamecenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pingan.gamecenter.fragment.BaseLoginFragment;
import com.pingan.gamecenter.fragment.FastRegistrationFragment;
import com.pingan.gamecenter.fragment.SMSRegistrationFragment;
import com.pingan.gamecenter.fragment.UpgradeAccountFragment;
import com.pingan.gamecenter.resources.ResourceIds;
import com.pingan.game.deepseaglory.keyboard.KeyboardHeightHelper;
import com.pingan.gamecenter.util.KeyboardUtil;
import com.pingan.gamecenter.view.LoginTitleView;
import com.pingan.jkframe.util.DensityUtil;

public class NativeLoginActivity extends FragmentActivity {
    private LoginTitleView titleView;
    private FrameLayout contentLayout;
    private ImageView loadingAnim;
    private ImageView loadingText;
    private RelativeLayout loadingLayout;
    /**
     * Read by onBackPressed to decide whether the overlay must be hidden.
     */
    private volatile boolean loading;
    private KeyboardHeightHelper scroller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(AppResources.LayoutRes.activity_native_login);
        initViews();

        // Built after initViews because it needs the content frame found there; dispatchTouchEvent
        // uses it.
        scroller = new KeyboardHeightHelper(contentLayout);
    }

    private void initViews() {
        titleView = (LoginTitleView) findViewById(AppResources.IdRes.title);
        contentLayout = (FrameLayout) findViewById(AppResources.IdRes.content);
        titleView.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();// 点击跳过
            }
        });
        titleView.setRightBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new SMSRegistrationFragment()); // 切换到手机绑定
            }
        });

        // The first fragment is not put on the back stack, so pressing back from it finishes the
        // activity instead of leaving an empty frame.
        if (isUpgradeAccount()) {
            showFragment(new UpgradeAccountFragment(), false);
        } else {
            showFragment(new FastRegistrationFragment(), false);
        }
        // The overlay is added to the window's content root above the activity layout and stays
        // hidden until setLoading(true).
        loadingLayout = createLoadingView(this);
        ((ViewGroup) findViewById(android.R.id.content)).addView(loadingLayout, DensityUtil.LAYOUT_PARAMS);
        loadingLayout.setVisibility(View.GONE);

    }

    public LoginTitleView getTitleView() {
        return titleView;
    }

    public void showFragment(BaseLoginFragment fragment) {
        showFragment(fragment, true);
    }

    public void showFragment(BaseLoginFragment fragment, boolean pushBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out the current fragment; with addToBackStack, pressing back restores the
        // previous one.
        transaction.replace(AppResources.IdRes.content, fragment);
        if (pushBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void removeFragment(BaseLoginFragment fragment) {
        // The fragment is removed, then the last back-stack entry is popped. popBackStack runs
        // asynchronously after this call.
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        getSupportFragmentManager().popBackStack();
    }

    public void setTitle(String title) {
        // An empty title keeps the old text and switches to the setIsShowTxz(true) display
        // instead.
        if (!title.equals("")) {
            titleView.setTitleText(title);
            titleView.setIsShowTxz(false);
        } else {
            titleView.setIsShowTxz(true);

        }

    }

    public void setRightTextVisible(boolean visible) {
        titleView.setRightTextVisible(visible);
    }

    public void setRightButtonVisible(boolean visible) {
        titleView.setRightBtnVisible(visible);
    }

    private boolean isUpgradeAccount() {
        return getIntent().getBooleanExtra("userUpgrade", false);
    }

    public void finishWithResult() {
        // Callers started for a result get RESULT_OK with an empty Intent.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private RelativeLayout createLoadingView(Context context) {
        // Inflated with no parent, so the root's layout params are ignored;
        // DensityUtil.LAYOUT_PARAMS supplies them when the overlay is added.
        View loadingView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.loading_layout, null);
        loadingAnim = (ImageView) loadingView.findViewById(ResourceIds.ViewIds.loading_anim);
        loadingText = (ImageView) loadingView.findViewById(ResourceIds.ViewIds.loading_text);

        return (RelativeLayout) loadingView;
    }

    public void setLoading(boolean isLoading) {
        loading = isLoading;
        if (isLoading) {
            // The loading_anim drawable must be an AnimationDrawable; it animates only while the
            // overlay is visible.
            AnimationDrawable loadingAnimDrawable = (AnimationDrawable) loadingAnim.getDrawable();
            loadingAnimDrawable.start();
            loadingLayout.setVisibility(View.VISIBLE);
            // The content frame is made non-clickable while loading and clickable again
            // afterwards.
            contentLayout.setClickable(false);
        } else {
            AnimationDrawable loadingAnimDrawable = (AnimationDrawable) loadingAnim.getDrawable();
            loadingAnimDrawable.stop();
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setClickable(true);
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before super runs, while the window token is still valid.
        KeyboardUtil.hideKeyboard(this, getWindow().getDecorView().getWindowToken());
        // super pops the top fragment or finishes. The overlay is cleared afterwards so a back
        // press during loading does not leave it showing.
        super.onBackPressed();
        if (loading) {
            setLoading(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Child views get the touch first, and the keyboard is hidden only for a down event
        // nothing handled.
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!handled) {
                KeyboardUtil.hideKeyboardOnTouch(this, ev);
            }
            // Each down event records the touch y plus 50 px, truncated to int: a tap at y=400.7
            // gives 450.
            scroller.setOriginHeight((int) ev.getY() + 50);
        }
        return handled;
    }

}
