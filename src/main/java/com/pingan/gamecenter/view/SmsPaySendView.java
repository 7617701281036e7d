/*
 * Shows an SMS payment confirmation inside BasePayView's content layout: the phone number, the
 * charge with its exchange-rate explanation, and the message text, followed by cancel and send
 * buttons pinned to the bottom. The constructor stores the message and carrier in fields because
 * the send button's click handler reads them later through sendSms. Sending picks a service number
 * from the carrier, checks the message and the SEND_SMS permission, sends the text, broadcasts the
 * finish action and closes the activity. If any check fails, it shows a toast or simply returns,
 * and the screen stays open.
 */
package com.pingan.gamecenter.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.gamecenter.GameCenterBroadcasts;
import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.resource.StringResources;
import com.pingan.gamecenter.util.PermissionUtil;
import com.pingan.gamecenter.util.UiViewFactory;
import com.pingan.jkframe.resource.ResourceLocator;
import com.pingan.jkframe.util.DensityUtil;
import com.pingan.jkframe.util.ToastUtil;

/**
 * 短信支付确认: 显示手机号、订单和短信内容, 点"发送短信"把短信发到运营商的服务号
 */
@SuppressLint("ViewConstructor")
public class SmsPaySendView extends BasePayView {

	/**
	 * 申请发短信权限的请求码; 结果不另作处理, 授权后再点一次发送即可
	 */
	private static final int SEND_SMS_PERMISSION_REQUEST = 21;

	/**
	 * Message body that sendSms sends; if it is null or empty, sending stops with a toast.
	 */
	private final String smsContent;
	/**
	 * Carrier that decides the destination number; if it is null or unmapped, sending stops with a
	 * toast.
	 */
	private final SmsPayTabView.SmsPayType payType;

