/*
 * Serializable holder of a member id and a login id, each a typed subclass of BaseId. Their
 * constructors are private, so code outside this file cannot create them with new.
 */
package com.pingan.gamecenter.data;

import com.pingan.jkframe.data.BaseId;

import java.io.Serializable;

/**
 * 万里通用户，其 memberId/loginId 随万里通请求放进请求头。
 */
public class WanLiTongUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private MemberId memberId;
    private LoginId loginId;

    public MemberId getMemberId() {
        return memberId;
    }

    public LoginId getLoginId() {
        return loginId;
    }

    public static class MemberId extends BaseId {
        private static final long serialVersionUID = 1L;

        private MemberId(String id) {
            super(id);
        }
    }

    public static class LoginId extends BaseId {
        private static final long serialVersionUID = 1L;

        private LoginId(String id) {
            super(id);
        }
    }
}
