/*
 * Enumerates drawable resources by name: each constant reports its own spelling as the resource
 * name and drawable as the resource type. Renaming a constant therefore changes which resource
 * name is looked up.
 */
package com.pingan.gamecenter.resource;

import com.pingan.jkframe.resource.ResourceEntry;
import com.pingan.jkframe.resource.ResourceType;

public enum DrawableId implements ResourceEntry {
	item_bg, 
	checkbox_off, 
	checkbox_on, 
	button_orange_bg, 
	button_triangle, 
	botton_charge_normal, 
	app_bg,
	item_bg_bottom,
	tab_selected,
	tab_normal,
	spinner_bg,
	edittext_bg,
	paymode_text_bg,
	pay_mode_alipay_bg,
	pay_mode_sms_bg,
	button_bg,
	button_thirdparty_back,
	button_thirdparty_home,
	button_thirdparty_reload,
	success,
	fail,
	sms_pay_explaint,
	telephone_number_bg,
	sms_pay_submit_left_bg,
	sms_pay_submit_right_bg,
	botton_charge_selected,
	button_back_bg,
	telephone_number_icon,
	button_smspaysend_right_bg,
	button_smspaysend_left_bg,
	recharge_explaint; 
	;

	private String resName;

	/**
	 * Caches name() once, and getName returns it unchanged, so spellings such as
	 * botton_charge_normal and sms_pay_explaint are exactly the names reported.
	 */
	private DrawableId() {
	    this.resName = name();
	}

	@Override
	public String getName() {
		return resName;
	}

	@Override
	public ResourceType getType() {
		return ResourceType.drawable;
	}
	
}
