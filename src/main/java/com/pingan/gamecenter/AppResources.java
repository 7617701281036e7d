/*
 * Holds integer identifiers for colors, drawables, dimensions, view ids, layouts, strings and
 * styles, with one nested holder class for each kind, plus attribute arrays that come with
 * matching index constants. Callers refer to a value as AppResources.Kind.name; nothing here runs
 * logic or changes state. Within each holder, every value shares one fixed high part and the
 * values rise in the order they are listed, so a value's high part tells which holder it belongs
 * to. The same field name can appear in several holders with different values, and only the holder
 * qualifier keeps them apart.
 */
package com.pingan.gamecenter;

/**
 * Every int field in the nested holders is static final and has a constant initializer, so the
 * Java compiler copies its value into each class that uses it. After changing a value here, every
 * class that references it must be recompiled, or it keeps the old number. The same constancy lets
 * these fields serve as case labels in a switch. The two int[] fields in Styleable are not
 * compile-time constants and are read at run time.
 */
public final class AppResources {

	/**
	 * Every color value starts with 0x7f04. Fields are listed by name in character-code order, and
	 * the values rise in that same order, from 0x7f040000 to 0x7f040045. The low part sometimes
	 * skips numbers, so never derive one color id by adding an offset to another.
	 */
	public static final class ColorRes {
		/**
		 * Names that start with a capital letter come first because character codes put 'T' (0x54)
		 * before 'b' (0x62). That is why TextColorBlack holds the lowest color value.
		 */
		public static final int TextColorBlack = 0x7f040000;
		public static final int TextColorGray = 0x7f040001;
		public static final int TextColorWhite = 0x7f040002;
		public static final int ToastBgColor = 0x7f040003;
		public static final int bgColor = 0x7f040004;
		public static final int bg_layout_notification = 0x7f040005;
		public static final int black = 0x7f040006;
		/**
		 * btnColor follows black (0x7f040006) but is 0x7f040008, which shows that neighbouring
		 * names do not always differ by one.
		 */
		public static final int btnColor = 0x7f040008;
		public static final int color_download_content = 0x7f040009;
		public static final int color_download_progress_rate = 0x7f04000a;
		public static final int color_download_status = 0x7f04000b;
		public static final int color_download_time = 0x7f04000c;
		public static final int dialog_tiltle_blue = 0x7f04000d;
		public static final int downLoadBackFocus = 0x7f04000e;
		public static final int downLoadBackNomal = 0x7f04000f;
		public static final int downLoadBackPressed = 0x7f040010;
		public static final int downLoadTextNomal = 0x7f040011;
		public static final int downLoadTextPressed = 0x7f040012;
		/**
		 * The value jumps here from downLoadTextPressed at 0x7f040012 to 0x7f040016. The name is
		 * spelled footbar_label_nomal, and references must use that exact spelling.
		 */
		public static final int footbar_label_nomal = 0x7f040016;
		public static final int footbar_label_select = 0x7f040017;
		public static final int gray = 0x7f040018;
		public static final int green = 0x7f04001a;
		public static final int jkframe_title_text = 0x7f04001b;
		public static final int login_bg = 0x7f04001c;
		public static final int login_confirm_text = 0x7f04001d;
		public static final int login_edit_hint = 0x7f04001e;
		public static final int login_edit_select = 0x7f04001f;
		public static final int login_error_solid = 0x7f040020;
		public static final int login_error_stroke = 0x7f040021;
		public static final int login_error_text = 0x7f040022;
		public static final int login_footer_item_name = 0x7f040023;
		public static final int login_footer_text = 0x7f040024;
		public static final int login_footer_title = 0x7f040025;
		/**
		 * A field ending in _port sits right after its same-named partner and has its own value,
		 * one above it: login_footer_title is 0x7f040025 and login_footer_title_port is
		 * 0x7f040026. Code that picks between the two must name each field directly.
		 */
		public static final int login_footer_title_port = 0x7f040026;
		public static final int login_phone_num = 0x7f040027;
		public static final int login_send_verification = 0x7f040028;
		public static final int login_subtitle_button_text = 0x7f040029;
		public static final int login_title_bg = 0x7f04002a;
		public static final int login_title_bg_port = 0x7f04002b;
		public static final int login_title_text_color = 0x7f04002c;
		public static final int login_title_text_color_port = 0x7f04002d;
		public static final int login_verification_code_select = 0x7f04002e;
		public static final int login_verification_code_unselect = 0x7f04002f;
		public static final int red = 0x7f040032;
		public static final int secondbtntextColor = 0x7f040033;
		public static final int textColorforCheckBox = 0x7f040034;
		public static final int textColorforItemTitle = 0x7f040035;
		public static final int transparent = 0x7f040039;
		/**
		 * StringRes also has a field named visitor_upgrade_already_registered, with the different
		 * value 0x7f0b00c6. The ColorRes or StringRes qualifier decides which one a reference
		 * gets.
		 */
		public static final int visitor_upgrade_already_registered = 0x7f04003d;
		public static final int visitor_upgrade_bg = 0x7f04003e;
		public static final int visitor_upgrade_bottom = 0x7f04003f;
		public static final int visitor_upgrade_confirm = 0x7f040040;
		public static final int visitor_upgrade_phone = 0x7f040041;
		public static final int visitor_upgrade_tips = 0x7f040042;
		public static final int visitor_upgrade_title = 0x7f040043;
		/**
		 * white is the last and highest color value, 0x7f040045.
		 */
		public static final int white = 0x7f040045;

	}

