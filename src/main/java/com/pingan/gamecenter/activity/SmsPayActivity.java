/*
 * SMS top-up form. On opening it loads the SMS exchange rate, retrying on network failure, and
 * fills in the user's number. Submitting maps the carrier to a company code and requests the SMS
 * text with the current user's token. A returned text opens SmsPaySendActivity with the number,
 * text, charge and rate. A finish broadcast, registered in initContent, closes the screen.
 */
package com.pingan.gamecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pingan.gamecenter.GameCenterBroadcasts;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.request.BaseRequestCallback;
import com.pingan.gamecenter.request.GameSmsPayExchangeRateRequest;
import com.pingan.gamecenter.request.GameSmsPayExchangeRateResponse;
import com.pingan.gamecenter.request.GameSmsPayRequest;
import com.pingan.gamecenter.request.GameSmsPayResponse;
import com.pingan.gamecenter.request.NetworkRetryCallback;
import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.resource.StringResources;
import com.pingan.gamecenter.view.SmsPayFormView;
import com.pingan.gamecenter.view.SmsPayTabView.SmsPayType;
import com.pingan.gamecenter.view.titlebar.TitleTextItem;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestListenerFactory;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.Response;
import com.pingan.jkframe.util.ToastUtil;

public class SmsPayActivity extends BaseGameActivity implements SmsPayFormView.OnSmsPaySubmitListener, SmsPayFormView.OnPayTypeChangedListener {

	private TitleTextItem titleBar;

	private SmsPayFormView view;

	@Override
	protected void onReceiveAction(Context context, Intent intent) {
		// Only the finish action registered in initContent acts here.
		if (intent.getAction().equals(GameCenterBroadcasts.finishActivityAction)) {
			finish();
		}
	}

	@Override
	public void onSmsPaySubmit(final SmsPayType type, final String mobile, final long charge, final double exchangeRate) {
		// A type outside the three carriers leaves the code null, so no request is sent and the
		// unknown-carrier toast shows.
		String companyCode = null;
		if (type == SmsPayType.MOBILE) {
			companyCode = "SMS_MOBILE";
		} else if (type == SmsPayType.UNICOM) {
			companyCode = "SMS_UNICOM";
		} else if (type == SmsPayType.TELECOM) {
			companyCode = "SMS_TELECOM";
		}
		// This screen does not call setInitialized, so when it opens the base class sends a
		// logged-out user to login; the token below comes from the current user.
		if (companyCode != null) {
			RequestManager.INSTANCE.startRequest(new BaseRequestCallback(this) {
				@Override
				public void onSuccess(Request request, Response response) {
					String smsContent = ((GameSmsPayResponse) response).getSms();
					Log.v("SmsPayActivity", "getSms="+smsContent);
					if (smsContent != null) {
						Intent it = new Intent(getApplicationContext(), SmsPaySendActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("flag", "fromSmsPayActivity");
						bundle.putString("telephoneNumber", mobile);
						bundle.putString("smsContent", smsContent);
						bundle.putLong("telephoneCharge", charge);
						bundle.putDouble("exchangeRate", exchangeRate);
						it.putExtras(bundle);
						startActivity(it);
					} else {
						ToastUtil.show(SmsPayActivity.this, "sms字段为空");
					}

				}
			}, new GameSmsPayRequest(companyCode, mobile, charge, GameUserManager.INSTANCE.getUser().getToken()), RequestListenerFactory.create(this));
		} else {
			ToastUtil.show(this, "未知运营商");
		}
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		String inputAmount = getIntent().getStringExtra("amount");
		titleBar = new TitleTextItem(this, StringResources.getString(StringId.pay_mode_sms_title));
		view = new SmsPayFormView(this, this, this, inputAmount);
		setContentView(view);

		setTitleBar(null, titleBar);
		addAction(GameCenterBroadcasts.finishActivityAction);
		
		view.fillUserMobile();
		// Uses rateCallback, which the field initializer already built at construction, so it is
		// non-null here.
		RequestManager.INSTANCE.startRequest(rateCallback, new GameSmsPayExchangeRateRequest(), RequestListenerFactory.create(this));
	}

	/**
	 * Retries by reissuing the same request with itself as the callback, so every retry lands back
	 * here.
	 */
	private NetworkRetryCallback rateCallback = new NetworkRetryCallback(SmsPayActivity.this) {
		public void onSuccess(Request request, Response response) {
			GameSmsPayExchangeRateResponse rateResponse = (GameSmsPayExchangeRateResponse) response;
			Log.v("SmsPayActivity", "getRnbChangeTDRate="+rateResponse.getRNBChangeTelSMSRate());
			// The response rate is inverted before it reaches the form, e.g. a rate of 2.0 is
			// passed as 0.5.
			view.setRate(1.0 / rateResponse.getRNBChangeTelSMSRate());
			// The number is filled in again once the rate is known, after the first fill in
			// initContent.
			view.fillUserMobile();
		};

		@Override
		protected void onRetry() {
			RequestManager.INSTANCE.startRequest(rateCallback, new GameSmsPayExchangeRateRequest(), RequestListenerFactory.create(SmsPayActivity.this));
		}
	};

	@Override
	public void onPayTypeChanged(SmsPayType type) {
		if (type == SmsPayType.MOBILE) {
			titleBar.setTitle(StringResources.getString(StringId.pay_mode_sms_title) + "-移动");
		} else if (type == SmsPayType.UNICOM) {
			titleBar.setTitle(StringResources.getString(StringId.pay_mode_sms_title) + "-联通");
		} else if (type == SmsPayType.TELECOM) {
			titleBar.setTitle(StringResources.getString(StringId.pay_mode_sms_title) + "-电信");
		} else {
			titleBar.setTitle(StringResources.getString(StringId.pay_mode_sms_title));
		}
	}

}
