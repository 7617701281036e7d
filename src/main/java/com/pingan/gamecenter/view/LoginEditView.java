/*
 * Login form field, inflated as a row with a left icon, an EditText, an optional right icon, a
 * dividing line and an error tip below. setLoginEditType takes the icons, hint, error text, input
 * type and length filter from a LoginEditType constant. It must be called first, because focus
 * changes, validation and clicks all switch on that type. The view listens to its own EditText:
 * losing focus retints the icon and line and runs validate, typing hides the tip, and IME actions
 * call the done listener and move focus to the next field.
 */
package com.pingan.gamecenter.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.gamecenter.AppResources;
import com.pingan.gamecenter.GameCenterManager;
import com.pingan.jkframe.util.StringUtil;

import java.util.regex.Pattern;

/**
 * 登录EditText(包含左侧小图标)
 */
public class LoginEditView extends LinearLayout implements TextWatcher,View.OnClickListener,View
        .OnFocusChangeListener,TextView.OnEditorActionListener {

    private RelativeLayout editLayout;
    private ImageView leftIcon, rightIcon, dividingLine;
    private EditText editText;
    private LinearLayout errorTipLayout;
    private TextView errorTipText;
    private LoginEditType loginEditType;
    /**
     * Hint currently in effect. It survives setLoginEditType calls with an unchanged type, so a
     * setHintText override persists.
     */
    private int hintTextResource;
    /**
     * Set by clearText. The next afterTextChanged consumes it and leaves the error tip as it is
     * instead of hiding it.
     */
    private boolean cleared = false;
    /**
     * True while the password is shown as plain text; the right icon flips it.
     */
    private boolean showPassword = false;
    private OnFocusChangeListener focusChangeListener;
    private OnEditDoneListener editDoneListener;
    /**
     * Field that takes focus on next, send, done or Enter.
     */
    private LoginEditView nextFocusView;

    public LoginEditView(Context context) {
        this(context, null);
    }

    public LoginEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates with this view as the parent, so the layout's views become children and the
        // lookups below find them.
        inflate(context, AppResources.LayoutRes.view_login_edit, this);

        editLayout = (RelativeLayout) findViewById(AppResources.IdRes.edit);
        leftIcon = (ImageView) findViewById(AppResources.IdRes.img_tip);
        rightIcon = (ImageView) findViewById(AppResources.IdRes.img_right);
        dividingLine = (ImageView) findViewById(AppResources.IdRes.img_dividing);
        editText = (EditText) findViewById(AppResources.IdRes.et_content);
        errorTipLayout = (LinearLayout) findViewById(AppResources.IdRes.error_tip);
        errorTipText = (TextView) findViewById(AppResources.IdRes.tv_tip);

        // All EditText events come back to this view. Outside listeners are stored through
        // setOnFocusChangeListener and setOnEditDoneListener and called from here.
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(this);
        editText.setOnEditorActionListener(this);
        rightIcon.setOnClickListener(this);
    }

    /**
     * 设置类型
     *
     * @param loginEditType 类型
     */
    public void setLoginEditType(LoginEditType loginEditType) {
        // The type's own hint replaces the stored one only when the type changes.
        if (this.loginEditType != loginEditType) {
            hintTextResource = loginEditType.hintTextResource;
        }
        this.loginEditType = loginEditType;

        leftIcon.setImageResource(loginEditType.leftImageResource);
        // A right image of 0 means no right icon.
        if (loginEditType.rightImageResource == 0) {
            rightIcon.setVisibility(GONE);
        } else {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(loginEditType.rightImageResource);
        }
        editText.setHint(hintTextResource);
        errorTipText.setText(loginEditType.errorTipResource);
        // An inputType of 0 keeps the current input type.
        if (loginEditType.inputType != 0) {
            editText.setInputType(loginEditType.inputType);
        }
        // Null filters keep the current filters; every constant supplies a LengthFilter.
        if (loginEditType.filters != null) {
            editText.setFilters(loginEditType.filters);
        }
    }

    /**
     * 设置提示
     *
     * @param hintText 提示字符串
     */
    public void setHintText(int hintText) {
        // Before a type is set, the hint is only shown, not stored, so a later setLoginEditType
        // replaces it with the type's hint.
        if (loginEditType != null) {
            hintTextResource = hintText;
        }
        editText.setHint(hintText);
    }

    /**
     * 设置提示框可见
     *
     * @param visible true：可见
     */
    public void setErrorTipVisible(boolean visible) {
        errorTipLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置提示文本
     *
     * @param errorText 提示文本字符串
     */
    public void setErrorText(int errorText) {
        errorTipText.setText(errorText);
    }

    /**
     * 设置提示文本
     *
     * @param errorText 提示文本字符串
     */
    public void setErrorText(String errorText) {
        errorTipText.setText(errorText);
    }

    public String getInputText() {
        return editText.getText().toString().trim();
    }

    /**
     * 设置输入框的文本
     */
    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * 清除文字
     */
    public void clearText() {
        // Does nothing on an empty field. Otherwise the flag makes the resulting afterTextChanged
        // keep the error tip.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            cleared = true;
            editText.setText("");
        }
    }

    /**
     * 请求焦点，落到输入框
     */
    public void requestInputFocus() {
        editText.requestFocus();
    }

    /**
     * 设置下个焦点
     */
    public void setNextFocus(LoginEditView loginEditView) {
        nextFocusView = loginEditView;
    }

    /**
     * 设置输入方法选项
     */
    public void setImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    /**
     * 焦点变化
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Requires loginEditType, since its left icon is fetched again on each change.
        int color;
        if (hasFocus) {
            //选中
            color = GameCenterManager.getContext().getResources().getColor(AppResources
                    .ColorRes.login_edit_select);
            // Focus uses the select color; blur uses the hint color and then runs validate, which
            // may show the error tip.
            editLayout.setSelected(true);
        } else {
            //未选中
            color = GameCenterManager.getContext().getResources().getColor(AppResources
                    .ColorRes.login_edit_hint);
            editLayout.setSelected(false);
            //验证格式
            validate();
        }
        // Wrapped and mutated so the tint changes only this copy, not other users of the same
        // drawable resource.
        Drawable leftDrawable = DrawableCompat
                .wrap(ContextCompat.getDrawable(GameCenterManager.getContext(), loginEditType.leftImageResource))
                .mutate();
        DrawableCompat.setTint(leftDrawable, color);
        leftIcon.setImageDrawable(leftDrawable);

        Drawable line = DrawableCompat
                .wrap(ContextCompat.getDrawable(GameCenterManager.getContext(), AppResources.DrawableRes.login_dividing_line))
                .mutate();
        DrawableCompat.setTint(line, color);
        dividingLine.setImageDrawable(line);

        // Forwards the EditText's focus change, so v is the EditText, not this layout.
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    /**
     * Overridden to store the listener for forwarding. The LinearLayout's own focus changes are no
     * longer reported to it.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    public void setOnEditDoneListener(OnEditDoneListener l) {
        editDoneListener = l;
    }

    /**
     * input是否有焦点
     */
    public boolean isInputFocused() {
        return editText.hasFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A change caused by clearText keeps the tip; any other edit hides it.
        if (cleared) {
            cleared = false;
        } else {
            setErrorTipVisible(false);
        }
        // For ACCOUNT, the right icon is the clear button, shown only when the trimmed text is
        // non-empty.
        if (loginEditType == LoginEditType.ACCOUNT) {
            rightIcon.setVisibility(getInputText().length() > 0 ? VISIBLE : GONE);
        }
    }

    /**
     * 按类型验证输入内容
     */
    public boolean validate() {
        // Switching on a null loginEditType throws NullPointerException, so a type must be set
        // first. Each case checks the trimmed input, shows the tip exactly when the input is
        // invalid and returns whether it is valid.
        switch (loginEditType) {
            case PHONE: {
                //手机号格式
                boolean valid = !StringUtil.isEmpty(getInputText());
                if (valid) {
                    // Eleven digits, with 1 first and 3 to 9 second. "13812345678" passes;
                    // "12812345678" and "1381234567" fail.
                    valid = Pattern.matches("^[1][3456789]\\d{9}$", getInputText());
                }

                // The phone message is set on every check, so a shown tip always carries it.
                setErrorText(AppResources.StringRes.login_error_phone);
                setErrorTipVisible(!valid);
                return valid;
            }
            case ACCOUNT: {
                //账号
                boolean valid = !StringUtil.isEmpty(getInputText());
                // ACCOUNT and VERIFICATION only require non-empty text.
                setErrorTipVisible(!valid);
                return valid;
            }
            case IDENTIFIER: {
                //标识码
                boolean valid = !StringUtil.isEmpty(getInputText());
                if (valid) {
                    // Four to seven letters, digits or underscores. IDENTIFIER's LengthFilter(4)
                    // caps input at 4 characters, so only exactly 4 can pass.
                    valid = Pattern.matches("^[\\d\\w]{4,7}$", getInputText());
                }
                setErrorTipVisible(!valid);
                return valid;
            }
            case PASSWORD:
            case NEW_PASSWORD: {
                //密码
                boolean valid = !StringUtil.isEmpty(getInputText());
                if (valid) {
                    // Six to sixteen letters, digits or underscores, and neither all lowercase nor
                    // all digits. "abc123" and "ABCDEF" pass; "abcdef" and "123456" fail. An empty
                    // field shows whatever error text is current.
                    valid = Pattern.compile("^(?![a-z]+$)(?!\\d+$)[A-Za-z0-9_]{6,16}$").matcher(getInputText()).find();
                    if (!valid) setErrorText(AppResources.StringRes.login_error_password_format);
                }
                setErrorTipVisible(!valid);
                return valid;
            }
            case VERIFICATION: {
                //验证码
                boolean valid = !StringUtil.isEmpty(getInputText());
                setErrorTipVisible(!valid);
                return valid;
            }
            default:
                return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the right icon has this view as its click listener.
        if (v.getId() == AppResources.IdRes.img_right) {
            //右边图标点击事件
            switch (loginEditType) {
                case PASSWORD:
                case NEW_PASSWORD:
                    // 控制密码是否可见
                    int color;
                    // Switches between masked and plain text and tints the icon to match. The
                    // cursor moves to the trimmed length, which never exceeds the text length, so
                    // the index stays in range.
                    if (showPassword) {
                        color = GameCenterManager.getContext().getResources().getColor(AppResources
                                .ColorRes.login_edit_hint);
                        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        editText.setSelection(getInputText().length());
                    } else {
                        color = GameCenterManager.getContext().getResources().getColor(AppResources
                                .ColorRes.login_edit_select);
                        editText.setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());
                        editText.setSelection(getInputText().length());
                    }
                    // 设置密码图标
                    Drawable rightDrawable = DrawableCompat.wrap(ContextCompat.getDrawable
                            (GameCenterManager.getContext(), loginEditType.rightImageResource)).mutate();
                    DrawableCompat.setTint(rightDrawable, color);
                    rightIcon.setImageDrawable(rightDrawable);
                    // Flipped after the switch, so it reflects the state just applied.
                    showPassword = !showPassword;
                    break;
                case ACCOUNT:
                    // Clears the field directly rather than through clearText, so afterTextChanged
                    // hides the error tip and then the clear icon.
                    editText.setText("");
                    break;
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // Send, done or an Enter key-down runs the done listener and then moves focus; next only
        // moves focus. It returns true only when a listener or next field handled the action,
        // which stops the IME's default behaviour.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                && KeyEvent.ACTION_DOWN == event.getAction())) {
            if (editDoneListener != null) {
                editDoneListener.onEditDone();
                result = true;
            }
            if (nextFocusView != null) {
                // Reaches the other field's private EditText directly, which is allowed inside the
                // same class.
                nextFocusView.editText.requestFocus();
                result = true;
            }
        } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (nextFocusView != null) {
                nextFocusView.editText.requestFocus();
                result = true;
            }
        }
        return result;
    }

    public enum LoginEditType {
        /**
         * Arguments in order: left icon, right icon (0 for none), hint, error text, selected flag,
         * input type and max-length filter. PHONE's LengthFilter(11) matches the eleven digits its
         * regex requires.
         */
        PHONE(AppResources.DrawableRes.login_phone_num_img, 0, AppResources.StringRes
                .login_phone_hint, AppResources.StringRes.login_error_phone, false, InputType
                .TYPE_CLASS_PHONE, new InputFilter[]{new InputFilter.LengthFilter(11)}),
        ACCOUNT(AppResources.DrawableRes.login_phone_num_img, AppResources
                .DrawableRes.login_account_clear, AppResources.StringRes.login_account_hint, AppResources
                .StringRes.login_error_account, false, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, new
                InputFilter[]{new InputFilter.LengthFilter(100)}),
        IDENTIFIER(AppResources.DrawableRes.login_identifier_img, 0, AppResources.StringRes.login_identifier_hint, AppResources.StringRes
                .login_error_identifier, false, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, new
                InputFilter[]{new InputFilter.LengthFilter(4)}),
        PASSWORD(AppResources.DrawableRes.login_password_img, AppResources
                .DrawableRes.login_password_eye, AppResources.StringRes.login_password_hint, AppResources
                .StringRes.login_error_password_format, false, InputType.TYPE_CLASS_TEXT | InputType
                .TYPE_TEXT_VARIATION_PASSWORD, new InputFilter[]{new InputFilter.LengthFilter(16)}),
        VERIFICATION(AppResources.DrawableRes.login_verification_code_tip, 0,
                AppResources.StringRes.login_verification_hint, AppResources.StringRes
                .login_error_verification, false, InputType.TYPE_CLASS_NUMBER, new InputFilter[]{new InputFilter.LengthFilter(8)}),
        NEW_PASSWORD(AppResources.DrawableRes.login_password_img, 0,
                AppResources.StringRes.login_forget_pwd_new_hint, AppResources.StringRes
                .login_error_password_format, false, InputType.TYPE_CLASS_TEXT | InputType
                .TYPE_TEXT_VARIATION_PASSWORD, new InputFilter[]{new InputFilter.LengthFilter(16)});

        /**
         * Public and non-final; setLoginEditType reads them on every call.
         */
        public int leftImageResource, rightImageResource, hintTextResource, errorTipResource, inputType;
        public boolean selected;
        public InputFilter[] filters;

        LoginEditType(int leftImageResource, int rightImageResource, int hintTextResource, int
                errorTipResource, boolean selected, int inputType, InputFilter[] filters) {
            this.leftImageResource = leftImageResource;
            this.rightImageResource = rightImageResource;
            this.hintTextResource = hintTextResource;
            this.errorTipResource = errorTipResource;
            this.selected = selected;
            this.inputType = inputType;
            this.filters = filters;
        }
    }

    public interface OnEditDoneListener {
        void onEditDone();
    }
}
