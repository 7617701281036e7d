/*
 * Builds an exchange form with read-only rows for the game coin name, coin count, Wanlitong points
 * and partner user name, plus an editable amount, computed fee and total rows, and a confirm
 * button. bindExchangeInfo fills the rows and stores feeRate and the two exchange rates. After
 * that, every edit of the amount recomputes fee and total through updateFeeDisplay. The confirm
 * button hands the parsed amount to the ExchangeListener given to the constructor; the click calls
 * it without a null check.
 */
package com.pingan.gamecenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.request.GameExchangeInfoResponse;
import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.resource.StringResources;
import com.pingan.gamecenter.util.UiViewFactory;
import com.pingan.jkframe.resource.ResourceLocator;
import com.pingan.jkframe.util.DensityUtil;

@SuppressLint("ViewConstructor")
public class ExchangeView extends BasePayView {

	private TextView gameCoinNameText;
	private TextView gameCoinCountText;
	private TextView wanlitongPointText;
	private TextView partnerUserNameText;
	private EditText inputAmountField;
	private TextView feeText;
	private TextView totalFeeText;
	private ExchangeListener listener;
	/**
	 * wltRate and gameRate stay 0, and feeRate stays 0.0, until bindExchangeInfo sets them from
	 * the exchange response.
	 */
	private int wltRate;
	private int gameRate;
	private double feeRate;

	public static interface ExchangeListener {

		void onExchange(long amount);

	}

	public ExchangeView(Context context, ExchangeListener listener) {
		super(context);
		this.listener = listener;
		initLayout(context);
	}

	/**
	 * Returns 0 for an empty field and otherwise parses the whole text as a long. The field is set
	 * to a number keyboard and a 12-character limit, so digit input up to 999999999999 fits in a
	 * long.
	 */
	protected long getInputValue() {
		if (DensityUtil.isEmpty(inputAmountField)) {
			return 0;
		}
		return Long.valueOf(DensityUtil.getText(inputAmountField));
	}

