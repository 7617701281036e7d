/*
 * Runs the second step of password recovery: it shows the account's phone number, loads a graphic
 * captcha, sends an SMS code once the captcha is typed, and checks that code. On success it asks
 * for a reset signature and hands uid and sign to ForgetPwdFragment3, replacing itself. The
 * captcha held in vcodeEntry is refreshed after every OTP request that does not return "00" and
 * after every verification response, so each request pairs with a fresh image. The SMS button's
 * enabled state and label come from LoginFlow calling back into setButtonState.
 */
package com.pingan.gamecenter.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.R;
import com.pingan.gamecenter.util.ButtonStateListener;
import com.pingan.gamecenter.api.LoginApi;
import com.pingan.gamecenter.util.LoginFlow;
import com.pingan.gamecenter.entry.ForgetPwdEntry2;
import com.pingan.gamecenter.entry.ForgetPwdOtpEntry;
import com.pingan.gamecenter.entry.OtpEntry;
import com.pingan.gamecenter.entry.VcodeEntry;
import com.pingan.gamecenter.view.LoginEditView;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ToastUtil;

/**
 *<pre>
 *     desc   : 忘记密码-2
 *</pre>
 */
public class ForgetPwdFragment2 extends BaseLoginFragment implements ButtonStateListener {

    private TextView phoneText;
    private ImageView identifierImage;
    private LoginEditView identifierInput;
    private LoginEditView verificationInput;
    private Button verificationButton, nextButton;
    /**
     * This fragment is passed in as the ButtonStateListener. setButtonState is that
     * interface's callback for the SMS-code button.
     */
    private LoginFlow otpPresenter = new LoginFlow(this);

    /**
     * Latest parsed captcha response; its id is sent with the OTP request, so it must belong to
     * the image on screen. It stays null until the first fetch succeeds.
     */
    private VcodeEntry vcodeEntry;