	/**
	 * Every drawable value starts with 0x7f06 and rises in character-code name order. DrawableRes
	 * is declared before DimenRes even though 0x7f06 is above 0x7f05, so the order of the holder
	 * classes in the source does not follow their numbers.
	 */
	public static final class DrawableRes {
		public static final int app_bg = 0x7f060000;
		public static final int botton_charge_normal = 0x7f060006;
		public static final int botton_charge_selected = 0x7f060007;
		public static final int button_back_bg = 0x7f060015;
		public static final int button_back_normal = 0x7f060016;
		public static final int button_back_selected = 0x7f060017;
		public static final int button_bg = 0x7f060018;
		public static final int button_bg_normal = 0x7f060019;
		public static final int button_bg_selected = 0x7f06001a;
		public static final int button_orange_bg = 0x7f06001b;
		public static final int button_orange_normal = 0x7f06001c;
		public static final int button_orange_selected = 0x7f06001d;
		public static final int button_smspaysend_left_bg = 0x7f06001e;
		public static final int button_smspaysend_left_bg_normal = 0x7f06001f;
		public static final int button_smspaysend_left_bg_selected = 0x7f060020;
		public static final int button_smspaysend_right_bg = 0x7f060021;
		public static final int button_smspaysend_right_bg_normal = 0x7f060022;
		public static final int button_smspaysend_right_bg_selected = 0x7f060023;
		public static final int button_thirdparty_back = 0x7f060024;
		public static final int button_thirdparty_home = 0x7f060025;
		public static final int button_thirdparty_reload = 0x7f060026;
		/**
		 * button_triangle is 0x7f060027 and the next field, checkbox_off, is 0x7f060030, so the
		 * low part skips several numbers here.
		 */
		public static final int button_triangle = 0x7f060027;
		public static final int checkbox_off = 0x7f060030;
		public static final int checkbox_on = 0x7f060031;
		public static final int edittext_bg = 0x7f060033;
		public static final int fail = 0x7f060034;
		public static final int ic_launcher = 0x7f060052;
		public static final int icon_download = 0x7f060053;
		public static final int img_code_btn = 0x7f060068;
		public static final int img_code_close = 0x7f060069;
		public static final int img_code_dialog_bg = 0x7f06006a;
		public static final int item_bg = 0x7f06006c;
		public static final int item_bg_bottom = 0x7f06006d;
		public static final int jkframe_app_bg = 0x7f06006e;
		public static final int jkframe_prgress_loading_bg = 0x7f06006f;
		public static final int jkframe_progress_loading = 0x7f060070;
		public static final int jkframe_title_bar_bg = 0x7f060071;
		public static final int jkframe_title_bar_shadow = 0x7f060072;
		public static final int jkframe_title_bar_thirdparty_bg = 0x7f060073;
		/**
		 * The loading frames loading_0 to loading_36 are ordered by name as text, not by frame
		 * number, so their values cannot be computed from a frame index. For example, loading_0 is
		 * 0x7f060082, but the next value, 0x7f060083, belongs to loading_1 and 0x7f060084 belongs
		 * to loading_10, not loading_2.
		 */
		public static final int loading = 0x7f060081;
		public static final int loading_0 = 0x7f060082;
		public static final int loading_1 = 0x7f060083;
		public static final int loading_10 = 0x7f060084;
		public static final int loading_11 = 0x7f060085;
		public static final int loading_12 = 0x7f060086;
		public static final int loading_13 = 0x7f060087;
		public static final int loading_14 = 0x7f060088;
		public static final int loading_15 = 0x7f060089;
		public static final int loading_16 = 0x7f06008a;
		public static final int loading_17 = 0x7f06008b;
		public static final int loading_18 = 0x7f06008c;
		public static final int loading_19 = 0x7f06008d;
		/**
		 * loading_2 is 0x7f06008e, which is one above loading_19 (0x7f06008d), because the text
		 * "19" sorts before "2". Code that steps through the frames has to list each field by
		 * name.
		 */
		public static final int loading_2 = 0x7f06008e;
		public static final int loading_20 = 0x7f06008f;
		public static final int loading_21 = 0x7f060090;
		public static final int loading_22 = 0x7f060091;
		public static final int loading_23 = 0x7f060092;
		public static final int loading_24 = 0x7f060093;
		public static final int loading_25 = 0x7f060094;
		public static final int loading_26 = 0x7f060095;
		public static final int loading_27 = 0x7f060096;
		public static final int loading_28 = 0x7f060097;
		public static final int loading_29 = 0x7f060098;
		public static final int loading_3 = 0x7f060099;
		public static final int loading_30 = 0x7f06009a;
		public static final int loading_31 = 0x7f06009b;
		public static final int loading_32 = 0x7f06009c;
		public static final int loading_33 = 0x7f06009d;
		public static final int loading_34 = 0x7f06009e;
		public static final int loading_35 = 0x7f06009f;
		public static final int loading_36 = 0x7f0600a0;
		public static final int loading_4 = 0x7f0600a1;
		public static final int loading_5 = 0x7f0600a2;
		public static final int loading_6 = 0x7f0600a3;
		public static final int loading_7 = 0x7f0600a4;
		public static final int loading_8 = 0x7f0600a5;
		/**
		 * loading_9 holds the highest frame value, 0x7f0600a6, even though loading_36 is the
		 * highest frame number.
		 */
		public static final int loading_9 = 0x7f0600a6;
		/**
		 * IdRes also has a field named loading_text, with the different value 0x7f070078. Mixing
		 * up the qualifiers passes an id of the wrong kind without any compile error, because both
		 * are plain ints.
		 */
		public static final int loading_text = 0x7f0600a8;
		public static final int login_1768 = 0x7f0600a9;
		public static final int login_account_clear = 0x7f0600aa;
		public static final int login_agree = 0x7f0600ab;
		public static final int login_agree_port = 0x7f0600ac;
		public static final int login_back = 0x7f0600ad;
		public static final int login_back_port = 0x7f0600ae;
		public static final int login_btn_verification_bg = 0x7f0600af;
		public static final int login_btn_verification_bg_ban = 0x7f0600b0;
		public static final int login_btn_verification_bg_normal = 0x7f0600b1;
		public static final int login_dividing_line = 0x7f0600b2;
		/**
		 * Here the pattern of a base name plus _port is applied to login_dividing_line_landscape.
		 * The result, login_dividing_line_landscape_port, is a field of its own at 0x7f0600b4, one
		 * above the landscape field.
		 */
		public static final int login_dividing_line_landscape = 0x7f0600b3;
		public static final int login_dividing_line_landscape_port = 0x7f0600b4;
		public static final int login_edit_bg = 0x7f0600b5;
		public static final int login_edit_bg_select = 0x7f0600b6;
		public static final int login_edit_bg_unselect = 0x7f0600b7;
		public static final int login_error_bg = 0x7f0600b8;
		public static final int login_error_img = 0x7f0600b9;
		public static final int login_fast_sms_regist = 0x7f0600ba;
		public static final int login_forget_password = 0x7f0600bb;
		public static final int login_identifier_img = 0x7f0600bc;
		public static final int login_identifier_sample = 0x7f0600bd;
		public static final int login_pass_icon = 0x7f0600be;
		public static final int login_pass_regist_protocol = 0x7f0600bf;
		public static final int login_passport = 0x7f0600c0;
		public static final int login_password_eye = 0x7f0600c1;
		public static final int login_password_img = 0x7f0600c2;
		public static final int login_phone_num_img = 0x7f0600c3;
		public static final int login_successfully_modified = 0x7f0600c4;
		public static final int login_title_right_btn = 0x7f0600c5;
		public static final int login_title_right_btn_port = 0x7f0600c6;
		public static final int login_verification_code_tip = 0x7f0600c7;
		public static final int login_visitor_icon = 0x7f0600c8;
		public static final int pay_mode_alipay_bg = 0x7f0600ca;
		public static final int pay_mode_sms_bg = 0x7f0600cb;
		public static final int paymode_text_bg = 0x7f0600cc;
		public static final int recharge_explaint = 0x7f0600cd;
		public static final int sms_pay_explaint = 0x7f0600d4;
		public static final int sms_pay_submit_left_bg = 0x7f0600d5;
		public static final int sms_pay_submit_right_bg = 0x7f0600d6;
		public static final int spinner_bg = 0x7f0600d7;
		public static final int success = 0x7f0600d8;
		public static final int tab_normal = 0x7f0600d9;
		public static final int tab_selected = 0x7f0600da;
		public static final int telephone_number_icon = 0x7f0600db;
		/**
		 * ColorRes also has visitor_upgrade_bg, with the value 0x7f04003e. This drawable value is
		 * 0x7f0600e8, so the two are not interchangeable.
		 */
		public static final int visitor_upgrade_bg = 0x7f0600e8;
		public static final int visitor_upgrade_bottom_bg = 0x7f0600e9;
		public static final int visitor_upgrade_change = 0x7f0600ea;
		public static final int visitor_upgrade_close = 0x7f0600eb;
		/**
		 * visitor_upgrade_login is the last and highest drawable value, 0x7f0600ec.
		 */
		public static final int visitor_upgrade_login = 0x7f0600ec;

	}

