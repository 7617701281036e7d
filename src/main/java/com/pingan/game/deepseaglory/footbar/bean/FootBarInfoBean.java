/*
 * Models a two-part reply: Head carries request and response metadata such as the response code
 * and times, and Body carries a show flag and the list of FootBarInfo entries. Both parts are
 * static nested classes with implicit no-arg constructors, so they can be created without an outer
 * instance. Nothing here validates rspCode or show_flag; that is left to whoever reads the bean.
 */
package com.pingan.game.deepseaglory.footbar.bean;

import java.util.ArrayList;

public class FootBarInfoBean {

    /**
     * Either part stays null until its setter runs, so callers must check before reading Head or
     * Body fields.
     */
    private Head head;
    private Body body;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Head {

        private String msgVersion;
        private String custString;
        private String reqAppId;
        private String reqTime;
        /**
         * Only stored here; reading its value and deciding whether the reply succeeded is up to
         * callers.
         */
        private String rspCode;
        private String rspDescription;
        private String rspTime;

        public String getMsgVersion() {
            return msgVersion;
        }

        public void setMsgVersion(String msgVersion) {
            this.msgVersion = msgVersion;
        }

        public String getCustString() {
            return custString;
        }

        public void setCustString(String custString) {
            this.custString = custString;
        }

        public String getReqAppId() {
            return reqAppId;
        }

        public void setReqAppId(String reqAppId) {
            this.reqAppId = reqAppId;
        }

        public String getReqTime() {
            return reqTime;
        }

        public void setReqTime(String reqTime) {
            this.reqTime = reqTime;
        }

        public String getRspCode() {
            return rspCode;
        }

        public void setRspCode(String rspCode) {
            this.rspCode = rspCode;
        }

        public String getRspDescription() {
            return rspDescription;
        }

        public void setRspDescription(String rspDescription) {
            this.rspDescription = rspDescription;
        }

        public String getRspTime() {
            return rspTime;
        }

        public void setRspTime(String rspTime) {
            this.rspTime = rspTime;
        }
    }

    public static class Body {

        private String show_flag;
        /**
         * Unlike FootBarInfo.getRedirect_url, this getter has no empty fallback, so it returns
         * null when no list was set; the list is returned directly, so changes made through it
         * change this Body.
         */
        private ArrayList<FootBarInfo> footBarInfo;

        public String getShow_flag() {
            return show_flag;
        }

        public void setShow_flag(String show_flag) {
            this.show_flag = show_flag;
        }

        public ArrayList<FootBarInfo> getFootBarInfo() {
            return footBarInfo;
        }

        public void setFootBarInfo(ArrayList<FootBarInfo> footBarInfo) {
            this.footBarInfo = footBarInfo;
        }

    }
}
