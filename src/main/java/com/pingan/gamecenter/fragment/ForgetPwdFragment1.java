/*
 * First step of a password reset: the user enters an account, requestReset sends it to the server,
 * and a success reply with reset type "mobile" replaces this fragment with ForgetPwdFragment2. The
 * uid, mobile number and mobileNoStr from the reply are passed to that step as arguments. Any
 * other reset type, or a non-"0000" code, shows a toast and stays on this screen. The footer shows
 * a help text with contact details.
 */
package com.pingan.gamecenter.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pingan.gamecenter.AppResources;
import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.api.LoginApi;
import com.pingan.gamecenter.entry.ForgetPwdEntry;
import com.pingan.gamecenter.view.LoginEditView;
import com.pingan.gamecenter.view.LoginFooterView;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ToastUtil;

/**
 * 忘记密码-步骤1
 */
public class ForgetPwdFragment1 extends BaseLoginFragment {

    private LoginEditView phoneEdit;
    private Button nextButton;
    private LoginFooterView footerView;

    @Override
    public String getTitle() {
        return GameCenterManager.getContext().getString(AppResources.StringRes.login_forget_pwd_title);
    }

    @Override
    public RightViewType getRightViewType() {
        // The title bar shows a text item on its right side.
        return RightViewType.TEXT;
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.fg_forget_pwd_1;
    }

    @Override
    protected void initViews() {
        phoneEdit = (LoginEditView) findView(AppResources.IdRes.edit_phone);
        nextButton = (Button) findView(AppResources.IdRes.btn_next);
        footerView = (LoginFooterView) findView(AppResources.IdRes.foot);

        nextButton.setOnClickListener(this);

        // The input accepts an account rather than only a phone number.
        phoneEdit.setLoginEditType(LoginEditView.LoginEditType.ACCOUNT);

        // The font tags color the contact details; Html.fromHtml turns them into styled text for
        // the footer.
        String contentHtml = "若您忘记了用户名且手机号已停用，又没有补充邮箱，" +
                "请发送您的身份证正反面照、手持证件照至邮箱：<font color='#F55C00'>support@mail.example</font> " +
                " 或拨打客服热线：<font color='#F55C00'>4000000000</font>帮您重置密码";
        footerView.setContentText(Html.fromHtml(contentHtml));
        footerView.setTitle(getString(AppResources.StringRes.login_tips));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes.btn_next) {
            requestReset();
        }
    }

    private void requestReset() {
        // Invalid input sends no request and leaves loading off.
        if (!phoneEdit.validate()) {
            return;
        }

        final String account = phoneEdit.getInputText();

        activity.setLoading(true);
        LoginApi.requestPasswordReset(account,  new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (!isAdded()) {
                    activity.setLoading(false);
                    return;
                }

                ForgetPwdEntry entry = new Gson().fromJson(s, ForgetPwdEntry.class);
                String errCode = entry.getErrorCode();
                switch (errCode) {
                    case "0000": {
                        // Only the "mobile" reset type moves on; any other type shows a toast and
                        // stays here.
                        if ("mobile".equals(entry.getResetType())) {
                            ForgetPwdFragment2 verificationFragment = new ForgetPwdFragment2();
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", entry.getUser().getUid());
                            bundle.putString("mobileNo", entry.getUser().getMobileNo());
                            bundle.putString("mobileNoStr", entry.getMobileNoStr());
                            verificationFragment.setArguments(bundle);
                            // This step is removed before step two is shown, and the user's uid
                            // and number travel only through the bundle.
                            activity.removeFragment(ForgetPwdFragment1.this);
                            activity.showFragment(verificationFragment);
                        } else {
                            ToastUtil.show(getActivity(), "暂不支持其他登录方式");
                        }
                    }
                    break;

                    default: {
                        ToastUtil.show(getActivity(), entry.getErrorMsg());
                    }
                    break;
                }
                // Loading is cleared after every parsed reply, including after moving to step two;
                // a detached fragment clears it in the early return above.
                activity.setLoading(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.log("VolleyError=" + volleyError.getMessage());
                activity.setLoading(false);
            }
        });
    }
}
