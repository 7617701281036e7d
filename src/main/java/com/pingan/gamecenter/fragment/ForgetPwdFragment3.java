/*
 * Lets the user set a new password for the uid received from ForgetPwdFragment2. The password is
 * validated, encrypted locally, and sent with the uid; a "0000" response replaces this page with
 * ForgetPwdFragment4. Any other response, a missing errorCode, a network error or an encryption
 * exception shows a toast or a log entry and clears the loading state.
 */
package com.pingan.gamecenter.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.R;
import com.pingan.gamecenter.crypto.PasswordEncryptor;
import com.pingan.gamecenter.api.LoginApi;
import com.pingan.gamecenter.entry.ForgetPwdEntry;
import com.pingan.gamecenter.view.LoginEditView;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ToastUtil;

/**
 *<pre>
 *     desc   : 忘记密码-3
 *</pre>
 */
public class ForgetPwdFragment3 extends BaseLoginFragment {

    private LoginEditView passwordInput;
    private Button confirmButton;

    /**
     * Both come from the arguments built by ForgetPwdFragment2; only uid is sent with the reset
     * request.
     */
    private String uid, sign;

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
        return R.layout.fg_forget_pwd_3;
    }

    @Override
    protected void initViews() {
        passwordInput = (LoginEditView) findView(R.id.edit_password);
        confirmButton = (Button) findView(R.id.btn_confirm);

        confirmButton.setOnClickListener(this);

        passwordInput.setLoginEditType(LoginEditView.LoginEditType.NEW_PASSWORD);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Requires arguments to be set, because getArguments is used here without a null check.
        uid = bundle.getString("uid");
        sign = bundle.getString("sign");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            submitNewPassword();
        }
    }

    /**
     * The request is sent only after validation passes and encryption succeeds.
     */
    private void submitNewPassword() {
        if (!passwordInput.validate()) {
            return;
        }
        String password = passwordInput.getInputText();

        // Loading starts before encryption, so the catch branch must turn it off again.
        activity.setLoading(true);
        try {
            // Only the encrypted form of the password is sent, using the key and transformation
            // held by PasswordEncryptor.
            password = PasswordEncryptor.encrypt(PasswordEncryptor.KEY, password, PasswordEncryptor.TRANSFORMATION);
        } catch (Exception e) {
            e.printStackTrace();
            // If encryption fails, no request is made and the user sees a generic reset-failed
            // toast.
            ToastUtil.show(activity, "重置密码失败");
            activity.setLoading(false);
            return;
        }
        LoginApi.resetPassword(uid, password, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    activity.setLoading(false);
                    return;
                }

                ForgetPwdEntry forgetPwdEntry = new Gson().fromJson(response, ForgetPwdEntry.class);
                // A response with no errorCode counts as a failure; the check also keeps the
                // switch below from receiving null.
                if (forgetPwdEntry.getErrorCode() == null) {
                    ToastUtil.show(activity, "重置密码失败");
                    activity.setLoading(false);
                    return;
                }

                switch (forgetPwdEntry.getErrorCode()) {
                    case "0000":
                        // On success the reset page is replaced by the confirmation page, so going
                        // back does not return to the form.
                        activity.removeFragment(ForgetPwdFragment3.this);
                        activity.showFragment(new ForgetPwdFragment4());
                        break;
                    default:
                        ToastUtil.show(activity, forgetPwdEntry.getErrorMsg());
                        break;
                }
                // Reached after both the success and the error-message branch, so loading is
                // always cleared here.
                activity.setLoading(false);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.log("VolleyError=" + error.getMessage());
                activity.setLoading(false);
            }
        });
    }
}
