/*
 * Runs phone-number registration with a password, an SMS code and, when the server asks for it, an
 * image captcha. initViews wires the clicks and asks the server, by device id, whether the captcha
 * row is shown, and initData sets the field types and loads the first captcha image. When the
 * phone field loses focus, checkPhoneExists queries the server and stores the answer in
 * phoneExists, which both sendSmsCode and submitRegistration check first. sendSmsCode requests an
 * OTP and starts the LoginFlow countdown on success. submitRegistration encrypts the password,
 * registers, and on success hands the returned sid to the inherited login(sid).
 */
package com.pingan.gamecenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pingan.gamecenter.AppResources;
import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.crypto.PasswordEncryptor;
import com.pingan.gamecenter.entry.LoginEntry;
import com.pingan.gamecenter.entry.OtpEntry;
import com.pingan.gamecenter.entry.ValidLoginEntry;
import com.pingan.gamecenter.entry.VcodeEntry;
import com.pingan.gamecenter.util.ButtonStateListener;
import com.pingan.gamecenter.util.KeyboardUtil;
import com.pingan.gamecenter.api.LoginApi;
import com.pingan.gamecenter.util.LoginFlow;
import com.pingan.gamecenter.util.DeviceInfo;
import com.pingan.gamecenter.view.LoginEditView;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ToastUtil;

/**
 * Gets its click callbacks through onClick, the verification button's enabled state and label
 * through setButtonState, and the Done action of the SMS-code field through onEditDone.
 */
public class SMSRegistrationFragment extends BaseLoginFragment implements ButtonStateListener, LoginEditView.OnEditDoneListener {

    private LoginEditView phoneEdit;
    private LoginEditView identifierEdit;
    private LoginEditView passwordEdit;
    private LoginEditView verificationEdit;
    private LinearLayout phoneLayout;
    private Button verificationButton;
    private Button confirmButton;
    private ImageView smsImage;
    private ImageView protocolImage;
    private ImageView identifierImage;

    /**
     * Latest captcha id and image, replaced on each successful refreshVcode response; it stays
     * null until the first one arrives, and a failed fetch leaves the previous value in place.
     */
    private VcodeEntry vcodeEntry;
    /**
     * Built with this fragment, the ButtonStateListener whose setButtonState updates the
     * verification button; startCountdown is called only after the OTP request returns "00".
     */
    private LoginFlow loginController = new LoginFlow(this);

