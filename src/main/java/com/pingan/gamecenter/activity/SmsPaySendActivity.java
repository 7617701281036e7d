/*
 * Shows the SMS to send for a top-up, with the number, text, charge and rate taken from the Intent
 * extras and the carrier worked out from the number. startSendSms opens it under request 1007 with
 * flag fromSmsPaySendJS; SmsPayActivity opens it with a different flag and without a request code.
 */
package com.pingan.gamecenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.resource.StringResources;
import com.pingan.gamecenter.view.SmsPaySendView;
import com.pingan.gamecenter.view.SmsPayTabView.SmsPayType;
import com.pingan.gamecenter.view.titlebar.TitleTextItem;

public class SmsPaySendActivity extends BaseGameActivity {
		
	private SmsPaySendView view;
	private SmsPayType payType;
	
	private String flag;
	private String telephoneNumber;
	private String smsContent;
	private long telephoneCharge;
	private double exchangeRate;
	
	public static void startSendSms(Activity activity, String telephoneNumber, String smsContent, long telephoneCharge, double exchangeRate) {
		Intent intent = new Intent(activity, SmsPaySendActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("flag", "fromSmsPaySendJS");
		bundle.putString("telephoneNumber", telephoneNumber);
		bundle.putString("smsContent", smsContent);
		bundle.putLong("telephoneCharge", telephoneCharge);
		bundle.putDouble("exchangeRate", exchangeRate);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1007);
	}
	
	/**
	 * Checks the carriers in order, mobile, unicom, then telecom, and returns null when no pattern
	 * matches; every pattern needs 11 digits. E.g. 13912345678 is MOBILE via 13[5-9], while
	 * 13491234567 misses 134[0-8] and unicom and is TELECOM via 1349.
	 */
	private SmsPayType resolvePayType( String mobile ){
		//移动号码：134 135 136 137 138 139 147 150 151 152 157 158 159 182 183 184 187 188
		//			134进2进1,1349进1进0(1349开头的视为电信)
		String mobileRegexp = "(^((13[5-9])|(147)|(15[0-2,7-9])|(18[2-4,7-8]))\\d{8}$)"
							+ "|(^(134[0-8])\\d{7}$)";
		
		//联通号码：130 131 132 145 155 156 185 186
		String unicomRegexp = "^((13[0-2])|(145)|(15[5-6])|(18[5-6]))\\d{8}$";
		
		//电信号码：133 153 180 181 189
		//			1349 进1进0
		String telecomRegexp = "(^((133)|(153)|(18[0,1,9]))\\d{8}$)"
							+ "|(^(1349)\\d{7}$)"
							;
		if( mobile.matches(mobileRegexp)) {return SmsPayType.MOBILE;}
		if( mobile.matches(unicomRegexp)) {return SmsPayType.UNICOM;}
		if( mobile.matches(telecomRegexp)){return SmsPayType.TELECOM;}
		
		return null;
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		flag = bundle.getString("flag");
		telephoneNumber = bundle.getString("telephoneNumber");
		smsContent = bundle.getString("smsContent");
		telephoneCharge = bundle.getLong("telephoneCharge");
		exchangeRate = bundle.getDouble("exchangeRate");

		// For an unrecognized number the null pay type is passed to the view as is.
		payType = resolvePayType(telephoneNumber);
		
		view = new SmsPaySendView(this, telephoneNumber, smsContent, telephoneCharge, exchangeRate, payType);
		setContentView(view);
		setTitleBar(null, new TitleTextItem(this, StringResources.getString(StringId.pay_mode_sms_title)));
	}
	
}
