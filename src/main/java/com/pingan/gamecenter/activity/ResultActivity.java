/*
 * Displays a success or failure outcome supplied by the caller. startResult packs the title,
 * result text, content and flag into a serializable ResultInfo and starts this screen without
 * expecting a result.
 */
package com.pingan.gamecenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.gamecenter.view.ResultView;
import com.pingan.gamecenter.view.titlebar.TitleTextItem;

import java.io.Serializable;

public class ResultActivity extends BaseGameActivity {
	/**
	 * Prefixed with the class name so the extra key is unlikely to clash with other extras in the
	 * same Intent.
	 */
	private static final String resultInfoExtraKey = ResultActivity.class.getName() + ".OBJ_RESULT_INFO";

	public static class ResultInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		
		public final boolean isSuccess;
		public final String content;
		public final String result;
		public final String titleName;
		
		public ResultInfo(String titleName, String result, String content, boolean isSuccess) {
			super();
			this.isSuccess = isSuccess;
			this.content = content;
			this.result = result;
			this.titleName = titleName;
		}
		
	}
	
	public static void startResult(Activity activity, String titleName,String result, String content, boolean isSuccess) {
		ResultInfo info = new ResultInfo(titleName,result, content, isSuccess);

		Intent intent = new Intent(activity, ResultActivity.class);
		intent.putExtra(resultInfoExtraKey, info);

		activity.startActivity(intent);
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		// Expects the screen to be started through startResult; the info is read before the base
		// class runs its login check.
		ResultInfo info = (ResultInfo) getIntent().getSerializableExtra(resultInfoExtraKey);
		setContentView(new ResultView(this, info));

		setTitleBar(null, new TitleTextItem(this, info.titleName));
	}
}