	/**
	 * Every dimension value starts with 0x7f05 and rises in listing order. Most login_ and
	 * visitor_upgrade_ names come in a base and _port pair, each with its own value.
	 */
	public static final class DimenRes {
		/**
		 * The three item_touch_helper_ dimensions are the lowest in this holder, starting at
		 * 0x7f050007. IdRes has a separate field, item_touch_helper_previous_elevation, whose
		 * value starts with 0x7f07.
		 */
		public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f050007;
		public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f050008;
		public static final int item_touch_helper_swipe_escape_velocity = 0x7f050009;
		public static final int jkframe_titlebar_title_max_width = 0x7f05000a;
		public static final int jkframe_titlebar_title_text_size = 0x7f05000b;
		/**
		 * login_1768_left (0x7f05000c) and login_1768_left_port (0x7f05000d) are next to each
		 * other because nothing sorts between a name and the same name with _port added.
		 */
		public static final int login_1768_left = 0x7f05000c;
		public static final int login_1768_left_port = 0x7f05000d;
		public static final int login_back_height = 0x7f05000e;
		public static final int login_back_height_port = 0x7f05000f;
		public static final int login_back_left = 0x7f050010;
		public static final int login_back_left_port = 0x7f050011;
		public static final int login_back_width = 0x7f050012;
		public static final int login_back_width_port = 0x7f050013;
		public static final int login_button_width_port = 0x7f050014;
		/**
		 * ColorRes has a field with this same name, login_confirm_text, at 0x7f04001d. The
		 * DimenRes value, 0x7f050015, is a different id.
		 */
		public static final int login_confirm_text = 0x7f050015;
		public static final int login_confirm_text_port = 0x7f050016;
		public static final int login_dialog_height = 0x7f050017;
		public static final int login_dialog_width = 0x7f050018;
		public static final int login_edit_content_height = 0x7f050019;
		public static final int login_edit_content_height_port = 0x7f05001a;
		public static final int login_edit_dividing = 0x7f05001b;
		public static final int login_edit_dividing_port = 0x7f05001c;
		/**
		 * A _port partner is not always right after its base, because longer names can sort
		 * between them. login_edit_height is 0x7f05001d, then come _max (0x1e), _max_port (0x1f),
		 * _min (0x20) and _min_port (0x21), and login_edit_height_port only comes at 0x7f050022.
		 */
		public static final int login_edit_height = 0x7f05001d;
		public static final int login_edit_height_max = 0x7f05001e;
		public static final int login_edit_height_max_port = 0x7f05001f;
		public static final int login_edit_height_min = 0x7f050020;
		public static final int login_edit_height_min_port = 0x7f050021;
		public static final int login_edit_height_port = 0x7f050022;
		public static final int login_edit_hint = 0x7f050023;
		public static final int login_edit_hint_port = 0x7f050024;
		public static final int login_edit_input_height = 0x7f050025;
		public static final int login_edit_input_height_port = 0x7f050026;
		public static final int login_edit_margin_1 = 0x7f050027;
		public static final int login_edit_margin_1_port = 0x7f050028;
		public static final int login_edit_margin_2 = 0x7f050029;
		public static final int login_edit_margin_2_port = 0x7f05002a;
		public static final int login_edit_margin_3 = 0x7f05002b;
		public static final int login_edit_margin_3_port = 0x7f05002c;
		public static final int login_edit_margin_4 = 0x7f05002d;
		public static final int login_edit_margin_4_port = 0x7f05002e;
		public static final int login_edit_margin_5 = 0x7f05002f;
		public static final int login_edit_margin_5_port = 0x7f050030;
		public static final int login_edit_margin_left = 0x7f050031;
		public static final int login_edit_margin_left_port = 0x7f050032;
		public static final int login_edit_right_padding = 0x7f050033;
		public static final int login_edit_right_padding_port = 0x7f050034;
		public static final int login_edit_width_max = 0x7f050035;
		public static final int login_edit_width_max_port = 0x7f050036;
		public static final int login_edit_width_mid = 0x7f050037;
		public static final int login_edit_width_mid_port = 0x7f050038;
		public static final int login_edit_width_min = 0x7f050039;
		public static final int login_edit_width_min_port = 0x7f05003a;
		public static final int login_error_tip = 0x7f05003b;
		public static final int login_error_tip_height = 0x7f05003c;
		public static final int login_error_tip_height_port = 0x7f05003d;
		public static final int login_error_tip_left = 0x7f05003e;
		public static final int login_error_tip_left_port = 0x7f05003f;
		public static final int login_error_tip_mid = 0x7f050040;
		public static final int login_error_tip_mid_port = 0x7f050041;
		public static final int login_error_tip_port = 0x7f050042;
		public static final int login_fist_margin_top = 0x7f050043;
		public static final int login_fist_margin_top_port = 0x7f050044;
		public static final int login_foot_bottom = 0x7f050045;
		public static final int login_foot_bottom_port = 0x7f050046;
		public static final int login_foot_height = 0x7f050047;
		public static final int login_foot_height_port = 0x7f050048;
		/**
		 * The name is spelled bootom, and references must use it exactly as written.
		 */
		public static final int login_foot_img_bootom = 0x7f050049;
		public static final int login_foot_img_bootom_port = 0x7f05004a;
		public static final int login_foot_item_height = 0x7f05004b;
		public static final int login_foot_item_height_port = 0x7f05004c;
		public static final int login_foot_item_img_width = 0x7f05004d;
		public static final int login_foot_item_img_width_port = 0x7f05004e;
		public static final int login_foot_item_layout_width = 0x7f05004f;
		public static final int login_foot_item_layout_width_port = 0x7f050050;
		public static final int login_foot_item_margin = 0x7f050051;
		public static final int login_foot_item_margin_port = 0x7f050052;
		public static final int login_foot_item_width = 0x7f050053;
		public static final int login_foot_item_width_port = 0x7f050054;
		public static final int login_foot_left = 0x7f050055;
		public static final int login_foot_left_port = 0x7f050056;
		public static final int login_foot_list_height = 0x7f050057;
		public static final int login_foot_list_height_port = 0x7f050058;
		public static final int login_foot_list_width = 0x7f050059;
		public static final int login_foot_list_width_port = 0x7f05005a;
		public static final int login_foot_right = 0x7f05005b;
		/**
		 * The next field is spelled login_foot_right_bottom_port, so adding _port to
		 * login_foot_right_bootom does not give an existing field name.
		 */
		public static final int login_foot_right_bootom = 0x7f05005c;
		public static final int login_foot_right_bottom_port = 0x7f05005d;
		public static final int login_foot_right_port = 0x7f05005e;
		public static final int login_foot_text_top = 0x7f05005f;
		public static final int login_foot_text_top_port = 0x7f050060;
		public static final int login_foot_tip_margin = 0x7f050061;
		public static final int login_foot_tip_margin_port = 0x7f050062;
		public static final int login_foot_top = 0x7f050063;
		public static final int login_foot_top_port = 0x7f050064;
		public static final int login_footer_name = 0x7f050065;
		public static final int login_footer_name_port = 0x7f050066;
		public static final int login_footer_text = 0x7f050067;
		public static final int login_footer_text_port = 0x7f050068;
		public static final int login_footer_title = 0x7f050069;
		public static final int login_footer_title_port = 0x7f05006a;
		/**
		 * login_forget_margin_top is 0x7f05006b, but its _port partner only comes at 0x7f050078,
		 * after top1 to top6 and their _port fields. That is because '1' to '6' sort before '_'.
		 */
		public static final int login_forget_margin_top = 0x7f05006b;
		public static final int login_forget_margin_top1 = 0x7f05006c;
		public static final int login_forget_margin_top1_port = 0x7f05006d;
		public static final int login_forget_margin_top2 = 0x7f05006e;
		public static final int login_forget_margin_top2_port = 0x7f05006f;
		public static final int login_forget_margin_top3 = 0x7f050070;
		public static final int login_forget_margin_top3_port = 0x7f050071;
		public static final int login_forget_margin_top4 = 0x7f050072;
		public static final int login_forget_margin_top4_port = 0x7f050073;
		public static final int login_forget_margin_top5 = 0x7f050074;
		public static final int login_forget_margin_top5_port = 0x7f050075;
		public static final int login_forget_margin_top6 = 0x7f050076;
		public static final int login_forget_margin_top6_port = 0x7f050077;
		public static final int login_forget_margin_top_port = 0x7f050078;
		public static final int login_forget_padding = 0x7f050079;
		public static final int login_forget_padding_port = 0x7f05007a;
		public static final int login_identifier_height = 0x7f05007b;
		public static final int login_identifier_height_port = 0x7f05007c;
		public static final int login_identifier_width = 0x7f05007d;
		public static final int login_identifier_width_port = 0x7f05007e;
		/**
		 * The login_img_code_ dimensions, from here through login_img_code_width, have no _port
		 * partners, so the same value must be used wherever they are needed.
		 */
		public static final int login_img_code_button_width = 0x7f05007f;
		public static final int login_img_code_edit_margin = 0x7f050080;
		public static final int login_img_code_edit_width_max = 0x7f050081;
		public static final int login_img_code_height = 0x7f050082;
		public static final int login_img_code_margin_right = 0x7f050083;
		public static final int login_img_code_margin_top = 0x7f050084;
		public static final int login_img_code_next_btn = 0x7f050085;
		public static final int login_img_code_width = 0x7f050086;
		public static final int login_main_title = 0x7f050087;
		public static final int login_main_title_port = 0x7f050088;
		public static final int login_modified_succeed = 0x7f050089;
		public static final int login_modified_succeed_port = 0x7f05008a;
		public static final int login_phone_num = 0x7f05008b;
		public static final int login_phone_num_port = 0x7f05008c;
		public static final int login_send_verification = 0x7f05008d;
		public static final int login_send_verification_port = 0x7f05008e;
		public static final int login_subtitle = 0x7f05008f;
		public static final int login_subtitle_button_height = 0x7f050090;
		public static final int login_subtitle_button_height_port = 0x7f050091;
		public static final int login_subtitle_button_padding = 0x7f050092;
		public static final int login_subtitle_button_padding_port = 0x7f050093;
		public static final int login_subtitle_button_radius = 0x7f050094;
		public static final int login_subtitle_button_radius_port = 0x7f050095;
		public static final int login_subtitle_button_right = 0x7f050096;
		public static final int login_subtitle_button_right_port = 0x7f050097;
		public static final int login_subtitle_button_text = 0x7f050098;
		public static final int login_subtitle_button_text_port = 0x7f050099;
		public static final int login_subtitle_button_width = 0x7f05009a;
		public static final int login_subtitle_button_width_port = 0x7f05009b;
		public static final int login_subtitle_port = 0x7f05009c;
		public static final int login_subtitle_right = 0x7f05009d;
		public static final int login_subtitle_right_port = 0x7f05009e;
		public static final int login_title_height = 0x7f05009f;
		public static final int login_title_height_port = 0x7f0500a0;
		/**
		 * The three network_error_ dimensions have no _port partners. Their values start at
		 * 0x7f0500a4, after a jump from login_title_height_port at 0x7f0500a0.
		 */
		public static final int network_error_btn_height = 0x7f0500a4;
		public static final int network_error_btn_width = 0x7f0500a5;
		public static final int network_error_margin_bottom = 0x7f0500a6;
		public static final int visitor_upgrade_bottom = 0x7f0500a9;
		public static final int visitor_upgrade_bottom_port = 0x7f0500aa;
		public static final int visitor_upgrade_close_margin = 0x7f0500ab;
		public static final int visitor_upgrade_close_margin_port = 0x7f0500ac;
		public static final int visitor_upgrade_confirm_height = 0x7f0500ad;
		public static final int visitor_upgrade_confirm_height_port = 0x7f0500ae;
		public static final int visitor_upgrade_confirm_size = 0x7f0500af;
		public static final int visitor_upgrade_confirm_size_port = 0x7f0500b0;
		public static final int visitor_upgrade_confirm_width = 0x7f0500b1;
		public static final int visitor_upgrade_confirm_width_port = 0x7f0500b2;
		public static final int visitor_upgrade_height = 0x7f0500b3;
		public static final int visitor_upgrade_height_port = 0x7f0500b4;
		public static final int visitor_upgrade_horizontal_margin_1 = 0x7f0500b5;
		public static final int visitor_upgrade_horizontal_margin_1_port = 0x7f0500b6;
		public static final int visitor_upgrade_horizontal_margin_2 = 0x7f0500b7;
		public static final int visitor_upgrade_horizontal_margin_2_port = 0x7f0500b8;
		public static final int visitor_upgrade_phone_size = 0x7f0500b9;
		public static final int visitor_upgrade_phone_size_port = 0x7f0500ba;
		public static final int visitor_upgrade_tips_size = 0x7f0500bb;
		public static final int visitor_upgrade_tips_size_port = 0x7f0500bc;
		public static final int visitor_upgrade_tips_width = 0x7f0500bd;
		public static final int visitor_upgrade_tips_width_port = 0x7f0500be;
		public static final int visitor_upgrade_title_size = 0x7f0500bf;
		public static final int visitor_upgrade_title_size_port = 0x7f0500c0;
		public static final int visitor_upgrade_vertical_margin_1 = 0x7f0500c1;
		public static final int visitor_upgrade_vertical_margin_1_port = 0x7f0500c2;
		public static final int visitor_upgrade_vertical_margin_2 = 0x7f0500c3;
		public static final int visitor_upgrade_vertical_margin_2_port = 0x7f0500c4;
		public static final int visitor_upgrade_vertical_margin_3 = 0x7f0500c5;
		public static final int visitor_upgrade_vertical_margin_3_port = 0x7f0500c6;
		public static final int visitor_upgrade_vertical_margin_4 = 0x7f0500c7;
		public static final int visitor_upgrade_vertical_margin_4_port = 0x7f0500c8;
		public static final int visitor_upgrade_width = 0x7f0500c9;
		/**
		 * visitor_upgrade_width_port is the highest dimension value, 0x7f0500ca.
		 */
		public static final int visitor_upgrade_width_port = 0x7f0500ca;

	}

