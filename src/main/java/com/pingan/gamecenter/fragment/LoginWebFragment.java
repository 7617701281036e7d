/*
 * Hosts a login web page in a WebView and watches for its callback redirect. If the redirect
 * carries a sid, it is passed to login. Error code 30032 exchanges the stored code for an access
 * token and then a session id, 30033 returns to TXZLoginFragment, and any other error shows the
 * message taken from the URL. The url, sid, code and title arguments are copied into fields inside
 * getTitle, which initData relies on to know which page to load.
 */
package com.pingan.gamecenter.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pingan.gamecenter.R;
import com.pingan.gamecenter.api.LoginApi;
import com.pingan.gamecenter.entry.AccessTokenEntry;
import com.pingan.gamecenter.entry.SessionIdEntry;
import com.pingan.jkframe.util.StringUtil;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *<pre>
 *     desc   : WebView
 *</pre>
 */
public class LoginWebFragment extends BaseLoginFragment {

    /**
     * Assigned only in getTitle from the arguments; sid is overwritten when a redirect contains
     * one.
     */
    private String url, sid, code;

    private WebView webView;

    @Override
    public String getTitle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return "";
        }
        String title = bundle.getString("title", "");
        // Copying the arguments here means initData finds a url only if getTitle has already run.
        url = bundle.getString("url", "");
        sid = bundle.getString("sid", "");
        code = bundle.getString("code", "");
        return title;
    }

    @Override
    public RightViewType getRightViewType() {
        return RightViewType.TEXT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_login_web;
    }

    @Override
    protected void initViews() {
        webView = (WebView) findView(R.id.webView);

        WebSettings settings = webView.getSettings();
        // JavaScript is enabled for the login page, and the single-column layout with overview
        // mode fits it to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        // The custom client is what catches the callback redirect; without it that URL would load
        // as a normal page.
        webView.setWebViewClient(new LoginWebViewClient());
    }

    @Override
    protected void initData() {
        // If no url was stored, the WebView stays blank.
        if (!StringUtil.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is torn down with the view so it does not outlive it.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Example: a redirect containing "sid=ab12_x&..." yields sid "ab12_x", because \w+ stops at
     * "&", and login is called with it. Only when no sid is present are the error fields read.
     */
    private void handleRedirectUrl(String redirectUrl) {
        Matcher matcher = Pattern.compile("sid=(\\w+)").matcher(redirectUrl);
        if (matcher.find()) {
            sid = matcher.group(1);
            login(sid);
            return;
        }

        String errorCode = "";
        // Only digits are captured; with no errorCode the switch falls to the default branch with
        // an empty code.
        Matcher errorCodeMatcher = Pattern.compile("errorCode=(\\d+)").matcher(redirectUrl);
        if (errorCodeMatcher.find()) {
            errorCode = errorCodeMatcher.group(1);
        }

        String errorMsg = "";
        switch (errorCode) {
            case "30032":
                // Code 30032 starts a token exchange that can still end in login.
                fetchAccessToken();
                break;
            case "30033":
                // Code 30033 replaces this page with TXZLoginFragment.
                activity.removeFragment(this);
                activity.showFragment(new TXZLoginFragment());
                break;
            default:
                // The lazy match needs a following "&"; if errorMsg is the last parameter nothing
                // matches and the toast shows an empty string. The text is shown exactly as it
                // appears in the URL.
                errorCodeMatcher = Pattern.compile("errorMsg=(.+?)&").matcher(redirectUrl);
                if (errorCodeMatcher.find()) {
                    errorMsg = errorCodeMatcher.group(1);
                }
                ToastUtil.show(getActivity(), errorMsg);
                break;
        }
    }

    /**
     * Exchanges the code from the arguments for an access token, then hands that token to
     * fetchSessionId.
     */
    private void fetchAccessToken() {
        LoginApi.getAccessToken(code, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }
                AccessTokenEntry accessTokenEntry = new Gson().fromJson(response, AccessTokenEntry.class);
                // Comparing with "0000".equals also covers a null errorCode, which counts as
                // failure.
                if ("0000".equals(accessTokenEntry.getErrorCode())) {
                    fetchSessionId(accessTokenEntry.getAccess_token());
                } else {
                    ToastUtil.show(getActivity(), accessTokenEntry.getErrorMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.log("getAccessToken() Error=" + error.getMessage());
            }
        });
    }

    /**
     * On "0000" the session id in the result is passed to login; any other code is ignored without
     * a message.
     */
    private void fetchSessionId(String access_token) {
        LoginApi.getSidByAccessToken(access_token, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }
                SessionIdEntry sessionIdEntry = new Gson().fromJson(response, SessionIdEntry.class);
                if ("0000".equals(sessionIdEntry.getErrorCode())) {
                    login(sessionIdEntry.getResult().getSession_id());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.log("getSidByAccessToken() Error=" + error.getMessage());
            }
        });
    }


    /**
     * Handles only callback URLs itself; every other URL goes to the default handling.
     */
    private class LoginWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing the login callback address is treated as the result of the web
            // login.
            if (url.contains("https://m.portal.example/uc.login")) { // 登录回调
                handleRedirectUrl(url);
                // Returning true stops the WebView from loading the callback URL itself.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url); // 加载本URL
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page load shows loading, and onPageFinished clears it.
            activity.setLoading(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            activity.setLoading(false);
        }
    }
}
