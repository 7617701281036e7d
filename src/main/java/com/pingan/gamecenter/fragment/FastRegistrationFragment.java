/*
 * Drives a two-step phone sign-in screen: the user enters a phone number, then a one-time code,
 * and the fragment logs in or registers depending on the server's answer about that number. Which
 * step is current is held only in the visibility of phoneEdit and verificationLayout;
 * switchEditView changes it, while submitCurrentStep, handleBack and onClick read it to decide
 * what to do. Asking for the code may first need an image code: checkValidLogin sets needImgCode,
 * fetchVcode keeps vcodeEntry and vcodeId current, and showImgCodeDialog collects imgCodeInput
 * before requestOtp sends all three. Every server call is an asynchronous Volley request whose
 * JSON reply is parsed with Gson, and most reply listeners return early once the fragment is no
 * longer added.
 */
package com.pingan.gamecenter.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pingan.gamecenter.AppResources;
import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.NativeLoginActivity;
import com.pingan.gamecenter.util.ButtonStateListener;
import com.pingan.gamecenter.util.FooterListener;
import com.pingan.gamecenter.util.KeyboardUtil;
import com.pingan.gamecenter.api.LoginApi;
import com.pingan.gamecenter.util.LoginFlow;
import com.pingan.gamecenter.entry.ChannelEntry;
import com.pingan.gamecenter.entry.FooterItem;
import com.pingan.gamecenter.entry.LoginEntry;
import com.pingan.gamecenter.entry.OtpEntry;
import com.pingan.gamecenter.entry.ValidLoginEntry;
import com.pingan.gamecenter.entry.VcodeEntry;
import com.pingan.gamecenter.util.DeviceInfo;
import com.pingan.gamecenter.view.LoginEditView;
import com.pingan.gamecenter.view.LoginFooterView;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ToastUtil;

