/*
 * Fixed UI texts keyed by constant; each constant stores its literal in the text field, and the
 * constants with {n} placeholders are meant for the formatting path, which fills arguments by
 * index.
 */
package com.pingan.gamecenter.resource;

/**
 * 游戏中心界面的文字。带 {0}、{1} 的经 StringResources.getFormattedString（MessageFormat）填入参数，
 * 所以文字中不用单引号。
 */
public enum StringId {
	agree("同意"),
	/**
	 * Just the placeholder; if a Number is passed, MessageFormat applies locale number formatting,
	 * so 12345 becomes 12,345 in a Chinese or English locale.
	 */
	amount("{0}"),
	cancel("取消"),
	err_money_longth("最多只能输入{0}位"),
	err_page("页面加载失败，点击刷新"),
	error_net_error("网络异常，请检查网络后重试"),
	error_sdcard_error("SD卡不可用，请检查后重试"),
	error_sms_pay_invalid_phone("请输入正确的手机号码"),
	error_sms_pay_right_phone("无法识别该号码的运营商，请换一个手机号码"),
	exchange("兑换"),
	exchange_currency_amount("游戏币余额："),
	exchange_currency_name("游戏币名称："),
	exchange_fee("手续费："),
	exchange_fee_value("{0}积分"),
	exchange_sure("确认兑换"),
	exchange_wlt_amount("兑换数量："),
	exchange_wlt_credits("万里通积分："),
	exchange_wlt_username("万里通账号："),
	exit_confirm("再按一次退出"),
	input_password("请输入密码"),
	input_phone_number("请输入手机号码"),
	input_user_name("请输入用户名"),
	input_validate_code("请输入验证码"),
	login("登录"),
	money("{0}元"),
	order_cost("订单金额：{0}元"),
	/**
	 * Two arguments in index order, {0} the total and {1} the fee inside it; 10 and 0.5 give
	 * 10元中含手续费0.5元.
	 */
	order_cost_explaint("{0}元中含手续费{1}元"),
	password("密码"),
	pay_mode_sms_title("短信支付"),
	pay_order_info("订单信息"),
	/** 第 9 个字符起是注册链接 */
	register_now_or_no("还没有万里通账号？立即注册"),
	registration("注册"),
	registration_success("注册成功"),
	result_fail_exchange("兑换失败"),
	result_fail_exchange_content("兑换未成功，请稍后重试"),
	result_success_exchange("兑换成功"),
	result_success_exchange_content("已使用{0}万里通积分完成兑换"),
	retry("重试"),
	sms_pay_explaint("请使用本机号码，充值金额将从话费中扣除"),
	submit_order("提交订单"),
	take_out_telephone_charge("话费扣除说明"),
	/** HTML */
	take_out_telephone_charge_explaint("扣除话费<font color=\"#ff6600\">{0}</font>，实际到账<font color=\"#ff6600\">{1}</font>"),
	telephone_number("手机号码"),
	total_fee("合计："),
	user_name("用户名"),
	validate_code("验证码"),
	validate_code_hint("请输入图中字符"),
	wanlitong_login("万里通登录"),
	wanlitong_password("请输入万里通密码"),
	wanlitong_registration_rule("万里通会员注册协议"),
	wanlitong_user_name("请输入万里通账号"),
	yizhangtong_login("一账通登录"),
	yizhangtong_password("请输入一账通密码"),
	yizhangtong_user_name("请输入一账通账号");

	/**
	 * Package-private, so only code in this package reads the literal; it is fixed at
	 * construction.
	 */
	final String text;

	private StringId(String text) {
		this.text = text;
	}
}
