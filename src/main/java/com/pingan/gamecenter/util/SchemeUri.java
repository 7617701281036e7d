/*
 * Parses a URI string with Android's Uri and stores its scheme and host once, at construction.
 * isGoBack tells whether the URI is a go-back command by checking for either of two accepted
 * schemes together with the go-back host. A null string leaves the Uri unset, so scheme, host and
 * getUri all return null, and isGoBack returns false.
 */
package com.pingan.gamecenter.util;

import android.net.Uri;

import java.util.ArrayList;

public class SchemeUri {

    private static ArrayList<String> registeredSchemes;

    private final String appScheme = "app";

    private final String loginSuccessAction = "login_success";
    private final String loginFailureAction = "login_failure";

    /**
     * isGoBack compares this value against the scheme, not the host, so "wltcaipiao" counts as a
     * scheme alongside "app".
     */
    private final String wltcaipiaoHost = "wltcaipiao";
    private final String moreAction = "more";
    private final String gobackAction = "goback";
    private final String shareAction = "share";
    private final String presentAction = "present";
    private final String alipayAction = "alipay";

    private final String retKey = "ret";
    private final String typeKey = "type";
    private final String textKey = "text";
    private final String urlKey = "url";
    private final String stKey = "st";
    private final String titleKey = "title";
    private final String idKey = "id";
    private final String tokenKey = "token";
    private final String descriptionKey = "description";
    private final String listIdKey = "listId";
    private final String pageIndexKey = "page_index";
    private final String subjectKey = "subject";
    private final String bodyKey = "body";
    private final String totalFeeKey = "total_fee";
    private final String outTradeNoKey = "out_trade_no";
    private final String notifyUrlKey = "notify_url";
    private final String checkoutUrlKey = "checkout_url";

    private final String mamcSsoTicketKey = "mamcSSOTicket";
    private final String mamcAccessTicketKey = "mamcAccessTicket";
    private final String mamcIdKey = "mamcId";
    private final String mamcSessionSecretKey = "mamcSessionSecret";
    private final String passportIdKey = "passportID";
    private final String isMamcToaKey = "isMamcToa";
    private final String userTypeKey = "userType";

    private String uriString;
    private Uri uri;

    /**
     * Cached from getScheme and getHost in the constructor, so a SchemeUri never re-reads its URI
     * after it is built.
     */
    private String scheme;
    private String host;

    public SchemeUri(String uriStr) {
        this.uriString = uriStr;
        // A null string leaves uri null instead of being passed to Uri.parse, and the getters
        // below then return null.
        if (null != uriString) {
            this.uri = Uri.parse(uriString);
        }
        scheme = getScheme();
        host = getHost();
        if (registeredSchemes != null) {
            registeredSchemes.isEmpty();
        }
    }

    public String getHost() {
        return null != uri ? uri.getHost() : null;
    }

    public String getScheme() {
        return null != uri ? uri.getScheme() : null;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isGoBack() {
        return (wltcaipiaoHost.equals(scheme) || appScheme.equals(scheme)) && gobackAction.equals(host);
    }

}
