/*
 * Common base for WanLiTong API requests: it adds a sign form field and an authType form field
 * preset to "md5", reports MD5 as its signature type and a fixed sign key, and stores whatever
 * value setSignature receives in sign.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.pingan.gamecenter.request.ApiRequest;
import com.pingan.gamecenter.request.WithSignature;
import com.pingan.jkframe.api.FormField;

public abstract class BaseWanLiTongRequest extends ApiRequest implements WithSignature {
    private static final long serialVersionUID = 1L;

    @FormField
    private String sign;

    @FormField 
    private String authType = "md5";

    @Override
    public Type getType() {
        return Type.MD5;
    }

    @Override
    public void setSignature(String sign) {
        this.sign = sign;
    }

    @Override
    public String getSignKey() {
        return "YOUR_WANLITONG_SIGN_KEY";
    }
}