	/**
	 * Every view id value starts with 0x7f07 and rises in listing order.
	 */
	public static final class IdRes {
		public static final int anim_bg = 0x7f070002;
		public static final int bottom = 0x7f070008;
		public static final int btn_change = 0x7f070009;
		public static final int btn_confirm = 0x7f07000f;
		public static final int btn_left = 0x7f070013;
		public static final int btn_login = 0x7f070014;
		public static final int btn_next = 0x7f070019;
		public static final int btn_return = 0x7f07001d;
		public static final int btn_right = 0x7f07001e;
		public static final int btn_verification = 0x7f070025;
		/**
		 * The name content is also used in Styleable, as Panel_content, but that field is an index
		 * (2) into the Panel array, not an id from this holder.
		 */
		public static final int content = 0x7f07002b;
		public static final int download_btn = 0x7f07002f;
		public static final int download_content = 0x7f070030;
		public static final int download_progress_bar = 0x7f070032;
		public static final int download_progress_rate = 0x7f070033;
		public static final int download_status = 0x7f070034;
		public static final int download_time = 0x7f070035;
		public static final int edit = 0x7f070036;
		public static final int edit_identifier = 0x7f070037;
		public static final int edit_password = 0x7f070038;
		public static final int edit_phone = 0x7f070039;
		public static final int edit_verification = 0x7f07003a;
		public static final int error_tip = 0x7f07003c;
		public static final int et_content = 0x7f07003d;
		public static final int foot = 0x7f07003f;
		public static final int footbar_img = 0x7f070040;
		public static final int footbar_text = 0x7f070041;
		public static final int ib_close = 0x7f070058;
		public static final int image = 0x7f07005a;
		public static final int img_1768 = 0x7f07005b;
		public static final int img_code_close = 0x7f07005c;
		public static final int img_dividing = 0x7f07005d;
		public static final int img_forget = 0x7f07005e;
		public static final int img_identifier = 0x7f07005f;
		public static final int img_passport = 0x7f070060;
		public static final int img_protocol = 0x7f070061;
		public static final int img_right = 0x7f070062;
		public static final int img_sms = 0x7f070063;
		public static final int img_tip = 0x7f070064;
		/**
		 * This field is a view id, not a dimension. Its value starts with 0x7f07, unlike the
		 * item_touch_helper_ fields in DimenRes, which start with 0x7f05.
		 */
		public static final int item_touch_helper_previous_elevation = 0x7f070065;
		public static final int left = 0x7f07006b;
		public static final int list = 0x7f070070;
		public static final int ll_content = 0x7f070071;
		public static final int ll_footer_title = 0x7f070072;
		public static final int ll_identifier = 0x7f070073;
		public static final int ll_password = 0x7f070074;
		public static final int ll_phone = 0x7f070075;
		public static final int ll_verification = 0x7f070076;
		public static final int loading_anim = 0x7f070077;
		public static final int loading_text = 0x7f070078;
		public static final int name = 0x7f07007b;
		public static final int right = 0x7f070089;
		public static final int root_view = 0x7f07008c;
		/**
		 * title (0x7f07009a) and tv_title (0x7f0700a5) are separate ids, so a lookup with one will
		 * not find a view tagged with the other.
		 */
		public static final int title = 0x7f07009a;
		public static final int top = 0x7f07009b;
		public static final int top_tag = 0x7f07009e;
		public static final int tv_footer_text = 0x7f07009f;
		public static final int tv_footer_title = 0x7f0700a0;
		public static final int tv_new_pwd = 0x7f0700a1;
		public static final int tv_phone = 0x7f0700a2;
		public static final int tv_right = 0x7f0700a3;
		public static final int tv_tip = 0x7f0700a4;
		public static final int tv_title = 0x7f0700a5;
		/**
		 * webView is the last and highest id, 0x7f0700a9. Its mixed-case name is the exact
		 * spelling to reference.
		 */
		public static final int webView = 0x7f0700a9;

	}

