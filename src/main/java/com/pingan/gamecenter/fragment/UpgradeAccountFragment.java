/*
 * Runs a screen that turns a visitor into an account holder: the user enters a phone number, an
 * image code and a one-time code, and the screen then upgrades the visitor or logs into an
 * existing account. The verification button checks the image code and then requests a one-time
 * code and starts the countdown. The confirm button or the keyboard's done action submits the
 * phone and code. phoneNumState is shared by the phone focus check, the submit step, the server
 * replies and the dialog, and its state decides between upgrade and login.
 */
package com.pingan.gamecenter.fragment;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.R;
import com.pingan.gamecenter.util.ButtonStateListener;
import com.pingan.gamecenter.util.KeyboardUtil;
import com.pingan.gamecenter.api.LoginApi;
import com.pingan.gamecenter.util.LoginFlow;
import com.pingan.gamecenter.entry.LoginEntry;
import com.pingan.gamecenter.entry.OtpEntry;
import com.pingan.gamecenter.entry.PhoneNumState;
import com.pingan.gamecenter.entry.ValidLoginEntry;
import com.pingan.gamecenter.entry.VcodeEntry;
import com.pingan.gamecenter.entry.VerifyVcodeEntry;
import com.pingan.gamecenter.view.LoginEditView;
import com.pingan.gamecenter.view.LoginFooterView;
import com.pingan.gamecenter.view.VisitorUpgradeDialog;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ToastUtil;

/**
 * 游客升级
 */
public class UpgradeAccountFragment extends BaseLoginFragment implements ButtonStateListener,LoginEditView.OnEditDoneListener {

    private LoginEditView phoneEdit;
    private LoginEditView identifierEdit;
    private LoginEditView verificationEdit;
    private Button verificationButton;
    private Button confirmButton;
    private ImageView identifierImage;
    private LoginFooterView footer;
    /**
     * Last image code from the server. It stays null until the first loadVcode reply arrives, and
     * its id must be sent along with the typed code in later requests.
     */
    private VcodeEntry vcodeEntry;
    /**
     * LoginFlow is built with this fragment as its ButtonStateListener, which drives
     * setButtonState.
     */
    private LoginFlow loginFlow = new LoginFlow(this);
    /**
     * Set by the reply in verifyVcode; verifyIdentifier refuses to send a request while it is
     * false.
     */
    private boolean vcodeValid = true;
    /**
     * Holds the current mode (upgrade or login) and the phone numbers already found to exist, so a
     * repeated number opens the dialog without another request.
     */
    private PhoneNumState phoneNumState = new PhoneNumState();

    @Override
    protected int getLayoutId() {
        return R.layout.fg_upgrade_account;
    }

    @Override
    public String getTitle() {
        return GameCenterManager.getContext().getString(R.string.login_title_upgrade_account);
    }

    @Override
    public RightViewType getRightViewType() {
        return RightViewType.TEXT;
    }

