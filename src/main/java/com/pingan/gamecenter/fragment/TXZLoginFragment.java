/*
 * Handles account and password login, with an image captcha that is added only after the server
 * reports too many failed attempts. initViews wires the clicks, and initData sets the field types,
 * picks the footer title for the current orientation, links the footer image to fast registration
 * and loads the login channels. login validates, encrypts the password and calls LoginApi.login. A
 * failed attempt whose error count reaches the allowed maximum sets identifierRequired, which
 * reveals the captcha and makes it part of every later attempt. Footer clicks come back through
 * onFooterItemClick, which routes by item name.
 */
package com.pingan.gamecenter.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pingan.gamecenter.AppResources;
import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.crypto.PasswordEncryptor;
import com.pingan.gamecenter.entry.ChannelEntry;
import com.pingan.gamecenter.entry.FooterItem;
import com.pingan.gamecenter.entry.LoginEntry;
import com.pingan.gamecenter.entry.VcodeEntry;
import com.pingan.gamecenter.util.FooterListener;
import com.pingan.gamecenter.api.LoginApi;
import com.pingan.gamecenter.view.LoginEditView;
import com.pingan.gamecenter.view.LoginFooterView;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ToastUtil;

public class TXZLoginFragment extends BaseLoginFragment implements FooterListener.NavigatorListener {

    private LoginEditView accountEdit;
    private LoginEditView passwordEdit;
    private LoginEditView identifierEdit;
    private Button confirmButton;
    private ImageView forgetImage;
    private ImageView identifierImage;
    private LoginFooterView footerView;

