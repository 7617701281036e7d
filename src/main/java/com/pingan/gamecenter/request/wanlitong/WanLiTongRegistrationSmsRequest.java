/*
 * Request sent to WanLiTong with a phone number as form field phoneNum and sendType "SMSCode",
 * plus the inherited sign fields, and read back as WanLiTongRegistrationSmsResponse.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.pingan.jkframe.api.FormField;
import com.pingan.jkframe.request.Response;

public class WanLiTongRegistrationSmsRequest extends BaseWanLiTongRequest {

    private static final long serialVersionUID = 1L;

    @FormField(alias = "phoneNum")
    private String phoneNumber;

    @FormField(alias = "sendType")
    private String sendType;

    /**
     * The package-private no-argument form leaves both fields null, and only the public
     * constructor fills them.
     */
    WanLiTongRegistrationSmsRequest() {
    }

    public WanLiTongRegistrationSmsRequest(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        this.sendType = "SMSCode";
    }

    @Override
    public Class<? extends Response> getResponseClass() {
        return WanLiTongRegistrationSmsResponse.class;
    }
}