	/**
	 * Every layout value starts with 0x7f08 and rises in listing order.
	 */
	public static final class LayoutRes {
		public static final int activity_native_login = 0x7f080001;
		public static final int activity_splash = 0x7f080002;
		public static final int animation_view = 0x7f080003;
		public static final int dialog_visitor_upgrade = 0x7f08000c;
		public static final int fg_fast_registration = 0x7f08000d;
		/**
		 * fg_forget_pwd_1 to fg_forget_pwd_4 take four consecutive values, 0x7f08000e to
		 * 0x7f080011. Here the number order matches the value order only because each number is a
		 * single digit.
		 */
		public static final int fg_forget_pwd_1 = 0x7f08000e;
		public static final int fg_forget_pwd_2 = 0x7f08000f;
		public static final int fg_forget_pwd_3 = 0x7f080010;
		public static final int fg_forget_pwd_4 = 0x7f080011;
		public static final int fg_login_web = 0x7f080012;
		public static final int fg_sms_registration = 0x7f080013;
		public static final int fg_txz_login = 0x7f080014;
		public static final int fg_upgrade_account = 0x7f080015;
		public static final int footbar_item = 0x7f080016;
		public static final int img_code_dialog = 0x7f080020;
		public static final int item_login_footer = 0x7f080023;
		public static final int layout_notification = 0x7f080024;
		public static final int loading_layout = 0x7f080025;
		public static final int view_login_edit = 0x7f08002e;
		public static final int view_login_footer = 0x7f08002f;
		public static final int view_login_title = 0x7f080030;

	}

