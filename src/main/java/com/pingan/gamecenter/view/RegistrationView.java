/*
 * Code-built registration form: three label-and-input rows, an SMS button that sends
 * WanLiTongRegistrationSmsRequest for the typed phone number, a terms checkbox with a clickable
 * rule link, and a submit button. Submit checks phone, password and the checkbox in that order,
 * shows the first failing message, and only then passes all three values to the registered
 * listener. The context must be an Activity, and the SMS button further casts it to
 * BaseGameActivity.
 */
package com.pingan.gamecenter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.gamecenter.activity.BaseGameActivity;
import com.pingan.gamecenter.activity.RegistrationRuleActivity;
import com.pingan.gamecenter.request.BaseRequestCallback;
import com.pingan.gamecenter.request.wanlitong.WanLiTongRegistrationSmsRequest;
import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.resource.StringResources;
import com.pingan.gamecenter.util.UiViewFactory;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestListenerFactory;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.Response;
import com.pingan.jkframe.resource.ResourceLocator;
import com.pingan.jkframe.util.DensityUtil;
import com.pingan.jkframe.util.DialogUtil;
import com.pingan.jkframe.util.ToastUtil;

/**
 * 注册表单: 手机号、密码、短信验证码(WanLiTongRegistrationSmsRequest 发送), 须同意会员条款
 */
@SuppressLint("ViewConstructor")
public class RegistrationView extends BasePayView {

	/**
	 * Receives the three input texts once every submit check passes; the SMS code is handed over
	 * as typed.
	 */
	public static interface OnRegistrationClickListener {
		void onRegistrationSubmit(String phoneNumber, String password, String smsCode);
	}

	/**
	 * Shared by the checkbox label and the unticked-terms message; its length marks where the
	 * clickable rule link starts.
	 */
	private static final String TERMS_PREFIX = "我已阅读并同意";

	private OnRegistrationClickListener listener;
	private EditText phoneInput;
	private EditText passwordInput;
	private EditText smsCodeInput;
	private CheckBox agreeBox;

	public RegistrationView(Context context) {
		super(context);
		// The terms link and the messages need an Activity.
		final Activity activity = (Activity) context;
		// The first call creates the full-size content layout that all rows below are added to.
		LinearLayout layout = getContentLayout();

		phoneInput = addInputRow(context, layout, StringResources.getString(StringId.telephone_number), StringResources.getString(StringId.input_phone_number));
		// TYPE_CLASS_PHONE brings up a phone dialpad keyboard.
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		passwordInput = addInputRow(context, layout, StringResources.getString(StringId.password), StringResources.getString(StringId.input_password));
		// The password variation needs TYPE_CLASS_TEXT alongside it to mask the input.
		passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		smsCodeInput = addInputRow(context, layout, StringResources.getString(StringId.validate_code), "短信验证码");
		smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Zero width with weight 1 sizes the code field by its weight share, leaving room for the
		// button; addInputRow put the field in its own row, which is why its parent can be cast to
		// LinearLayout to take the button.
		smsCodeInput.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button smsButton = UiViewFactory.createOrangeButton(context);
		smsButton.setText("获取验证码");
		smsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a phone number no request goes out; a message asks for one instead.
				if (DensityUtil.isEmpty(phoneInput)) {
					DialogUtil.showMessage(activity, StringResources.getString(StringId.input_phone_number));
					return;
				}
				// The cast requires the context to be a BaseGameActivity; the success override
				// only shows a toast.
				RequestManager.INSTANCE.startRequest(new BaseRequestCallback((BaseGameActivity) activity) {
					@Override
					public void onSuccess(Request request, Response response) {
						ToastUtil.show(activity, "验证码已发送");
					}
				}, new WanLiTongRegistrationSmsRequest(DensityUtil.getText(phoneInput)), RequestListenerFactory.create(activity));
			}
		});
		((LinearLayout) smsCodeInput.getParent()).addView(smsButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		LinearLayout agreeLayout = new LinearLayout(context);
		// Only pads the agree row; it is attached to the form later by layout.addView.
		addSectionView(agreeLayout);
		agreeBox = UiViewFactory.createCheckBox(context);
		agreeLayout.addView(agreeBox);
		SpannableStringBuilder builder = new SpannableStringBuilder(TERMS_PREFIX + StringResources.getString(StringId.wanlitong_registration_rule));
		// The span covers only the rule title after the prefix: the prefix has 7 characters and
		// the title 9, so the link spans indexes 7 to 16.
		builder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				RegistrationRuleActivity.startRegistrationRule(activity);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Colors the link orange and drops the default underline.
				ds.setColor(UiViewFactory.colorOrange);
				ds.setUnderlineText(false);
			}
		}, TERMS_PREFIX.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView agreeText = UiViewFactory.createGrayTextView(context);
		agreeText.setText(builder);
		// Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
		agreeText.setMovementMethod(LinkMovementMethod.getInstance());
		agreeLayout.addView(agreeText);
		layout.addView(agreeLayout);

		Button submitButton = UiViewFactory.createOrangeButton(context);
		submitButton.setText(StringResources.getString(StringId.registration));
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure, so one message is shown per
				// tap.
				if (DensityUtil.isEmpty(phoneInput)) {
					DialogUtil.showMessage(activity, StringResources.getString(StringId.input_phone_number));
				} else if (DensityUtil.isEmpty(passwordInput)) {
					DialogUtil.showMessage(activity, StringResources.getString(StringId.input_password));
				} else if (!agreeBox.isChecked()) {
					// The same prefix plus title serves as the prompt when the box is unticked.
					DialogUtil.showMessage(activity, TERMS_PREFIX + StringResources.getString(StringId.wanlitong_registration_rule));
				} else if (listener != null) {
					listener.onRegistrationSubmit(DensityUtil.getText(phoneInput), DensityUtil.getText(passwordInput), DensityUtil.getText(smsCodeInput));
				}
			}
		});
		layout.addView(submitButton);
	}

	/**
	 * Builds one background row holding a label and an input, appends the row to layout and
	 * returns the input so callers can set its type.
	 */
	private EditText addInputRow(Context context, LinearLayout layout, String label, String hint) {
		LinearLayout row = UiViewFactory.createLinearLayout(context, ResourceLocator.getResourceId(context, DrawableId.item_bg));
		TextView labelView = UiViewFactory.createTextView(context);
		labelView.setText(label);
		row.addView(labelView);
		EditText input = UiViewFactory.createEditText(context);
		input.setHint(hint);
		row.addView(input);
		layout.addView(row);
		return input;
	}

	public void setOnRegistrationClickListener(OnRegistrationClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 在会员条款页同意后调用: 勾选同意
	 */
	public void reset() {
		// Only ticks the box; the inputs keep their contents.
		agreeBox.setChecked(true);
	}
}