	/**
	 * @param telephoneNumber 用户手机号
	 * @param smsContent 服务端给出的短信内容
	 * @param telephoneCharge 话费金额(元)
	 * @param exchangeRate 汇率, 同 SmsPayFormView
	 * @param payType 运营商, 未识别时为null
	 */
	public SmsPaySendView(Context context, String telephoneNumber, String smsContent, long telephoneCharge,
			double exchangeRate, SmsPayTabView.SmsPayType payType) {
		super(context);
		this.smsContent = smsContent;
		this.payType = payType;
		// The send and cancel buttons finish the screen, so the context must be an Activity.
		final Activity activity = (Activity) context;
		LinearLayout layout = getContentLayout();

		LinearLayout phoneLayout = UiViewFactory.createLinearLayout(context, ResourceLocator.getResourceId(context, DrawableId.item_bg));
		addSectionView(phoneLayout);
		TextView phoneLabel = UiViewFactory.createTextView(context);
		phoneLabel.setText(StringResources.getString(StringId.telephone_number));
		phoneLayout.addView(phoneLabel);
		TextView phoneText = UiViewFactory.createColoredTextView(context, UiViewFactory.colorOrange);
		phoneText.setText(telephoneNumber);
		phoneLayout.addView(phoneText);
		layout.addView(phoneLayout);

		LinearLayout orderLayout = new LinearLayout(context);
		orderLayout.setOrientation(VERTICAL);
		orderLayout.setBackgroundResource(ResourceLocator.getResourceId(context, DrawableId.item_bg_bottom));
		addSectionView(orderLayout);
		// The charge is shown as a whole number, while the explanation receives the double product
		// of charge and rate, e.g. 10 at a rate of 100.0 passes 1000.0 to the format string.
		String amountString = String.valueOf(telephoneCharge);
		TextView orderCostText = UiViewFactory.createTextView(context, UiViewFactory.colorDarkGray, 16);
		orderCostText.setText(StringResources.getFormattedString(StringId.order_cost, amountString));
		orderLayout.addView(orderCostText);
		TextView orderExplainText = UiViewFactory.createGrayTextView(context);
		orderExplainText.setText(StringResources.getFormattedString(StringId.order_cost_explaint, amountString, telephoneCharge * exchangeRate));
		orderLayout.addView(orderExplainText);
		layout.addView(orderLayout);

		LinearLayout smsLayout = new LinearLayout(context);
		smsLayout.setGravity(Gravity.CENTER_VERTICAL);
		addSectionView(smsLayout);
		ImageView smsIcon = new ImageView(context);
		smsIcon.setImageResource(ResourceLocator.getResourceId(context, DrawableId.recharge_explaint));
		smsLayout.addView(smsIcon);
		TextView smsText = UiViewFactory.createGrayTextView(context);
		smsText.setPadding(DensityUtil.dp(5), 0, 0, 0);
		smsText.setText(smsContent);
		smsLayout.addView(smsText);
		layout.addView(smsLayout);

		// Weighted spacer keeps the buttons at the bottom.
		View spaceView = new View(context);
		LayoutParams spaceParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		spaceParams.weight = 1;
		layout.addView(spaceView, spaceParams);

		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(HORIZONTAL);
		layout.addView(buttonLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// Zero width with equal weight splits the row evenly between the two buttons.
		LayoutParams buttonParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		buttonParams.weight = 1;
		Button cancelButton = UiViewFactory.createButton(context, buttonParams);
		cancelButton.setBackgroundResource(ResourceLocator.getResourceId(context, DrawableId.button_smspaysend_left_bg));
		cancelButton.setText(StringResources.getString(StringId.cancel));
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes this activity and sends no broadcast, unlike a completed
				// send.
				activity.finish();
			}
		});
		buttonLayout.addView(cancelButton);

		// Each button gets its own LayoutParams object, built from buttonParams, instead of
		// sharing one instance.
		Button sendButton = UiViewFactory.createButton(context, new LayoutParams(buttonParams));
		sendButton.setBackgroundResource(ResourceLocator.getResourceId(context, DrawableId.button_smspaysend_right_bg));
		sendButton.setTextColor(Color.WHITE);
		sendButton.setText("发送短信");
		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendSms(activity);
			}
		});
		buttonLayout.addView(sendButton);
	}

	/**
	 * 运营商的短信服务号, 未识别的运营商为null
	 */
	private static String serviceNumberFor(SmsPayTabView.SmsPayType type) {
		// Maps each carrier to its SMS service number; a null type fails every comparison and
		// falls through to null.
		if (type == SmsPayTabView.SmsPayType.MOBILE) {
			return "10086";
		} else if (type == SmsPayTabView.SmsPayType.UNICOM) {
			return "10010";
		} else if (type == SmsPayTabView.SmsPayType.TELECOM) {
			return "10001";
		}
		return null;
	}

	private void sendSms(Activity activity) {
		// Checks run in order: carrier, then message, then permission; the first one that fails
		// returns before anything is sent.
		String serviceNumber = serviceNumberFor(payType);
		if (serviceNumber == null) {
			ToastUtil.show(activity, "未知运营商");
			return;
		}
		if (smsContent == null || smsContent.length() == 0) {
			ToastUtil.show(activity, "sms字段为空");
			return;
		}
		// Sends only when this returns true; otherwise this tap ends here with no toast.
		if (!PermissionUtil.requestPermissionsIfNeeded(activity, SEND_SMS_PERMISSION_REQUEST, Manifest.permission.SEND_SMS)) {
			return;
		}
		// No sent or delivery intents are passed, so the toast below reports only that the message
		// was handed off, not that it arrived.
		SmsManager.getDefault().sendTextMessage(serviceNumber, null, smsContent, null, null);
		ToastUtil.show(activity, "短信已发送");
		// Also closes SmsPayActivity, which waits for this broadcast.
		activity.sendBroadcast(new Intent(GameCenterBroadcasts.finishActivityAction));
		activity.finish();
	}
}