    /**
     * Read once from the fragment arguments; uid is sent with every request in this flow.
     */
    private String uid, mobileNo;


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
        return R.layout.fg_forget_pwd_2;
    }

    @Override
    protected void initViews() {
        phoneText = (TextView) findView(R.id.tv_phone);
        identifierInput = (LoginEditView) findView(R.id.edit_identifier);
        verificationInput = (LoginEditView) findView(R.id.edit_verification);
        identifierImage = (ImageView) findView(R.id.img_identifier);
        verificationButton = (Button) findView(R.id.btn_verification);
        nextButton = (Button) findView(R.id.btn_next);

        identifierImage.setOnClickListener(this);
        verificationButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        identifierInput.setLoginEditType(LoginEditView.LoginEditType.IDENTIFIER);
        verificationInput.setLoginEditType(LoginEditView.LoginEditType.VERIFICATION);
        identifierInput.setNextFocus(verificationInput);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments uid stays null and the phone label is left unset, but a captcha is
        // still fetched.
        if (null != bundle) {
            uid = bundle.getString("uid");
            mobileNo = bundle.getString("mobileNo");

            String mobileNoStr = bundle.getString("mobileNoStr");
            // The display form of the number is wrapped in a strong tag, so it renders in bold
            // through Html.fromHtml.
            phoneText.setText(Html.fromHtml("手机号码：<strong>" + mobileNoStr + "</strong>"));
        }
        // The first captcha is loaded as soon as the page opens, so vcodeEntry is usually set
        // before the user taps the SMS button.
        fetchVcodeImage();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_verification) {
            requestOtp();
        } else if (id == R.id.btn_next) {
            submitVerification();
        } else if (id == R.id.img_identifier) {
            fetchVcodeImage();
        }
    }

    /**
     * LoginFlow calls this while counting down, for example disabled with the remaining seconds,
     * then enabled again when the countdown ends.
     */
    @Override
    public void setButtonState(boolean clickable, String countdown) {
        verificationButton.setEnabled(clickable);
        verificationButton.setText(countdown);
    }

    // 获取图形验证码
    private void fetchVcodeImage() {
        LoginApi.requestVcode(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A response that arrives after the fragment was detached is dropped, so no views
                // are touched.
                if (!isAdded()) {
                    return;
                }
                // The typed captcha is cleared so text entered for the old image is never sent
                // with the new id.
                identifierInput.clearText();
                vcodeEntry = new Gson().fromJson(response, VcodeEntry.class);
                identifierImage.setImageBitmap(vcodeEntry.getVcodeBitmap());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.log("VolleyError=" + error.getMessage());
            }
        });
    }

    // 请求验证码
    private boolean requestOtp() {
        // 判断图形验证码是否输入
        if (!identifierInput.validate()) {
            return false;
        }
        // 判断图像验证码是否获取
        if (null == vcodeEntry) {
            // No captcha has loaded yet, so one is fetched and nothing is sent; the user has to
            // tap again.
            fetchVcodeImage();
            return false;
        }
        String identifier = identifierInput.getInputText();
        // Sends the id of the shown captcha together with the text typed for it, so the server can
        // check them as a pair.
        LoginApi.sendForgetPwdOtp(uid, vcodeEntry.getVcodeId(), identifier, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }
                OtpEntry otpEntry = new Gson().fromJson(response, OtpEntry.class);
                switch (otpEntry.getReturnId()) {
                    case "00": // 获取验证码成功
                        // The countdown keeps the SMS button disabled until LoginFlow re-enables
                        // it through setButtonState.
                        otpPresenter.startCountdown();
                        break;
                    case "0052": // 验证码错误
                        // The captcha field shows its error tip and a new image replaces the
                        // rejected one.
                        identifierInput.setErrorTipVisible(true);
                        fetchVcodeImage();
                        break;
                    default:
                        // Any other return id gets a new captcha and the server's message as a
                        // toast.
                        fetchVcodeImage();
                        ToastUtil.show(getActivity(), otpEntry.getMessage());
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.log("VolleyError=" + error.getMessage());
            }
        });

        // True only means the request was dispatched, not that an SMS was sent.
        return true;
    }

    /**
     * Checks the SMS code; both fields must pass validation, so the captcha field has to be filled
     * too. Returns true once the request is sent.
     */
    private boolean submitVerification() {
        if (!identifierInput.validate()) {
            return false;
        }
        if (!verificationInput.validate()) {
            return false;
        }
        String code = verificationInput.getInputText();
        // Loading stays on until a response: each failure path clears it, and on success
        // goToResetPassword clears it.
        activity.setLoading(true);
        LoginApi.checkForgetPwdOtp(uid, code, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    activity.setLoading(false);
                    return;
                }

                ForgetPwdOtpEntry otpEntry = new Gson().fromJson(response, ForgetPwdOtpEntry.class);
                switch (otpEntry.getReturnId()) {
                    // On "00" loading is left on, because goToResetPassword turns it off when its
                    // own request finishes; the captcha refresh after the switch runs in both
                    // cases.
                    case "00":
                        // 验证码校验成功
                        goToResetPassword();
                        break;
                    default:
                        ToastUtil.show(getActivity(), otpEntry.getMessage());
                        activity.setLoading(false);
                        break;
                }

                // 刷新图像验证码
                fetchVcodeImage();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.log("VolleyError=" + error.getMessage());
                activity.setLoading(false);
            }
        });

        return true;
    }

    /**
     * Fetches the uid and signature that the reset page needs; the fragment switch happens only
     * when errorCode is "0000".
     */
    private void goToResetPassword() {
        LoginApi.getForgetPwdSign(uid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    activity.setLoading(false);
                    return;
                }
                ForgetPwdEntry2 forgetPwdEntry2 = new Gson().fromJson(response, ForgetPwdEntry2.class);
                switch (forgetPwdEntry2.getErrorCode()) {
                    case "0000":
                        // 修改密码
                        ForgetPwdFragment3 resetPasswordFragment = new ForgetPwdFragment3();
                        // These keys, uid and sign, are the ones ForgetPwdFragment3.initData
                        // reads.
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", forgetPwdEntry2.getUid());
                        bundle.putString("sign", forgetPwdEntry2.getSign());
                        resetPasswordFragment.setArguments(bundle);

                        // This page is removed before the next is shown, so it is not kept behind
                        // the reset page.
                        activity.removeFragment(ForgetPwdFragment2.this);
                        activity.showFragment(resetPasswordFragment);
                        break;
                    default:
                        ToastUtil.show(getActivity(), forgetPwdEntry2.getErrorMsg());
                        break;
                }
                // Loading is cleared after both the success and the failure branch.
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
