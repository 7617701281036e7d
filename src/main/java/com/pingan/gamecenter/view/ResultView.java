/*
 * Builds a result screen inside the content layout inherited from BasePayView: a success or
 * failure icon, a large result line and a smaller explanation, stacked and centered horizontally.
 * The ResultInfo passed to the constructor supplies all three, and isSuccess picks both the icon
 * and the result text's color.
 */
package com.pingan.gamecenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.gamecenter.activity.ResultActivity;
import com.pingan.gamecenter.resource.DrawableId;
import com.pingan.gamecenter.util.UiViewFactory;
import com.pingan.jkframe.resource.ResourceLocator;
import com.pingan.jkframe.util.DensityUtil;

/**
 * 操作结果: 成功/失败图标, 结果和说明文字
 */
@SuppressLint("ViewConstructor")
public class ResultView extends BasePayView {

	public ResultView(Context context, ResultActivity.ResultInfo info) {
		super(context);
		LinearLayout layout = getContentLayout();
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		// One 20 dp value serves as the layout's padding on every side and also as the gap above
		// the result text.
		int padding = DensityUtil.dp(20);
		layout.setPadding(padding, padding, padding, padding);

		ImageView icon = new ImageView(context);
		icon.setImageResource(ResourceLocator.getResourceId(context, info.isSuccess ? DrawableId.success : DrawableId.fail));
		layout.addView(icon);

		TextView resultText = UiViewFactory.createTextView(context, info.isSuccess ? UiViewFactory.colorOrange : UiViewFactory.colorDarkGray, 20);
		resultText.setGravity(Gravity.CENTER);
		resultText.setPadding(0, padding, 0, DensityUtil.dp(10));
		resultText.setText(info.result);
		layout.addView(resultText);

		TextView contentText = UiViewFactory.createGrayTextView(context);
		contentText.setGravity(Gravity.CENTER);
		contentText.setText(info.content);
		layout.addView(contentText);
	}
}