	/**
	 * Every string value starts with 0x7f0b and rises in listing order. SPLASH_ACTIVITY_ANIMATION
	 * comes first, at 0x7f0b0008, because capital letters sort before lowercase ones.
	 */
	public static final class StringRes {
		public static final int SPLASH_ACTIVITY_ANIMATION = 0x7f0b0008;
		/**
		 * download_notice_complete follows 0x7f0b0008 with 0x7f0b0037, which shows a large jump in
		 * the low part between neighbouring fields.
		 */
		public static final int download_notice_complete = 0x7f0b0037;
		public static final int download_notice_doing = 0x7f0b0038;
		public static final int download_notice_failed = 0x7f0b0039;
		public static final int download_notice_ticker = 0x7f0b003a;
		public static final int download_notice_title = 0x7f0b003b;
		public static final int jkframe_app_name = 0x7f0b0062;
		public static final int login_account_hint = 0x7f0b0064;
		public static final int login_confirm_fast_registration = 0x7f0b0065;
		public static final int login_confirm_fast_registration_port = 0x7f0b0066;
		public static final int login_confirm_pass_registration = 0x7f0b0067;
		public static final int login_confirm_sms_registration = 0x7f0b0068;
		public static final int login_confirm_upgrade_account = 0x7f0b0069;
		public static final int login_error_account = 0x7f0b006a;
		public static final int login_error_identifier = 0x7f0b006b;
		public static final int login_error_password = 0x7f0b006c;
		public static final int login_error_password_format = 0x7f0b006d;
		public static final int login_error_phone = 0x7f0b006e;
		public static final int login_error_verification = 0x7f0b006f;
		public static final int login_fast_registration_next = 0x7f0b0070;
		public static final int login_footer_item_name_pass = 0x7f0b0071;
		public static final int login_footer_item_name_visitor = 0x7f0b0072;
		public static final int login_footer_item_text_upgrade = 0x7f0b0073;
		public static final int login_forget_pwd_comfirm = 0x7f0b0074;
		public static final int login_forget_pwd_new_hint = 0x7f0b0075;
		public static final int login_forget_pwd_next = 0x7f0b0076;
		public static final int login_forget_pwd_set_new = 0x7f0b0077;
		public static final int login_forget_pwd_title = 0x7f0b0078;
		/**
		 * The name is spelled login_forget_retrun, and references must use that spelling.
		 */
		public static final int login_forget_retrun = 0x7f0b0079;
		public static final int login_identifier_hint = 0x7f0b007a;
		public static final int login_modified_succeed = 0x7f0b007b;
		public static final int login_new_regist = 0x7f0b007c;
		public static final int login_new_regist_port = 0x7f0b007d;
		public static final int login_other_channels = 0x7f0b007e;
		public static final int login_other_channels_port = 0x7f0b007f;
		public static final int login_password_hint = 0x7f0b0080;
		public static final int login_phone_exist = 0x7f0b0081;
		public static final int login_phone_hint = 0x7f0b0082;
		public static final int login_resend_verification = 0x7f0b0083;
		/**
		 * login_send_verification exists in three holders with three values: 0x7f040028 in
		 * ColorRes, 0x7f05008d in DimenRes and 0x7f0b0084 here.
		 */
		public static final int login_send_verification = 0x7f0b0084;
		public static final int login_tips = 0x7f0b0085;
		public static final int login_title_close = 0x7f0b0086;
		public static final int login_title_close_port = 0x7f0b0087;
		public static final int login_title_fast_registration = 0x7f0b0088;
		public static final int login_title_fast_registration_port = 0x7f0b0089;
		public static final int login_title_pass_protocol = 0x7f0b008a;
		public static final int login_title_pass_registration = 0x7f0b008b;
		public static final int login_title_pass_registration_port = 0x7f0b008c;
		public static final int login_title_sms_registration = 0x7f0b008d;
		public static final int login_title_upgrade_account = 0x7f0b008e;
		public static final int login_verification_hint = 0x7f0b008f;
		public static final int visitor_upgrade_already_registered = 0x7f0b00c6;
		public static final int visitor_upgrade_change_phone = 0x7f0b00c7;
		public static final int visitor_upgrade_login = 0x7f0b00c8;
		public static final int visitor_upgrade_phone = 0x7f0b00c9;
		public static final int visitor_upgrade_tips = 0x7f0b00ca;
		public static final int visitor_upgrade_title = 0x7f0b00cb;
		/**
		 * The wx_login_ group and the wx_share_ group each have six fields. The login group spells
		 * one field wx_login_unknow, while the share group spells the matching field
		 * wx_share_unknown, so the names do not map one to one by swapping the middle word.
		 */
		public static final int wx_login_cancel = 0x7f0b00cd;
		public static final int wx_login_deny = 0x7f0b00ce;
		public static final int wx_login_failed = 0x7f0b00cf;
		public static final int wx_login_success = 0x7f0b00d0;
		public static final int wx_login_unknow = 0x7f0b00d1;
		public static final int wx_login_unsupported = 0x7f0b00d2;
		public static final int wx_share_cancel = 0x7f0b00d3;
		public static final int wx_share_deny = 0x7f0b00d4;
		public static final int wx_share_failed = 0x7f0b00d5;
		public static final int wx_share_success = 0x7f0b00d6;
		public static final int wx_share_unknown = 0x7f0b00d7;
		public static final int wx_share_unsupported = 0x7f0b00d8;

	}