public class FastRegistrationFragment extends BaseLoginFragment implements ButtonStateListener,
        FooterListener.NavigatorListener, LoginEditView.OnEditDoneListener {

    private LoginEditView phoneEdit;
    /**
     * Code input for the second step; its validity gates login().
     */
    private LoginEditView verificationEdit;
    /**
     * Container of the code step; VISIBLE here means the screen is on the code step.
     */
    private LinearLayout verificationLayout;
    /**
     * Bound anew to the input inside each image-code dialog; null until the first dialog is shown.
     */
    private LoginEditView identifierEdit;
    private Button verifyButton;
    private Button confirmButton;

    private ImageView imgCodeView;
    private LoginFooterView footerView;
    /**
     * Latest parsed image-code reply; null until a fetchVcode request succeeds, and kept unchanged
     * when a later fetch fails.
     */
    private VcodeEntry vcodeEntry;

    /**
     * Text confirmed in the image-code dialog; empty until then and never reset here, so later
     * code requests resend it until the dialog confirms new text.
     */
    private String imgCodeInput = "";
    /**
     * Id of the image the user was shown, sent with the code request; null until an image-code
     * reply is available.
     */
    private String vcodeId = null;
    /**
     * Starts false; checkValidLogin sets it true when there is no device id, the check reply is
     * not "0000", or the check request fails.
     */
    private boolean needImgCode = false;

    /**
     * Built with this fragment; startCountdown runs after a successful code request, and this
     * fragment implements ButtonStateListener, whose setButtonState sets the verify button's state
     * and text.
     */
    private LoginFlow loginFlow = new LoginFlow(this);

    /**
     * Steps handled by switchEditView: EDIT_PHONE shows only the phone field, EDIT_IMG_CODE hides
     * both inputs, EDIT_OTP shows the code step and may start a code request.
     */
    public enum EditViewType {
        EDIT_PHONE,
        EDIT_IMG_CODE,
        EDIT_OTP
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.fg_fast_registration;
    }

    @Override
    public String getTitle() {
        // Landscape and portrait use different title strings.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return GameCenterManager.getContext().getString(AppResources.StringRes.login_title_fast_registration);
        }
        return GameCenterManager.getContext().getString(AppResources.StringRes.login_title_fast_registration_port);
    }

    @Override
    public RightViewType getRightViewType() {
        return RightViewType.NONE;
    }

    @Override
    protected void initViews() {
        phoneEdit = (LoginEditView) rootView.findViewById(AppResources.IdRes.edit_phone);
        verificationEdit = (LoginEditView) rootView.findViewById(AppResources.IdRes.edit_verification);
        verificationLayout = (LinearLayout) rootView.findViewById(AppResources.IdRes.ll_verification);
        verifyButton = (Button) rootView.findViewById(AppResources.IdRes.btn_verification);
        confirmButton = (Button) rootView.findViewById(AppResources.IdRes.btn_confirm);
        footerView = (LoginFooterView) rootView.findViewById(AppResources.IdRes.foot);

        verifyButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        verificationEdit.setOnEditDoneListener(this);

        // The screen always opens on the phone step.
        switchEditView(EditViewType.EDIT_PHONE);
    }

    @Override
    protected void initData() {
        phoneEdit.setLoginEditType(LoginEditView.LoginEditType.PHONE);
        verificationEdit.setLoginEditType(LoginEditView.LoginEditType.VERIFICATION);

        setFocusChain();
        // The code field gets a Done action and no fullscreen editor in landscape.
        verificationEdit.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);

        // Orientations other than landscape or portrait leave the footer title unset.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            footerView.setTitle(getString(AppResources.StringRes.login_other_channels));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT){
            footerView.setTitle(getString(AppResources.StringRes.login_other_channels_port));
        }
        footerView.setImageResource(AppResources.DrawableRes.login_pass_regist_protocol);
        // The agreement image starts hidden; tapping it opens the agreement page in a
        // LoginWebFragment.
        footerView.setIsShowImage(false);
        footerView.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseLoginFragment fragment = new LoginWebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(AppResources.StringRes.login_title_pass_protocol));
                bundle.putString("url", "http://h1.static.example/passport/pass-info/aggrement.html");
                fragment.setArguments(bundle);
                activity.showFragment(fragment);
            }
        });

        // The three requests below run in parallel and their replies may arrive in any order, so
        // vcodeEntry, the footer items and needImgCode each fill in independently.
        initLeftButton();
        setPhoneFocusListener();
        fetchVcode();
        loadChannels();
        checkValidLogin();
    }

    private void initLeftButton() {
        // The title bar's left button steps back from the code step instead of leaving the screen
        // at once.
        final NativeLoginActivity loginActivity = getLoginActivity();
        loginActivity.getTitleView().setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack(loginActivity);
            }
        });
    }

    /**
     * When the phone field's input loses focus, submitCurrentStep runs, so moving away with a
     * valid number advances to the code step.
     */
    public void setPhoneFocusListener(){
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!phoneEdit.isInputFocused()){
                    submitCurrentStep();
                }
            }
        });
    }

    /**
     * Re-run after every needImgCode update; it always links the phone field to the code field,
     * whatever that flag holds.
     */
    private void setFocusChain(){
        phoneEdit.setNextFocus(verificationEdit);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.btn_verification) {
            // Requests the code at once when no image code is needed, one was already entered, or
            // the code step is not showing; otherwise the device check is repeated and the dialog
            // opens. Example: needImgCode true, imgCodeInput "" and code step visible leads to the
            // dialog.
            if (!needImgCode || !imgCodeInput.isEmpty() || (verificationLayout.getVisibility() != View.VISIBLE)) {
                requestOtp();
            } else {
                checkValidLogin();
                showImgCodeDialog();
            }

        } else if (id == AppResources.IdRes.btn_confirm) {
            submitCurrentStep();
        }
    }

    /**
     * Advances the step: a valid number on the phone step moves to the code step, a valid code on
     * the code step logs in, and invalid input does nothing.
     */
    public void submitCurrentStep(){
        if (phoneEdit.getVisibility() == View.VISIBLE && phoneEdit.validate()) {
            switchEditView(EditViewType.EDIT_OTP);

        } else if (verificationLayout.getVisibility() == View.VISIBLE && verificationEdit.validate()) {
            login();
        }
    }

    /**
     * Inflates a new dialog on each call and rebinds identifierEdit and imgCodeView to it; the
     * verify button stays disabled while the dialog is open and each way of closing re-enables it.
     */
    private void showImgCodeDialog() {
        if (vcodeEntry == null) {
            fetchVcode();
        }
        View view = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.img_code_dialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final AlertDialog dialog = builder.setView(view).create();
        Button button = (Button) view.findViewById(AppResources.IdRes.btn_confirm);
        Button close = (Button) view.findViewById(AppResources.IdRes.img_code_close);

        identifierEdit = (LoginEditView) view.findViewById(AppResources.IdRes.edit_identifier);
        identifierEdit.setLoginEditType(LoginEditView.LoginEditType.IDENTIFIER);
        imgCodeView = (ImageView) view.findViewById(AppResources.IdRes.img_identifier);
        // the image code may still be loading; fetchVcode() fills the view once it arrives
        if (vcodeEntry != null) {
            // Takes the id of the image about to be shown, so the request matches what the user
            // sees.
            vcodeId = vcodeEntry.getVcodeId();
        }
        identifierEdit.clearText();
        if (vcodeEntry != null) {
            imgCodeView.setImageBitmap(vcodeEntry.getVcodeBitmap());
        }

        identifierEdit.setNextFocus(identifierEdit);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyButton.setEnabled(true);
                dialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only validated text is kept; the dialog then closes and the code request goes
                // out with it.
                if (identifierEdit.validate()) {
                    imgCodeInput = identifierEdit.getInputText();
                    verifyButton.setEnabled(true);
                    dialog.dismiss();
                    requestOtp();
                }
            }
        });
        identifierEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing input focus in the dialog closes it without saving the text.
                if (!identifierEdit.isInputFocused()) {
                    verifyButton.setEnabled(true);
                    dialog.dismiss();
                }
            }
        });

        imgCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new image makes the typed text stale, so it is cleared along with the fetch.
                fetchVcode();
                identifierEdit.clearText();
            }
        });
        dialog.show();
        // Disabled after show so the button cannot open a second dialog.
        verifyButton.setEnabled(false);

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            // Landscape width is four ninths of the first entry from getScreenSize, divided before
            // multiplying: 1920 gives 1920 / 9 = 213, then 213 * 4 = 852.
            dialog.getWindow().setLayout(DeviceInfo.getScreenSize(getContext())[0] / 9 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Covers closings that skip the button listeners, such as the back key.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                verifyButton.setEnabled(true);
            }
        });
    }

    /**
     * From the code step, back returns to the phone step and keeps the entered number; from the
     * phone step it leaves through the activity.
     */
    private void handleBack(NativeLoginActivity activity) {
        if (verificationLayout.getVisibility() == View.VISIBLE) {
            switchEditView(EditViewType.EDIT_PHONE);

        } else if (phoneEdit.getVisibility() == View.VISIBLE){
            activity.onBackPressed();
        }
    }

    @Override
    public void setButtonState(boolean vcode_btn_enable, String timeout_text) {
        // Sets the verify button from the ButtonStateListener callback, replacing its label with
        // the given text.
        verifyButton.setEnabled(vcode_btn_enable);
        verifyButton.setText(timeout_text);
    }

    @Override
    public void onFooterItemClick(FooterItem footerItem) {
        // Footer items are matched by their localized display name; items matching neither name
        // open their URL in a web page titled with the item name.
        if (footerItem.getName().equals(getString(AppResources.StringRes.login_footer_item_name_pass))) {
            activity.showFragment(new TXZLoginFragment());
        } else if (footerItem.getName().equals(getString(AppResources.StringRes.login_footer_item_name_visitor))) {
            activity.showFragment(new UpgradeAccountFragment());
        } else {
            LoginWebFragment fragment = new LoginWebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", footerItem.getName());
            bundle.putString("url", footerItem.getUrl());
            fragment.setArguments(bundle);
            activity.showFragment(fragment);
        }
    }

    /**
     * On success replaces vcodeEntry and vcodeId and redraws the dialog image if a dialog was ever
     * shown; failures are only logged, so the previous image stays in use.
     */
    private void fetchVcode() {
        LoginApi.requestVcode(new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (!isAdded()) {
                    return;
                }
                vcodeEntry = new Gson().fromJson(s, VcodeEntry.class);
                vcodeId = vcodeEntry.getVcodeId();
                if (imgCodeView != null) {
                    imgCodeView.setImageBitmap(vcodeEntry.getVcodeBitmap());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.log("VolleyError=" + volleyError.getMessage());
            }
        });
    }

    /**
     * Sends the phone number with vcodeId, which may be null, and imgCodeInput, which may be
     * empty; the reply is handled asynchronously, and the method always returns true.
     */
    private boolean requestOtp() {
        LoginApi.requestOtp(phoneEdit.getInputText(), vcodeId, imgCodeInput,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if (!isAdded()) {
                            return;
                        }
                        OtpEntry otpResult = new Gson().fromJson(response, OtpEntry.class);
                        String resultId = otpResult.getReturnId();
                        // "00" starts the countdown; "0052" fetches a new image, repeats the
                        // device check and reopens the dialog with its error tip; any other code
                        // fetches a new image, shows the server message and reopens the dialog.
                        switch (resultId) {
                            case "00":
                                loginFlow.startCountdown();

                                break;
                            case "0052":
                                fetchVcode();
                                checkValidLogin();
                                showImgCodeDialog();
                                // identifierEdit here is the input of the dialog just opened by
                                // the line above.
                                identifierEdit.setErrorTipVisible(true);
                                break;
                            default:
                                fetchVcode();
                                ToastUtil.show(getActivity(), otpResult.getMessage());
                                showImgCodeDialog();
                                break;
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

    private void loadChannels() {
        LoginApi.requestChannels(new Response.Listener<String>() {

            @Override
            public void onResponse(final String response) {
                if (!isAdded()) {
                    return;
                }

                ChannelEntry entry = new Gson().fromJson(response, ChannelEntry.class);
                // The footer is filled only for "0000"; other codes and request errors leave it
                // empty.
                if ("0000".equals(entry.getErrorCode())) {
                    footerView.setFooterItems(buildFooterItems(entry, true), FastRegistrationFragment.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.log("VolleyError=" + volleyError.getMessage());
            }
        });
    }

    private void switchEditView(EditViewType type) {
        switch (type) {
            case EDIT_PHONE:
                phoneEdit.setVisibility(View.VISIBLE);
                verificationLayout.setVisibility(View.GONE);
                confirmButton.setText(AppResources.StringRes.login_fast_registration_next);
                break;
            case EDIT_IMG_CODE:
                phoneEdit.setVisibility(View.GONE);
                verificationLayout.setVisibility(View.GONE);
                confirmButton.setText(AppResources.StringRes.login_fast_registration_next);
                break;
            case EDIT_OTP:
                phoneEdit.setVisibility(View.GONE);
                verificationLayout.setVisibility(View.VISIBLE);
                confirmButton.setText(AppResources.StringRes.login_confirm_fast_registration_port);
                // Entering the code step focuses the code field and, when the verify button is
                // enabled, starts the code request: through the dialog if an image code is needed,
                // directly otherwise.
                verificationEdit.requestInputFocus();
                // A disabled verify button, for example while an image dialog is open, means no
                // new request is started.
                if (needImgCode && verifyButton.isEnabled()) {
                    showImgCodeDialog();
                } else if (verifyButton.isEnabled()) {
                    requestOtp();
                }
                break;
        }
    }

    private void checkValidLogin() {
        String device_id = DeviceInfo.getDeviceId(getContext());
        // With no device id the server is not asked and the image code is always required.
        if (TextUtils.isEmpty(device_id)) {
            needImgCode = true;
            setFocusChain();
            return;
        }
        LoginApi.checkValidLogin(device_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A "0000" reply means no image code is needed; any other code means one is.
                if ("0000".equals(new Gson().fromJson(response, ValidLoginEntry.class)
                        .getErrorCode())) {
                    needImgCode = false;
                } else {
                    needImgCode = true;
                }
                setFocusChain();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.log("VolleyError=" + volleyError.getMessage());
                needImgCode = true;
                setFocusChain();
            }
        });
    }

    private boolean login() {
        // Checks both fields again because onEditDone calls this directly without going through
        // submitCurrentStep.
        if (!phoneEdit.validate()) {
            return false;
        } else if (!verificationEdit.validate()) {
            return false;
        }

        final String phone = phoneEdit.getInputText();
        final String code = verificationEdit.getInputText();

        // Loading stays on across both requests; it is cleared on failure, on a detached fragment,
        // or in the error branches of the chosen login call.
        activity.setLoading(true);
        LoginApi.checkRegistered(phone,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (!isAdded()) {
                            activity.setLoading(false);
                            return;
                        }

                        ValidLoginEntry validLoginEntry = new Gson().fromJson(s, ValidLoginEntry.class);
                        // "0049" goes to loginWithPhone; every other code goes to
                        // loginWithPhoneNoRegister.
                        if ("0049".equals(validLoginEntry.getErrorCode())) {
                            loginWithPhone(phone, code);
                        } else {
                            loginWithPhoneNoRegister(phone, code);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        activity.setLoading(false);
                        LogUtil.log("VolleyError=" + error.getMessage());
                    }
                });
        return true;
    }

    private boolean loginWithPhone(final String phone, final String code) {
        LoginApi.loginWithPhone(phone, code,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) {
                            activity.setLoading(false);
                            return;
                        }

                        LoginEntry entry = new Gson().fromJson(response, LoginEntry.class);
                        // "0000" hands the session id to login(String); "0065" shows the code
                        // field's error tip and repeats the device check; "0088" switches to
                        // account login; other codes show the server message.
                        switch (entry.getErrorCode()) {
                            case "0000":
                                // Loading is not cleared on this path; login(String) takes over
                                // from here.
                                login(entry.getSid());
                                break;
                            case "0065":
                                verificationEdit.setErrorTipVisible(true);
                                activity.setLoading(false);
                                checkValidLogin();
                                break;
                            case "0088":
                            {
                                activity.showFragment(new TXZLoginFragment());
                                ToastUtil.show(getActivity(), "请使用账号登录");
                                activity.setLoading(false);
                            }
                            break;
                            default: {
                                ToastUtil.show(getActivity(), entry.getErrorMsg());
                                activity.setLoading(false);
                            }
                            break;
                        }
                        // After every parsed reply, a new image code is fetched so the next code
                        // request has a fresh one.
                        fetchVcode();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtil.log("VolleyError=" + volleyError.getMessage());
                        activity.setLoading(false);
                    }
                });
        return true;
    }

    private boolean loginWithPhoneNoRegister(final String phone, final String code) {
        LoginApi.loginWithPhoneNoRegister(phone, code, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    activity.setLoading(false);
                    return;
                }

                LoginEntry entry = new Gson().fromJson(response, LoginEntry.class);
                // Same handling as loginWithPhone except there is no "0088" branch.
                switch (entry.getErrorCode()) {
                    case "0000":
                        login(entry.getSid());
                        break;
                    case "0065":
                        verificationEdit.setErrorTipVisible(true);
                        activity.setLoading(false);
                        checkValidLogin();
                        break;
                    default: {
                        ToastUtil.show(getActivity(), entry.getErrorMsg());
                        activity.setLoading(false);
                    }
                    break;
                }
                // A fresh image code is fetched after every parsed reply, as in loginWithPhone.
                fetchVcode();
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



    @Override
    public void onEditDone() {
        // Triggered by the code field's edit-done callback; login validates both fields before
        // sending, then the keyboard is hidden either way.
        login();
        KeyboardUtil.hideKeyboard(getContext(),activity.getWindow().getDecorView().getWindowToken());
    }
}
