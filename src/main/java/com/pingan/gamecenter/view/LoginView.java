/*
 * Builds the login form: a LoginTabView, user name and password rows, a validate-code row with a
 * ValidateImageView, a login button and a register link. Switching tabs through onTabChanged
 * clears the inputs, swaps the hints and decides whether the validate-code row shows. The row
 * always shows for YI_ZHANG_TONG; for other types it shows only after showValidateCode. The login
 * button checks that the visible fields are filled before passing them to the LoginListener. The
 * getters expose the image id, cookies and timestamp held by the validate image.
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
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.gamecenter.login.LoginService.Type;
import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.resource.StringResources;
import com.pingan.gamecenter.util.UiViewFactory;
import com.pingan.gamecenter.view.LoginTabView.TabChangeListener;
import com.pingan.jkframe.resource.ResourceLocator;
import com.pingan.jkframe.util.DensityUtil;
import com.pingan.jkframe.util.DialogUtil;

@SuppressLint("ViewConstructor")
public class LoginView extends BasePayView implements TabChangeListener {

	/**
	 * Any type other than YI_ZHANG_TONG, null included, gets the wanlitong hint; userNameHintFor
	 * follows the same rule.
	 */
	private static final String passwordHintFor(Type loginType) {
		if (loginType == Type.YI_ZHANG_TONG) {
			return StringResources.getString(StringId.yizhangtong_password);
		} else {
			return StringResources.getString(StringId.wanlitong_password);
		}
	}

	private static final String userNameHintFor(Type loginType) {
		if (loginType == Type.YI_ZHANG_TONG) {
			return StringResources.getString(StringId.yizhangtong_user_name);
		} else {
			return StringResources.getString(StringId.wanlitong_user_name);
		}
	}

	private LoginListener listener;

	public static interface LoginListener {
		void onLoginClicked(Type loginType, String userName, String password, String validateCode);
		void onRegisterClicked(Type loginType);
	}

	private EditText userNameInput;
	private EditText passwordInput;
	private EditText validateCodeInput;

	private ValidateImageView validateImageView;
	private LinearLayout validateLayout;

	/**
	 * Kept in step with LoginTabView, which also starts on WAN_LI_TONG and reports each change to
	 * onTabChanged.
	 */
	private Type loginType;

	/**
	 * Set only by showValidateCode and never cleared here. Once requested, the code row stays
	 * shown even after switching back to WAN_LI_TONG.
	 */
	private boolean validateRequested;

	public LoginView(Context context, LoginListener listener) {
		super(context);
		this.listener = listener;
		initViews(context);
	}

	public String getImageId() {
		return validateImageView.getImageId();
	}

	public String getValidateImageCookies() {
		return validateImageView.getValidateImageCookies();
	}

	public long getValidateImageTimestamp() {
		return validateImageView.getTimestamp();
	}

	private void initViews(final Context context) {
		this.loginType = Type.WAN_LI_TONG;
		LinearLayout layout = getContentLayout();

		LoginTabView loginTabView = new LoginTabView(context);
		loginTabView.setOnLoginTabChangedListener(this);
		layout.addView(loginTabView);

		LinearLayout userNameLayout = UiViewFactory.createLinearLayout(context, ResourceLocator.getResourceId(context, DrawableId.item_bg));
		layout.addView(userNameLayout);
		TextView userNameLabel = UiViewFactory.createTextView(context);
		userNameLabel.setText(StringResources.getString(StringId.user_name));
		userNameLayout.addView(userNameLabel);
		userNameInput = UiViewFactory.createEditText(context);
		userNameInput.setHint(userNameHintFor(loginType));
		userNameLayout.addView(userNameInput);

		LinearLayout passwordLayout = UiViewFactory.createLinearLayout(context, ResourceLocator.getResourceId(context, DrawableId.item_bg));
		layout.addView(passwordLayout);
		TextView passwordLabel = UiViewFactory.createTextView(context);
		passwordLabel.setText(StringResources.getString(StringId.password));
		passwordLayout.addView(passwordLabel);
		passwordInput = UiViewFactory.createEditText(context);
		passwordInput.setHint(passwordHintFor(loginType));
		passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		passwordLayout.addView(passwordInput);

		// The code row starts GONE. Its input has width 0 and weight 1 against a weight sum of 1,
		// so it takes the width left after the label and the 86 by 37 dp image with its 5 dp side
		// margins.
		validateLayout = UiViewFactory.createLinearLayout(context, ResourceLocator.getResourceId(context, DrawableId.item_bg));
		validateLayout.setWeightSum(1);
		layout.addView(validateLayout);
		TextView validateLabel = UiViewFactory.createTextView(context);
		validateLabel.setText(StringResources.getString(StringId.validate_code));
		validateLayout.addView(validateLabel);
		validateCodeInput = UiViewFactory.createSizedEditText(context, 0, LayoutParams.MATCH_PARENT);
		validateCodeInput.setHint(StringResources.getString(StringId.validate_code_hint));
		LayoutParams validateInputParams = new LayoutParams(DensityUtil.defaultLayoutParams);
		validateInputParams.gravity = Gravity.LEFT;
		validateInputParams.weight = 1;
		validateLayout.addView(validateCodeInput, validateInputParams);
		validateImageView = new ValidateImageView(context);
		LayoutParams validateImageParams = new LayoutParams(DensityUtil.dpToPx(86.0f), DensityUtil.dpToPx(37.0f));
		validateImageParams.gravity = Gravity.CENTER;
		validateImageParams.leftMargin = validateImageParams.rightMargin = DensityUtil.dpToPx(5);
		validateLayout.addView(validateImageView, validateImageParams);
		validateLayout.setVisibility(View.GONE);
		LinearLayout buttonLine = new LinearLayout(context);
		layout.addView(buttonLine);
		LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentParams.weight = 1;
		buttonLine.setLayoutParams(contentParams);
		buttonLine.setOrientation(LinearLayout.VERTICAL);
		// The context must be an Activity because DialogUtil.showMessage is given one; any other
		// Context fails this cast when the view is built.
		final Activity activity = (Activity) context;
		Button loginButton = UiViewFactory.createOrangeButton(context);
		loginButton.setText(StringResources.getString(StringId.login));
		loginButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Checks run in order and stop at the first empty field: user name, then password,
				// then the code only while its row is visible. The code text is sent even when the
				// row is hidden. It is then empty, because the row only hides in onTabChanged,
				// which clears it.
				if (DensityUtil.isEmpty(userNameInput)) {
					DialogUtil.showMessage(activity, StringResources.getString(StringId.input_user_name));
				} else if (DensityUtil.isEmpty(passwordInput)) {
					DialogUtil.showMessage(activity, StringResources.getString(StringId.input_password));
				} else if (validateLayout.getVisibility() == View.VISIBLE && DensityUtil.isEmpty(validateCodeInput)) {
					DialogUtil.showMessage(activity, StringResources.getString(StringId.input_validate_code));
				} else {
					if (listener != null) {
						listener.onLoginClicked(loginType, DensityUtil.getText(userNameInput), DensityUtil.getText(passwordInput), DensityUtil.getText(validateCodeInput));
					}
				}

			}
		});
		buttonLine.addView(loginButton);
		SpannableStringBuilder builder = new SpannableStringBuilder(StringResources.getString(StringId.register_now_or_no));
		// the text from index 9 on is the clickable register link
		builder.setSpan(new ForegroundColorSpan(UiViewFactory.colorOrange), 9, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		// SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the end join the span. The
		// LinkMovementMethod set below is what makes the ClickableSpan respond to taps.
		builder.setSpan(new RegisterSpan(), 9, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		TextView registerText = UiViewFactory.createGrayTextView(context);
		registerText.setGravity(Gravity.CENTER);
		registerText.setText(builder);
		registerText.setMovementMethod(LinkMovementMethod.getInstance());
		buttonLine.addView(registerText);
		// The code row is still GONE at this point, so no image is loaded during construction.
		refreshValidateImage();
	}

	public boolean isValidateShown() {
		return (validateLayout.getVisibility() == View.VISIBLE);
	}

	/**
	 * Shows the code row for YI_ZHANG_TONG and restores the requested state for other types. It
	 * reloads the image for the new type even when the row stays hidden, and setting null text
	 * empties each input.
	 */
	@Override
	public void onTabChanged(Type tabType) {
		loginType = tabType;
		if (loginType == Type.YI_ZHANG_TONG) {
			validateLayout.setVisibility(View.VISIBLE);
		} else {
			validateLayout.setVisibility(validateRequested ? View.VISIBLE : View.GONE);
		}
		validateImageView.loadImage(tabType);
		userNameInput.setText(null);
		userNameInput.setHint(userNameHintFor(loginType));
		passwordInput.setText(null);
		passwordInput.setHint(passwordHintFor(loginType));
		validateCodeInput.setText(null);
	}

	/**
	 * Loads a new image for the current type only while the row is visible. It does nothing before
	 * showValidateCode or a switch to YI_ZHANG_TONG.
	 */
	public void refreshValidateImage() {
		if (validateLayout.getVisibility() == View.VISIBLE) {
			validateImageView.loadImage(loginType);
		}
	}

	/**
	 * Shows the row without loading an image; refreshValidateImage loads one.
	 */
	public void showValidateCode() {
		validateRequested = true;
		validateLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Always reports WAN_LI_TONG, whatever tab is selected. updateDrawState replaces the default
	 * link look with orange text and no underline.
	 */
	private class RegisterSpan extends ClickableSpan {

		@Override
		public void onClick(View widget) {
			listener.onRegisterClicked(Type.WAN_LI_TONG);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(UiViewFactory.colorOrange);
			ds.setUnderlineText(false);
		}
	}
}
