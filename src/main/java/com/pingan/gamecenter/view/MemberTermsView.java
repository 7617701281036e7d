package com.pingan.gamecenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pingan.gamecenter.util.UiViewFactory;
import com.pingan.jkframe.util.DensityUtil;

/**
 * 万里通会员条款, 可滚动的文本
 */
@SuppressLint("ViewConstructor")
public class MemberTermsView extends BasePayView {

	private static final String TERMS = "欢迎注册成为万里通会员。\n\n"
			+ "1. 会员应提供真实、准确的注册信息，并妥善保管账号和密码，因保管不善造成的损失由会员自行承担。\n\n"
			+ "2. 会员积分可按万里通公布的规则兑换游戏币等权益，兑换比例和手续费以兑换页面显示为准。\n\n"
			+ "3. 会员不得利用账号从事违反法律法规或损害他人权益的行为。\n\n"
			+ "4. 万里通可根据业务需要修改本条款，修改后的条款在公布后生效。";

	/**
	 * Shows the fixed terms as size-14 dark gray text in a ScrollView that fills the base view's
	 * content layout, so long text scrolls instead of being cut.
	 */
	public MemberTermsView(Context context) {
		super(context);
		ScrollView scrollView = new ScrollView(context);
		TextView termsText = UiViewFactory.createTextView(context, UiViewFactory.colorDarkGray, 14);
		int padding = DensityUtil.dp(10);
		// 10 dp inner padding keeps the text off the edges; the ScrollView itself gets none.
		termsText.setPadding(padding, padding, padding, padding);
		termsText.setText(TERMS);
		scrollView.addView(termsText);
		getContentLayout().addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