	/**
	 * Adds rows to the inherited content layout from top to bottom. Each data row is a label
	 * followed by a value view with width 0 and weight 1, so the value fills the rest of the row
	 * and its right gravity pins the text to the right edge.
	 */
	public void initLayout(Context context) {
		LinearLayout layout = getContentLayout();
		TextView orderTitle = UiViewFactory.createColoredTextView(context, Color.GRAY);
		orderTitle.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addSectionView(orderTitle);
		orderTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		orderTitle.setText(StringResources.getString(StringId.pay_order_info));
		orderTitle.setBackgroundResource(ResourceLocator.getResourceId(context, DrawableId.app_bg));
		layout.addView(orderTitle);

		LinearLayout gameCoinLayout = UiViewFactory.createLinearLayout(context, ResourceLocator.getResourceId(context, DrawableId.item_bg));
		layout.addView(gameCoinLayout);
		addSectionView(gameCoinLayout);

		TextView gameCoinNameLabel = UiViewFactory.createTextView(context, UiViewFactory.colorGray, 16);
		gameCoinNameLabel.setText(StringResources.getString(StringId.exchange_currency_name));
		gameCoinLayout.addView(gameCoinNameLabel);

		gameCoinNameText = UiViewFactory.createColoredTextView(context, UiViewFactory.colorOrange);
		LayoutParams gameCoinNameValueParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		gameCoinNameText.setGravity(Gravity.RIGHT);
		gameCoinNameValueParams.weight = 1;
		gameCoinLayout.addView(gameCoinNameText, gameCoinNameValueParams);

		LinearLayout gameCoinCountLayout = UiViewFactory.createLinearLayout(context, ResourceLocator.getResourceId(context, DrawableId.item_bg));
		layout.addView(gameCoinCountLayout);
		addSectionView(gameCoinCountLayout);
		TextView gameCoinCountLabel = UiViewFactory.createTextView(context, UiViewFactory.colorGray, 16);
		gameCoinCountLabel.setText(StringResources.getString(StringId.exchange_currency_amount));
		gameCoinCountLayout.addView(gameCoinCountLabel);
		gameCoinCountText = UiViewFactory.createColoredTextView(context, UiViewFactory.colorOrange);
		LayoutParams countValueParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		gameCoinCountText.setGravity(Gravity.RIGHT);
		countValueParams.weight = 1;
		gameCoinCountLayout.addView(gameCoinCountText, countValueParams);

		LinearLayout creditLayout = UiViewFactory.createLinearLayout(context, ResourceLocator.getResourceId(context, DrawableId.item_bg));
		layout.addView(creditLayout);
		addSectionView(creditLayout);
		TextView creditLabel = UiViewFactory.createTextView(context, UiViewFactory.colorGray, 16);
		creditLabel.setText(StringResources.getString(StringId.exchange_wlt_credits));
		creditLayout.addView(creditLabel);
		wanlitongPointText = UiViewFactory.createColoredTextView(context, UiViewFactory.colorOrange);
		LayoutParams creditValueParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		wanlitongPointText.setGravity(Gravity.RIGHT);
		creditValueParams.weight = 1;
		creditLayout.addView(wanlitongPointText, creditValueParams);

		LinearLayout userLayout = UiViewFactory.createLinearLayout(context, ResourceLocator.getResourceId(context, DrawableId.item_bg));
		layout.addView(userLayout);
		addSectionView(userLayout);
		TextView userLabel = UiViewFactory.createTextView(context, UiViewFactory.colorGray, 16);
		userLabel.setText(StringResources.getString(StringId.exchange_wlt_username));
		userLayout.addView(userLabel);
		partnerUserNameText = UiViewFactory.createColoredTextView(context, UiViewFactory.colorOrange);
		LayoutParams userNameParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		partnerUserNameText.setGravity(Gravity.RIGHT);
		userNameParams.weight = 1;
		userLayout.addView(partnerUserNameText, userNameParams);

		LinearLayout amountLayout = UiViewFactory.createLinearLayout(context, ResourceLocator.getResourceId(context, DrawableId.item_bg));
		layout.addView(amountLayout);
		addSectionView(amountLayout);
		TextView amountLabel = UiViewFactory.createTextView(context, UiViewFactory.colorGray, 16);
		amountLabel.setText(StringResources.getString(StringId.exchange_wlt_amount));
		amountLayout.addView(amountLabel);
		inputAmountField = UiViewFactory.createEditText(context);
		// Caps the amount at 12 characters and passes the err_money_longth message formatted with
		// that limit.
		UiViewFactory.setMaxLength(context, inputAmountField, 12, StringResources.getFormattedString(StringId.err_money_longth, 12));
		inputAmountField.setInputType(InputType.TYPE_CLASS_NUMBER);
		inputAmountField.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// default exchange amount
		inputAmountField.setText("5000");
		// Puts the cursor after the four characters of the default 5000, so typing appends to it.
		inputAmountField.setSelection(4);
		// The watcher is attached after the default text is set, so filling in 5000 does not
		// trigger a fee update while the rates are still 0. bindExchangeInfo does the first
		// computation.
		inputAmountField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, including deleting all text, which gives an input of 0 and
				// therefore a fee and total of 0.
				updateFeeDisplay(getInputValue());
			}
		});
		LayoutParams amountParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		amountParams.weight = 1;
		amountLayout.addView(inputAmountField, amountParams);

		LinearLayout feeLayout = UiViewFactory.createLinearLayout(context, ResourceLocator.getResourceId(context, DrawableId.item_bg_bottom));
		layout.addView(feeLayout);
		addSectionView(feeLayout);
		TextView feeLabel = UiViewFactory.createTextView(context, UiViewFactory.colorGray, 16);
		feeLabel.setText(StringResources.getString(StringId.exchange_fee));
		feeLayout.addView(feeLabel);
		feeText = UiViewFactory.createColoredTextView(context, UiViewFactory.colorOrange);
		LayoutParams feeParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		feeText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		feeParams.weight = 1;
		feeLayout.addView(feeText, feeParams);

		// blank space
		TextView bottomBlank = UiViewFactory.createColoredTextView(context, Color.GRAY);
		bottomBlank.setBackgroundResource(ResourceLocator.getResourceId(context, DrawableId.app_bg));
		layout.addView(bottomBlank);
		
		LinearLayout sumFeeLayout = UiViewFactory.createLinearLayout(context, ResourceLocator.getResourceId(context, DrawableId.item_bg));
		layout.addView(sumFeeLayout);
		addSectionView(sumFeeLayout);
		TextView sumFeeLabel = UiViewFactory.createTextView(context, UiViewFactory.colorGray, 16);
		sumFeeLabel.setText(StringResources.getString(StringId.total_fee));
		sumFeeLayout.addView(sumFeeLabel);
		totalFeeText = UiViewFactory.createColoredTextView(context, UiViewFactory.colorOrange);
		LayoutParams sumFeeParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		totalFeeText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		sumFeeParams.weight = 1;
		sumFeeLayout.addView(totalFeeText, sumFeeParams);

		// An empty view with height 0 and weight 1 takes any leftover height, so the button row
		// added after it sits at the bottom.
		View spaceView = new View(context);
		LayoutParams spaceParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		spaceParams.weight = 1;
		layout.addView(spaceView, spaceParams);

		LinearLayout buttonLayout = UiViewFactory.createLinearLayout(context, ResourceLocator.getResourceId(context, DrawableId.app_bg));
		Button confirmButton = UiViewFactory.createOrangeButton(context);
		buttonLayout.addView(confirmButton);
		layout.addView(buttonLayout);

		confirmButton.setText(StringResources.getString(StringId.exchange_sure));
		confirmButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Sends whatever amount is in the field, or 0 when it is empty, with no range
				// check here.
				listener.onExchange(getInputValue());
			}
		});
	}

	/**
	 * Divides the input by wltRate, multiplies by gameRate, then adds a fee of feeRate times that
	 * amount. For example, an input of 5000 with wltRate 100, gameRate 1 and feeRate 0.05 gives
	 * 50, a fee of 2.5 and a total of 52.5, both shown with the exchange_fee_value format. Doubles
	 * are used, so the division is not truncated as int division would be.
	 */
	private void updateFeeDisplay(long inputValue) {
		double rateAmount = Double.valueOf(inputValue) / Double.valueOf(wltRate) * Double.valueOf(gameRate);
		double fee = rateAmount * feeRate;
		feeText.setText(StringResources.getFormattedString(StringId.exchange_fee_value, fee));
		double totalAmount = rateAmount + fee;
		totalFeeText.setText(StringResources.getFormattedString(StringId.exchange_fee_value, totalAmount));
	}

	/**
	 * Fills the read-only rows from the response and from the current user held by
	 * GameUserManager, then stores the rates. It then refreshes fee and total for the amount
	 * already in the field, which is the default 5000 if the user has not edited it. The rates
	 * must be assigned before that refresh because it reads them.
	 */
	public void bindExchangeInfo(GameExchangeInfoResponse info) {
		gameCoinNameText.setText(info.getGameCoinName());
		gameCoinCountText.setText(StringResources.getFormattedString(StringId.amount, info.getGameCoinCount()));
		wanlitongPointText.setText(StringResources.getFormattedString(StringId.amount, info.getWanlitongPoint()));
		partnerUserNameText.setText(GameUserManager.INSTANCE.getUser().getParterUserName());
		feeRate = info.getFeeRate();
		wltRate = info.getExchangeRate().tDChangeWLTRate;
		gameRate = info.getExchangeRate().tDChangeGameRate;
		updateFeeDisplay(getInputValue());
	}
}
