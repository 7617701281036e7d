/*
 * Shows the member terms with an agree button in the title bar. Agreeing returns RESULT_OK to the
 * caller under request 1002; every other title item keeps the base behaviour.
 */
package com.pingan.gamecenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.gamecenter.resource.StringId;
import com.pingan.gamecenter.resource.StringResources;
import com.pingan.gamecenter.view.MemberTermsView;
import com.pingan.gamecenter.view.titlebar.TitleBarItems;
import com.pingan.jkframe.ui.titlebar.TitleBarItem;

public class RegistrationRuleActivity extends BaseGameActivity {

	public static void startRegistrationRule(Activity activity) {
		activity.startActivityForResult(new Intent(activity, RegistrationRuleActivity.class), 1002);
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		// Viewing the terms needs no login.
		setInitialized();
		setContentView(new MemberTermsView(this));

		setTitleBar(StringResources.getString(StringId.wanlitong_registration_rule), TitleBarItems.AGREE);
	}

	@Override
	public void onItemClick(TitleBarItem item) {
		// Compared by identity with the shared AGREE item.
		if (item.getViewProvider() == TitleBarItems.AGREE) {
			setResult(RESULT_OK);
			finish();
		} else {
			super.onItemClick(item);
		}
	}
}