    @Override
    protected void initViews() {
        phoneEdit = (LoginEditView) rootView.findViewById(R.id.edit_phone);
        identifierEdit = (LoginEditView) rootView.findViewById(R.id.edit_identifier);
        verificationEdit = (LoginEditView) rootView.findViewById(R.id.edit_verification);
        verificationButton = (Button) rootView.findViewById(R.id.btn_verification);
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
        identifierImage = (ImageView) rootView.findViewById(R.id.img_identifier);
        footer = (LoginFooterView) rootView.findViewById(R.id.foot);
        verificationButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        identifierImage.setOnClickListener(this);
        verificationEdit.setOnEditDoneListener(this);
        // Losing focus on the phone field starts the registration check, so the mode and the
        // dialog can be settled before the user submits.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					checkPhoneNum();
				}
			}
		});
    }

    @Override
    protected void initData() {
        phoneEdit.setLoginEditType(LoginEditView.LoginEditType.PHONE);
        identifierEdit.setLoginEditType(LoginEditView.LoginEditType.IDENTIFIER);
        verificationEdit.setLoginEditType(LoginEditView.LoginEditType.VERIFICATION);
        // Focus moves from phone to image code to one-time code; the last field instead takes a
        // done action, and this fragment listens for its edit-done event.
        phoneEdit.setNextFocus(identifierEdit);
        identifierEdit.setNextFocus(verificationEdit);
        verificationEdit.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
        footer.setTitle(getString(R.string.login_tips));
        footer.setContentText(getString(R.string.login_footer_item_text_upgrade));
        // The first image code is fetched right away, because both the image code check and the
        // one-time code request need vcodeEntry.
        loadVcode();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_verification) {
            // Starts the chain: the image code check first, then the one-time code request.
            verifyVcode();
        } else if (id == R.id.btn_confirm) {
            submitPhone();
        } else if (id == R.id.img_identifier) {
            // Tapping the image fetches a fresh code.
            loadVcode();
        }
    }

    @Override
    public void setButtonState(boolean enabled, String text) {
        // Only the verification button reflects this state, and the given text replaces its label.
        verificationButton.setEnabled(enabled);
        verificationButton.setText(text);
    }

    /**
     * 获取登录验证码
     */
    private void loadVcode() {
        LoginApi.requestVcode(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Replies can arrive after the fragment leaves its activity, so views are touched
                // only while it is still added.
                if (!isAdded()) return;
                /*
                 * VcodeEntry -> 后台返回的数据解析对象
                 */
                identifierEdit.clearText();
                // The old text was cleared just above because it belonged to the previous image;
                // the new entry replaces the old one, so later requests send its id.
                vcodeEntry = new Gson().fromJson(response, VcodeEntry.class);
                identifierImage.setImageBitmap(vcodeEntry.getVcodeBitmap());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged. vcodeEntry keeps its old value or stays null, and a null
                // value makes the next verification attempt start another load.
                LogUtil.error("VolleyError=" + error.getMessage());
            }
        });
    }

    /**
     * 提交手机号与图形验证码, 获取动态码
     */
    private boolean verifyIdentifier() {
        // The checks run in order and the first failure stops the request; a null vcodeEntry
        // starts a load, and the user has to tap again.
        if (!vcodeValid) {
            identifierEdit.setErrorTipVisible(true);
            return false;
        } else if (!phoneEdit.validate()) {
            return false;
        } else if (!identifierEdit.validate()) {
            return false;
        } else if (vcodeEntry == null) {
            loadVcode();
            return false;
        }

        String phone = phoneEdit.getInputText();
        String identifier = identifierEdit.getInputText();

        LoginApi.requestOtp(phone, vcodeEntry.getVcodeId(), identifier, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) return;
                OtpEntry otpEntry = new Gson().fromJson(response, OtpEntry.class);
                // Only "00" starts the countdown. Every other code fetches a new image code, and
                // only "0052" marks the image code field instead of showing the server message.
                switch (otpEntry.getReturnId()) {
                    case "00":
                        // 校验成功
                        loginFlow.startCountdown();
                        break;
                    case "0052":
                        // 验证码错误
                        identifierEdit.setErrorTipVisible(true);
                        loadVcode();
                        break;
                    default:
                        // 其他错误信息
                        loadVcode();
                        ToastUtil.show(getActivity(), otpEntry.getMessage());
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.error("VolleyError=" + error.getMessage());
            }
        });
        // true means the request was sent, not that it succeeded; the outcome is handled in the
        // listener.
        return true;
    }

    private void submitPhone() {
        if (!phoneEdit.validate()) {
            return;
        }
        if (!verificationEdit.validate()) {
            return;
        }
        String phone = phoneEdit.getInputText();
        String otp = verificationEdit.getInputText();
        // In upgrade mode, a number already recorded as existing opens the dialog instead of
        // calling the server. For example, after an upgrade reply of "0088" for a phone,
        // submitting that phone again goes straight to the dialog. Any other mode logs in with the
        // phone and one-time code.
        if (phoneNumState.getState() == PhoneNumState.State.UPGRADE) {
            if (phoneNumState.phoneNumExist(phone)) {
                showPhoneExistDialog(phone);
            } else {
                upgradeAccount(phone, otp);
            }
        } else {
            loginAccount(phone, otp);
        }
    }

    /**
     * 游客升级
     */
    private boolean upgradeAccount(final String phone,String otp) {
        // The loading indicator is shown before the call and is hidden on every reply path except
        // "0000", which leaves it up and hands off to login(sid).
        activity.setLoading(true);
        LoginApi.upgradeAccount(phone, otp, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // When the fragment is detached, only the indicator is hidden, through the
                // activity field.
                if (!isAdded()) {
                	activity.setLoading(false);
                	return;
                }
                LoginEntry loginEntry = new Gson().fromJson(response, LoginEntry.class);
                // A "0000" result leaves the loading indicator up and passes control to
                // login(sid); every other branch hides it here.
                switch (loginEntry.getErrorCode()) {
                    case "0000":
                        login(loginEntry.getSid());
                        break;
                    case "0065":
                        verificationEdit.setErrorTipVisible(true);
                        activity.setLoading(false);
                        break;
                    case "0088":
                    case "0122":
                        // The number is recorded so that later focus checks and submits show the
                        // dialog without asking the server.
                        phoneNumState.putExistPhoneNum(phone);
                        showPhoneExistDialog(phone);
                        activity.setLoading(false);
                        break;
                    default:
                        ToastUtil.show(getActivity(), loginEntry.getErrorMsg());
                        activity.setLoading(false);
                        break;
                }
                // A fresh image code is fetched after every parsed reply, success included, so a
                // following attempt uses a new image.
                loadVcode();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure hides the indicator and leaves the form and mode unchanged.
                LogUtil.error("VolleyError=" + error.getMessage());
                activity.setLoading(false);
            }
        });
        return true;
    }

    /**
     * 手机有记录
     */
	private boolean loginAccount(String phone, String otp) {
		// Follows the same indicator and reply pattern as upgradeAccount, but for a number that is
		// taken to have an account.
		activity.setLoading(true);
		LoginApi.loginAccount(phone, otp, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (!isAdded()) {
					activity.setLoading(false);
					return;
				}
				LoginEntry entry = new Gson().fromJson(response, LoginEntry.class);
				switch (entry.getErrorCode()) {
				case "0000":
					// 验证成功，用户登录
					login(entry.getSid());
					break;
				case "0065":
					verificationEdit.setErrorTipVisible(true);
					activity.setLoading(false);
					break;
				// "0049" switches the screen to upgrade mode instead of logging in; checkPhoneNum
				// treats the same code as an unregistered number.
				case "0049":
					switchState(PhoneNumState.State.UPGRADE);
					activity.setLoading(false);
					break;
				default:
					ToastUtil.show(getActivity(), entry.getErrorMsg());
					activity.setLoading(false);
					break;
				}
				loadVcode();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.error("VolleyError=" + error.getMessage());
				activity.setLoading(false);
			}
		});
		return true;
	}

    /**
     * 校验手机号
     */
    private boolean checkPhoneNum() {
        // Returns false without any request when the number fails validation.
        if (!phoneEdit.validate()) {
            return false;
        }
        final String phone = phoneEdit.getInputText();
        // A number already known to exist opens the dialog locally and skips the server check.
        if (phoneNumState.phoneNumExist(phone)) {
            showPhoneExistDialog(phone);
            return true;
        }
        LoginApi.checkRegistered(phone, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) return;
                // Only "0049" is treated as an unregistered number that can be upgraded. Every
                // other code records the number as existing and opens the dialog.
                ValidLoginEntry loginEntry = new Gson().fromJson(response, ValidLoginEntry.class);
                // 手机号未注册
                if ("0049".equals(loginEntry.getErrorCode())) {
                    switchState(PhoneNumState.State.UPGRADE);
                } else {
                    phoneNumState.putExistPhoneNum(phone);
                    showPhoneExistDialog(phone);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure is only logged, so the mode stays as it was.
                LogUtil.error("login otp valid failed!", error);
            }
        });
        return true;
    }

    /**
     * Keeps the stored state and the confirm button label in step; changing the mode through this
     * method keeps the two from drifting apart.
     */
    private void switchState(PhoneNumState.State state) {
        phoneNumState.setState(state);
        confirmButton.setText(phoneNumState.getShownText());
    }

    /**
     * Checks the typed image code with the server before any one-time code is requested; a null
     * vcodeEntry triggers a load, and the user taps again.
     */
    private boolean verifyVcode() {
        if (!identifierEdit.validate()) {
            return false;
        } else if (vcodeEntry == null) {
            loadVcode();
            return false;
        }

        LoginApi.verifyVcode(identifierEdit.getInputText(), vcodeEntry.getVcodeId(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) return;
                        VerifyVcodeEntry verifyVcodeEntry = new Gson().fromJson(response,
                                VerifyVcodeEntry.class);
                        // Success needs both a "0000" code and isValid. On success the error tip
                        // is hidden and the one-time code is requested at once; otherwise
                        // vcodeValid turns false and a new image is loaded.
                        if ("0000".equals(verifyVcodeEntry.getErrorCode())
                                && verifyVcodeEntry.isValid()) {
                            vcodeValid = true;
                            identifierEdit.setErrorTipVisible(false);
                            verifyIdentifier();
                        } else {
                            vcodeValid = false;
                            identifierEdit.setErrorTipVisible(true);
                            loadVcode();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.error("verify vcode error!", error);
                    }
                });
        return true;
    }

	@Override
	public void onEditDone() {
		// The done action submits the same way as the confirm button and then hides the keyboard
		// using the window token of the activity's decor view.
		submitPhone();
		KeyboardUtil.hideKeyboard(getContext(), activity.getWindow().getDecorView()
				.getWindowToken());
	}

    /**
     * 展示手机号已存在选项框
     */
    public void showPhoneExistDialog(final String phone) {
        // Skipped when detached, since the dialog is built from the fragment's context.
        if (!isAdded()) return;
        final VisitorUpgradeDialog dialog = new VisitorUpgradeDialog(getContext());
        // The dialog cannot be cancelled by other means, so the user must pick one of its two
        // actions, and each of them sets the mode.
        dialog.setCancelable(false);
        dialog.setPhone(phone);
        dialog.setListener(new VisitorUpgradeDialog.OnVisitorUpgradeListener() {
            @Override
            public void onCancel() {
                // Cancel drops the number, puts focus back on the phone field and returns to
                // upgrade mode.
                dialog.dismiss();
                phoneEdit.clearText();
                phoneEdit.requestInputFocus();
                switchState(PhoneNumState.State.UPGRADE);
            }

            @Override
            public void onLogin() {
                // Login keeps the number and switches to login mode, so the next submit calls
                // loginAccount.
                dialog.dismiss();
                switchState(PhoneNumState.State.LOGIN);
            }
        });
        dialog.show();
    }
}
