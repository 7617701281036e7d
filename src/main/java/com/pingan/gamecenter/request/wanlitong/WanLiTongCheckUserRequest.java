/*
 * Builds a WanLiTong account-check request that identifies the user by phone number, sent as form
 * fields "id" and "type" along with the inherited sign fields, and declares
 * WanLiTongCheckUserResponse as its response class.
 */
package com.pingan.gamecenter.request.wanlitong;

import com.google.common.base.MoreObjects;
import com.pingan.jkframe.api.FormField;
import com.pingan.jkframe.request.Response;

/**
 * 验证万里通账户的请求
 */
public class WanLiTongCheckUserRequest extends BaseWanLiTongRequest {

    private static final long serialVersionUID = 1L;

    @FormField(alias = "id")
    private String id;

    @FormField(alias = "type")
    private String idType;

    /**
     * In the shown code, only this factory sets the fields: id is the phone number as given and
     * type is always "mobile", while a plain new instance leaves both null.
     */
    public static WanLiTongCheckUserRequest phoneNumber(String phoneNumber) {
        WanLiTongCheckUserRequest request = new WanLiTongCheckUserRequest();
        request.id = phoneNumber;
        request.idType = "mobile";
        return request;
    }

    @Override
    public Class<? extends Response> getResponseClass() {
        return WanLiTongCheckUserResponse.class;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("id", id)
            .add("idType", idType)
            .toString();
    }
}