    private VcodeEntry vcodeEntry;
    /**
     * Starts false and is set only in the login failure branch; nothing here resets it, so once
     * true, each later attempt validates and sends the captcha.
     */
    private boolean identifierRequired = false;

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.fg_txz_login;
    }

    @Override
    public String getTitle() {
        // A title only in landscape; in other orientations it is an empty string.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return GameCenterManager.getContext().getString(AppResources.StringRes.login_title_pass_registration);
        }
        return "";
    }

    @Override
    public RightViewType getRightViewType() {
        return RightViewType.BUTTON;
    }

    @Override
    protected void initViews() {
        accountEdit = (LoginEditView) rootView.findViewById(AppResources.IdRes.edit_phone);
        passwordEdit = (LoginEditView) rootView.findViewById(AppResources.IdRes.edit_password);
        identifierEdit = (LoginEditView) rootView.findViewById(AppResources.IdRes.edit_identifier);
        confirmButton = (Button) rootView.findViewById(AppResources.IdRes.btn_confirm);
        forgetImage = (ImageView) rootView.findViewById(AppResources.IdRes.img_forget);
        identifierImage = (ImageView) rootView.findViewById(AppResources.IdRes.img_identifier);
        footerView = (LoginFooterView) rootView.findViewById(AppResources.IdRes.foot);

        confirmButton.setOnClickListener(this);
        forgetImage.setOnClickListener(this);
        identifierImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        accountEdit.setLoginEditType(LoginEditView.LoginEditType.ACCOUNT);
        passwordEdit.setLoginEditType(LoginEditView.LoginEditType.PASSWORD);
        identifierEdit.setLoginEditType(LoginEditView.LoginEditType.IDENTIFIER);
        updateNextFocus();
        // The password gets Done because the captcha starts hidden; once it is revealed, the
        // captcha field gets Done instead.
        passwordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);

        // 设置底部item布局
        int orientation = getResources().getConfiguration().orientation;
        // An orientation that is neither landscape nor portrait leaves the footer title unset.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            footerView.setTitle(getString(AppResources.StringRes.login_other_channels));
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            footerView.setTitle(getString(AppResources.StringRes.login_other_channels_port));
        }
        footerView.setImageResource(AppResources.DrawableRes.login_fast_sms_regist);
        footerView.setImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showFragment(new FastRegistrationFragment());
            }
        });

        loadChannels();
    }

    /**
     * Password links to the captcha only when it is visible; this method never removes that link.
     */
    private void updateNextFocus() {
        accountEdit.setNextFocus(passwordEdit);
        if (identifierEdit.getVisibility() == View.VISIBLE) {
            passwordEdit.setNextFocus(identifierEdit);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.IdRes.btn_confirm) {
            login();
        } else if (id == AppResources.IdRes.img_forget) {
            activity.showFragment(new ForgetPwdFragment1());
        } else if (id == AppResources.IdRes.img_identifier) {
            refreshVcode();
        }
    }

    /**
     * Items are matched by display name against localized strings, so a renamed string changes the
     * routing; with no activity attached, the click is ignored.
     */
    @Override
    public void onFooterItemClick(FooterItem item) {
        if (activity == null)
            return;
        if (item.getName().equals(getString(AppResources.StringRes.login_footer_item_name_pass))) {
            ToastUtil.show(getActivity(), "已经在通行证登录界面了！");
        } else if (item.getName().equals(getString(AppResources.StringRes.login_footer_item_name_visitor))){
            activity.showFragment(new UpgradeAccountFragment());
        } else {
            // Any other channel opens a web page using the item's own name and url.
            BaseLoginFragment fragment = new LoginWebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", item.getName());
            bundle.putString("url", item.getUrl());
            fragment.setArguments(bundle);
            activity.showFragment(fragment);
        }
    }

    /**
     * Same flow as the registration screen: clear the typed captcha, replace vcodeEntry and show
     * the new image, with errors only logged.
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

    private boolean login() {
        if (accountEdit.validate()) {
        } else {
            return false;
        }

        if (passwordEdit.validate()) {
        } else {
            return false;
        }

        // The captcha is validated only when required, so a blank hidden captcha field never
        // blocks login.
        if (identifierRequired) {
            if (identifierEdit.validate()) {
            } else {
                return false;
            }
        }

        final String account = accountEdit.getInputText();
        final String password = passwordEdit.getInputText();
        String vcode = null;
        String vcodeId = null;
        if (identifierRequired) {
            vcode = identifierEdit.getInputText();
            // Checked after validation, so a valid captcha typed before any image has loaded still
            // aborts this attempt while a fresh image is fetched.
            if (vcodeEntry == null) {
                refreshVcode();
                return false;
            }
            vcodeId = vcodeEntry.getVcodeId();
        }

        activity.setLoading(true);

        String encryptedPassword = "";
        try {
            encryptedPassword = PasswordEncryptor.encrypt(PasswordEncryptor.KEY, password, PasswordEncryptor.TRANSFORMATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // vcodeId and vcode are already null when the captcha is not required, so both ternaries
        // yield null in that case.
        LoginApi.login(account, encryptedPassword, identifierRequired ? vcodeId : null,
                identifierRequired ? vcode : null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) {
                            activity.setLoading(false);
                            return;
                        }
                        Gson gson = new Gson();
                        LoginEntry entry = gson.fromJson(response, LoginEntry.class);
                        // "0000" logs in with the sid, and "30030" opens a web page built from the
                        // response's url, sid and code. Any other code is counted as a failure.
                        switch (entry.getErrorCode()) {
                            case "0000":
                                login(entry.getSid());
                                break;
                            case "30030":
                                // 开启手机短信验证
                                LoginWebFragment fragment = new LoginWebFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "手机短信验证");
                                bundle.putString("url", entry.getUrl());
                                bundle.putString("sid", entry.getSid());
                                bundle.putString("code", entry.getCode());
                                fragment.setArguments(bundle);
                                activity.showFragment(fragment);
                                activity.setLoading(false);
                                break;
                            default:
                                // Both counts stay 0 when parsing fails. For example, "3" of "5"
                                // leaves the captcha off, "5" of "5" turns it on, and a maxCount
                                // that fails to parse (0) turns it on for any count.
                                int count = 0;
                                int maxCount = 0;
                                try {
                                    count = Integer.parseInt(entry.getLoginErrorCount());
                                    maxCount = Integer.parseInt(entry.getPwdErrorValidCount());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                // Showing the captcha, re-linking focus and moving Done to the
                                // captcha field happen together, so the new last field still
                                // submits.
                                if (count >= maxCount) {
                                    // 该账户登录密码错误X次,登录时必须带验证码
                                    identifierRequired = true;
                                    identifierEdit.setVisibility(View.VISIBLE);
                                    identifierImage.setVisibility(View.VISIBLE);
                                    updateNextFocus();
                                    identifierEdit.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
                                }
                                ToastUtil.show(getActivity(), entry.getErrorMsg());
                                activity.setLoading(false);
                                break;
                        }
                        // Called after every handled response, so the first image appears in the
                        // same step in which the captcha is revealed.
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
     * Only error code "0000" fills the footer; this fragment is passed as the navigator, so item
     * clicks reach onFooterItemClick, and failures are only logged.
     */
    private void loadChannels() {
        LoginApi.requestChannels(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }
                Gson gson = new Gson();
                ChannelEntry channelEntry = gson.fromJson(response, ChannelEntry.class);
                if ("0000".equals(channelEntry.getErrorCode())) {
                    footerView.setFooterItems(buildFooterItems(channelEntry, false), TXZLoginFragment.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.log("VolleyError=" + volleyError.getMessage());
            }
        });
    }
}
