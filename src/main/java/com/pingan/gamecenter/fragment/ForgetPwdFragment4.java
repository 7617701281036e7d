/*
 * Confirms that the password was reset. Its only button removes this page and opens
 * TXZLoginFragment so the user can sign in with the new password; it reads no arguments and loads
 * no data.
 */
package com.pingan.gamecenter.fragment;

import android.view.View;
import android.widget.Button;

import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.R;

/**
 *<pre>
 *     desc   : 忘记密码-4
 *</pre>
 */
public class ForgetPwdFragment4 extends BaseLoginFragment {

    private Button returnButton;

    @Override
    public String getTitle() {
        return GameCenterManager.getContext().getString(R.string.login_forget_pwd_title);
    }

    @Override
    public RightViewType getRightViewType() {
        return RightViewType.TEXT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_forget_pwd_4;
    }

    @Override
    protected void initViews() {
        returnButton = (Button) findView(R.id.btn_return);
        returnButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            // Removing this page before showing login keeps the finished recovery pages from
            // staying behind it.
            activity.removeFragment(this);
            activity.showFragment(new TXZLoginFragment());
        }
    }

    @Override
    protected void initData() {

    }
}