    /**
     * Written only by the checkPhoneExists response; it starts false, so sending a code or
     * registering is not blocked until that query has answered true.
     */
    private boolean phoneExists = false;

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.fg_sms_registration;
    }

    @Override
    public String getTitle() {
        return GameCenterManager.getContext().getString(AppResources.StringRes.login_title_sms_registration);
    }

    @Override
    public RightViewType getRightViewType() {
        return RightViewType.NONE;
    }

    @Override protected void initViews() {
        phoneEdit = (LoginEditView) rootView.findViewById(AppResources.IdRes.edit_phone);
        identifierEdit = (LoginEditView) rootView.findViewById(AppResources.IdRes.edit_identifier);
        phoneLayout = (LinearLayout) rootView.findViewById(AppResources.IdRes.ll_phone);
        passwordEdit = (LoginEditView) rootView.findViewById(AppResources.IdRes.edit_password);
        verificationEdit = (LoginEditView) rootView.findViewById(AppResources.IdRes.edit_verification);
        verificationButton = (Button) rootView.findViewById(AppResources.IdRes.btn_verification);
        confirmButton = (Button) rootView.findViewById(AppResources.IdRes.btn_confirm);
        smsImage = (ImageView) rootView.findViewById(AppResources.IdRes.img_sms);
        protocolImage = (ImageView) rootView.findViewById(AppResources.IdRes.img_protocol);
        identifierImage = (ImageView) rootView.findViewById(AppResources.IdRes.img_identifier);

        verificationButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        smsImage.setOnClickListener(this);
        protocolImage.setOnClickListener(this);
        identifierImage.setOnClickListener(this);
        verificationEdit.setOnEditDoneListener(this);
        // Existence is checked only when focus leaves the phone field, so a number typed and
        // submitted without leaving the field has not been checked yet.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkPhoneExists();
                }
            }
        });
        // Asynchronous; until the server answers, the captcha row keeps its layout visibility, and
        // the focus chain is rebuilt once the answer arrives.
        updateIdentifierVisibility();
    }

    @Override
    protected void initData() {
        phoneEdit.setLoginEditType(LoginEditView.LoginEditType.PHONE);
        identifierEdit.setLoginEditType(LoginEditView.LoginEditType.IDENTIFIER);
        passwordEdit.setLoginEditType(LoginEditView.LoginEditType.PASSWORD);
        verificationEdit.setLoginEditType(LoginEditView.LoginEditType.VERIFICATION);
        // Builds the chain from the current visibility; updateIdentifierVisibility calls this
        // again after every change.
        updateNextFocus();
        // The SMS-code field ends the focus chain, so it gets the Done action; this fragment is
        // its edit-done listener, and onEditDone submits the form.
        verificationEdit.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
        // Fetched even while the captcha row may be hidden, so an image is ready if the row is
        // shown later.
        refreshVcode();
    }

    /**
     * Chain is phone, then captcha if visible, then password, then SMS code; a hidden captcha is
     * skipped by pointing phone straight at password.
     */
    private void updateNextFocus() {
        if (identifierEdit.getVisibility() == View.VISIBLE) {
            phoneEdit.setNextFocus(identifierEdit);
        } else {
            phoneEdit.setNextFocus(passwordEdit);
        }
        identifierEdit.setNextFocus(passwordEdit);
        passwordEdit.setNextFocus(verificationEdit);
    }

    @Override
    public void setButtonState(boolean isEnabled, String text) {
        verificationButton.setEnabled(isEnabled);
        verificationButton.setText(text);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.IdRes.btn_verification) {
            sendSmsCode();
        } else if (id == AppResources.IdRes.btn_confirm) {
            submitRegistration();
        } else if (id == AppResources.IdRes.img_sms) {
            // The SMS image switches to FastRegistrationFragment instead of submitting anything.
            activity.showFragment(new FastRegistrationFragment());
        } else if (id == AppResources.IdRes.img_protocol) {
            BaseLoginFragment fragment = new LoginWebFragment();
            // The same "title" and "url" bundle keys are used when TXZLoginFragment opens a footer
            // channel page.
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(AppResources.StringRes.login_title_pass_protocol));
            bundle.putString("url", "http://static.example/passport/pass-info/aggrement.html");
            fragment.setArguments(bundle);
            activity.showFragment(fragment);
        } else if (id == AppResources.IdRes.img_identifier) {
            refreshVcode();
        }
    }

    /**
     * Each response clears the typed captcha, because that text belongs to the image being
     * replaced; errors are only logged, so a failed fetch leaves vcodeEntry unchanged.
     */
    private void refreshVcode() {
        LoginApi.requestVcode(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }
                identifierEdit.clearText();
                Gson gson = new Gson();
                vcodeEntry = gson.fromJson(response, VcodeEntry.class);
                identifierImage.setImageBitmap(vcodeEntry.getVcodeBitmap());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.log("VolleyError=" + volleyError.getMessage());
            }
        });
    }

    /**
     * 通过手机号获取验证码
     */
    private boolean sendSmsCode() {
        // 手机号是否校验成功
        if (phoneExists) {
            // Uses the last stored existence answer; a number still being checked passes this
            // guard.
            phoneEdit.setErrorText(AppResources.StringRes.login_phone_exist);
            phoneEdit.setErrorTipVisible(true);
            return false;
        }
        if (phoneEdit.validate()) {
        } else {
            return false;
        }

        // 图像验证码是否校验成功
        String vcode = null;
        final String vcodeId;
        // The captcha is sent only while its row is visible; otherwise vcodeId and vcode go to the
        // request as null.
        if (identifierEdit.getVisibility() == View.VISIBLE) {
            // No captcha has loaded yet, so one is fetched and the send is abandoned; the user has
            // to tap again once the image appears.
            if (vcodeEntry == null) {
                refreshVcode();
                return false;
            }
            if (identifierEdit.validate()) {
                vcode = identifierEdit.getInputText();
                vcodeId = vcodeEntry.getVcodeId();
            } else {
                return false;
            }
        } else {
            vcodeId = null;
        }

        // Sends the OTP request, along with the captcha fields when the row is visible; the result
        // handling follows.
        LoginApi.requestOtp(phoneEdit.getInputText(), vcodeId, vcode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }
                Gson gson = new Gson();
                OtpEntry otpEntry = gson.fromJson(response, OtpEntry.class);
                // "00" starts the resend countdown; "0052" flags the captcha field, loads a new
                // image and asks the server again whether the row is needed; any other code loads
                // a new image and shows the server message.
                switch (otpEntry.getReturnId()) {
                    case "00":
                        loginController.startCountdown();
                        break;
                    case "0052":
                        // 验证码错误
                        identifierEdit.setErrorTipVisible(true);
                        refreshVcode();
                        updateIdentifierVisibility();
                        break;
                    default:
                        refreshVcode();
                        ToastUtil.show(getActivity(), otpEntry.getMessage());
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.log("VolleyError=" + volleyError.getMessage());
            }
        });
        // True means only that the request was queued; callers here ignore the result.
        return true;
    }

    /**
     * 根据校验结果决定是否显示图形验证码
     */
    private void updateIdentifierVisibility() {
        // With no device id the server is not asked and the captcha row is shown.
        String deviceId = DeviceInfo.getDeviceId(getContext());
        if (TextUtils.isEmpty(deviceId)) {
            identifierEdit.setVisibility(View.VISIBLE);
            identifierImage.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
            updateNextFocus();
        } else {
            // Only error code "0000" hides the captcha row and phoneLayout; any other code or a
            // network error shows them.
            LoginApi.checkValidLogin(deviceId, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    ValidLoginEntry entry = new Gson().fromJson(response, ValidLoginEntry.class);
                    if ("0000".equals(entry.getErrorCode())) {
                        identifierEdit.setVisibility(View.GONE);
                        identifierImage.setVisibility(View.GONE);
                        phoneLayout.setVisibility(View.GONE);
                    } else {
                        identifierEdit.setVisibility(View.VISIBLE);
                        identifierImage.setVisibility(View.VISIBLE);
                        phoneLayout.setVisibility(View.VISIBLE);
                    }
                    // Re-linking focus after the change keeps the phone field from moving to a
                    // hidden captcha field.
                    updateNextFocus();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    LogUtil.log("VolleyError=" + volleyError.getMessage());
                    identifierEdit.setVisibility(View.VISIBLE);
                    identifierImage.setVisibility(View.VISIBLE);
                    phoneLayout.setVisibility(View.VISIBLE);
                    updateNextFocus();
                }
            });
        }
    }

    /**
     * 提交普通用户注册数据
     */
    private boolean submitRegistration() {
        // Checks run in order: existing phone, phone format, password, SMS code. The first failure
        // stops the submit and leaves its own error on screen.
        if (phoneExists) {
            phoneEdit.setErrorText(AppResources.StringRes.login_phone_exist);
            phoneEdit.setErrorTipVisible(true);
            return false;
        }
        // 手机号是否校验成功
        if (phoneEdit.validate()) {
        } else {
            return false;
        }
        // 密码是否校验成功
        if (passwordEdit.validate()) {
        } else {
            return false;
        }
        // 手机验证码是否校验成功
        if (verificationEdit.validate()) {
        } else {
            return false;
        }

        final String phone = phoneEdit.getInputText();
        final String password = passwordEdit.getInputText();
        final String verification = verificationEdit.getInputText();

        // Loading is cleared on every path except "0000", where it stays on while login(sid) takes
        // over; a response arriving after detach also clears it.
        activity.setLoading(true);

        String encryptedPassword = "";
        try {
            encryptedPassword = PasswordEncryptor.encrypt(PasswordEncryptor.KEY, password, PasswordEncryptor.TRANSFORMATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LoginApi.register(phone, encryptedPassword, verification, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    activity.setLoading(false);
                    return;
                }
                Gson gson = new Gson();
                LoginEntry entry = gson.fromJson(response, LoginEntry.class);
                // "0000" logs in with the returned sid, "0065" flags the SMS-code field and
                // re-checks captcha visibility, and any other code shows the server's error
                // message.
                switch (entry.getErrorCode()) {
                    case "0000":
                        login(entry.getSid());
                        break;
                    case "0065":
                        verificationEdit.setErrorTipVisible(true);
                        activity.setLoading(false);
                        updateIdentifierVisibility();
                        break;
                    default:
                        ToastUtil.show(getActivity(), entry.getErrorMsg());
                        activity.setLoading(false);
                        break;
                }
                // Runs after every response that reaches the switch, success included, so a used
                // captcha is never reused.
                refreshVcode();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.log("VolleyError=" + volleyError.getMessage());
                activity.setLoading(false);
            }
        });
        return true;
    }

    /**
     * 在客户端自动检测该手机是否已存在
     */
    private boolean checkPhoneExists() {
        // The server is queried only for a number that passes local validation; an invalid one
        // leaves phoneExists unchanged.
        if (phoneEdit.validate()) {
        } else {
            return false;
        }

        String phone = phoneEdit.getInputText();
        String encryptedPhone = "";
        try {
            // The phone number is encrypted with the same key and transformation as the
            // registration password before it is sent.
            encryptedPhone = PasswordEncryptor.encrypt(PasswordEncryptor.KEY, phone, PasswordEncryptor.TRANSFORMATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginApi.queryPhoneExists(encryptedPhone, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }
                ValidLoginEntry entry = new Gson().fromJson(response, ValidLoginEntry.class);
                // An existing number sets the flag and error text, and a free one clears both; a
                // network error keeps the previous flag.
                if (entry.isExist()) {
                    phoneEdit.setErrorText(AppResources.StringRes.login_phone_exist);
                    phoneEdit.setErrorTipVisible(true);
                    phoneExists = true;
                } else {
                    phoneEdit.setErrorTipVisible(false);
                    phoneExists = false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.log("VolleyError=" + volleyError.getMessage());
            }
        });
        return true;
    }

    /**
     * Submits first, then hides the keyboard using the window token of the activity's decor view.
     */
    @Override
    public void onEditDone() {
        submitRegistration();

        KeyboardUtil.hideKeyboard(getContext(), activity.getWindow().getDecorView().getWindowToken());
    }
}