	/**
	 * Every style value starts with 0x7f0c. jkframe_Theme_FullScreen comes right after
	 * jkframe_Theme because one name is the other with a suffix added.
	 */
	public static final class Style {
		public static final int VisitorUpgradeDialog = 0x7f0c0009;
		public static final int jkframe_ListTheme = 0x7f0c000a;
		public static final int jkframe_TextTheme = 0x7f0c000b;
		public static final int jkframe_Theme = 0x7f0c000c;
		public static final int jkframe_Theme_FullScreen = 0x7f0c000d;
		public static final int jkframe_main = 0x7f0c000e;

	}

	/**
	 * Each int[] field lists attribute values, and the int fields named after it give positions in
	 * that array. An array and its index constants must change together: if you insert or reorder
	 * an entry, every following index shifts, and an index at or past the array length throws
	 * ArrayIndexOutOfBoundsException when used.
	 */
	public static final class Styleable {
		/**
		 * Panel has eight entries, and Panel_animationDuration to Panel_weight cover indexes 0 to
		 * 7. The values rise but skip 0x7f030004 and 0x7f030008 to 0x7f03000a, which appear
		 * instead in RecyclerView. Together the two arrays cover 0x7f030000 to 0x7f03000b exactly
		 * once each.
		 */
		public static final int[] Panel = { 0x7f030000, 0x7f030001, 0x7f030002,
				0x7f030003, 0x7f030005, 0x7f030006, 0x7f030007, 0x7f03000b };
		/**
		 * Index 0 selects Panel[0], which is 0x7f030000.
		 */
		public static final int Panel_animationDuration = 0;
		public static final int Panel_closedHandle = 1;
		public static final int Panel_content = 2;
		public static final int Panel_handle = 3;
		/**
		 * Index 4 selects Panel[4], which is 0x7f030005, not 0x7f030004, because the array skips
		 * that value.
		 */
		public static final int Panel_linearFlying = 4;
		public static final int Panel_openedHandle = 5;
		/**
		 * Index 6 selects Panel[6], which is 0x7f030007.
		 */
		public static final int Panel_position = 6;
		/**
		 * Index 7 is the last valid position and selects 0x7f03000b.
		 */
		public static final int Panel_weight = 7;
		/**
		 * RecyclerView has five entries, and its index constants cover 0 to 4. The first entry,
		 * 0x010100c4, has a different high part from the other four. It belongs to the only index
		 * constant whose name has the android_ prefix.
		 */
		public static final int[] RecyclerView = { 0x010100c4, 0x7f030004,
				0x7f030008, 0x7f030009, 0x7f03000a };
		/**
		 * Index 0 selects 0x010100c4, the entry with the different high part.
		 */
		public static final int RecyclerView_android_orientation = 0;
		/**
		 * Index 1 selects RecyclerView[1], which is 0x7f030004, the value that Panel skips.
		 */
		public static final int RecyclerView_layoutManager = 1;
		public static final int RecyclerView_reverseLayout = 2;
		public static final int RecyclerView_spanCount = 3;
		/**
		 * Index 4 selects the last entry, 0x7f03000a. Any index above 4 is out of range for this
		 * array.
		 */
		public static final int RecyclerView_stackFromEnd = 4;

	}

}
