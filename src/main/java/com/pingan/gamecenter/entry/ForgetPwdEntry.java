/*
 * Reply of the first password-reset step: error fields, a reset type, a mobile string, and a
 * nested User with uid and mobile number.
 */
package com.pingan.gamecenter.entry;

/**
 * 找回密码第一步（按账号查找用户）的返回。
 */
public class ForgetPwdEntry {

    private String errorCode;
    private String errorMsg;
    private String resetType;
    private String mobileNoStr;
    /**
     * Null when the reply has no user; its uid is what the later reset calls take.
     */
    private User user;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getResetType() {
        return resetType;
    }

    public String getMobileNoStr() {
        return mobileNoStr;
    }

    public User getUser() {
        return user;
    }

    public static class User {
        private String uid;
        private String mobileNo;

        public String getUid() {
            return uid;
        }

        public String getMobileNo() {
            return mobileNo;
        }
    }
}
