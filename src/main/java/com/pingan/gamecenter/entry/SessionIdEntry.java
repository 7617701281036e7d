/*
 * Reply made of an error code plus a nested result whose session_id is read through
 * getResult().getSession_id(). result stays null when absent, so check it first.
 */
package com.pingan.gamecenter.entry;

/**
 * 用 access_token 换取 session_id 的返回。
 */
public class SessionIdEntry {

    private String errorCode;
    private Result result;

    public String getErrorCode() {
        return errorCode;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String session_id;

        public String getSession_id() {
            return session_id;
        }
    }
}
