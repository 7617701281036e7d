/*
 * Static client for the game server's user, push and verification endpoints. Most calls build the
 * URL from GameUrl's base URL, keep only the non-null form parameters, attach the WebView cookie
 * for that base URL as the Cookie header, and queue a POST through RequestManager2 with the
 * caller's listeners. requestServerInfo and refreshSession instead build a GameRequest, whose
 * listener receives the raw NetworkResponse so its Set-Cookie headers can be read. refreshSession
 * stores those cookies itself; requestServerInfo leaves that to its caller and also fills the
 * static login-type arrays. Cookies saved through storeCookies are what cookieHeaders sends on
 * later calls, so session state is shared through CookieManager.
 */
package com.pingan.gamecenter.api;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.entry.ServerInfoEntry;
import com.pingan.gamecenter.network.GameRequest;
import com.pingan.gamecenter.network.RequestManager2;
import com.pingan.gamecenter.url.GameUrl;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录、注册、找回密码、推送等游戏服务端接口。地址都是 GameUrl 的 baseUrl 加 "?act=...&st=接口名",
 * 请求带上 WebView 里该域名的 cookie(会话), 用 POST 表单发送; 值为 null 的参数不发送。
 */
public class LoginApi {

    /** 主要/其他登录渠道, 由服务端信息的 loginConfig 填入; 为 null 时登录页用默认渠道 */
    public static String[] mainLoginTypes;
    public static String[] otherLoginTypes;

    /**
     * Computed once when the class loads, so it keeps whatever base URL GameUrl returned at that
     * moment.
     */
    public static final String LOGOUT_URL = url("user", "logout");

    /**
     * Example: act "user" and st "login" give baseUrl + "?act=user&st=login".
     */
    private static String url(String act, String st) {
        return GameUrl.getInstance().getBaseUrl() + "?act=" + act + "&st=" + st;
    }

    /** 成对的 名字, 值; 跳过值为 null 的参数 */
    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<String, String>();
        // The loop stops before a lone trailing name, so ("a","1","b") yields {a=1}. A repeated
        // name keeps its last value, so ("x","1","x","2") yields {x=2}.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                map.put(pairs[i], pairs[i + 1]);
            }
        }
        return map;
    }

    private static Map<String, String> cookieHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // Uses the cookie WebView holds for the base URL, so these requests share the session of
        // the pages loaded there.
        String cookie = CookieManager.getInstance().getCookie(GameUrl.getInstance().getBaseUrl());
        // A null or empty cookie means no Cookie header is added at all, rather than an empty one.
        if (!TextUtils.isEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }
        return headers;
    }

    private static void post(String act, String st, Map<String, String> params,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        RequestManager2.getInstance(GameCenterManager.getContext()).postRequest(url(act, st),
                cookieHeaders(), params, listener, errorListener);
    }

    /**
     * Shorthand for the act=user endpoints, which most calls below use.
     */
    private static void post(String st, Map<String, String> params,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("user", st, params, listener, errorListener);
    }

    /**
     * 服务端信息: sid 为 null 时取当前会话(没有会话则为游客), 否则用该 sid 登录。
     * 应答的 Set-Cookie 由调用方用 storeCookies 保存, 正文用 parseBody 取出。
     */
    public static void requestServerInfo(String sid, final Response.Listener<NetworkResponse> listener,
            Response.ErrorListener errorListener) {
        // Uses GameRequest instead of post() so the listener gets the raw response with its
        // headers. When sid is null, params drops it and no sid field is sent.
        GameRequest request = new GameRequest(Request.Method.POST, url("user", "serverInfo"), params("sid", sid),
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The body is parsed here only to cache the login types; the same response
                        // object then goes to the caller unchanged.
                        ServerInfoEntry entry = new Gson().fromJson(parseBody(response), ServerInfoEntry.class);
                        // If the reply has no loginConfig, the arrays keep their previous values
                        // rather than being cleared.
                        if (entry != null && entry.getLoginConfig() != null) {
                            mainLoginTypes = splitTypes(entry.getLoginConfig().getMain_login_type());
                            otherLoginTypes = splitTypes(entry.getLoginConfig().getOther_login_type());
                        }
                        // The caller is called after the arrays are updated, so its handler can
                        // already read mainLoginTypes and otherLoginTypes.
                        listener.onResponse(response);
                    }
                }, errorListener) {
            // GameRequest does not go through post(), so the session cookie is supplied by
            // overriding getHeaders.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return cookieHeaders();
            }
        };
        RequestManager2.getInstance(GameCenterManager.getContext()).addToRequestQueue(request);
    }

    private static String[] splitTypes(String types) {
        // Example: "qq,wx" gives {"qq","wx"}, while null or "" gives null so the login page uses
        // its default channels. Nothing is trimmed, so "qq, wx" keeps the space in " wx".
        return TextUtils.isEmpty(types) ? null : types.split(",");
    }

    /** 把应答的 Set-Cookie 存入 WebView 的 CookieManager, 之后的页面和接口都带上它 */
    public static void storeCookies(NetworkResponse response) {
        // A response with no header list leaves the stored cookies untouched.
        if (response.allHeaders == null) {
            return;
        }
        String baseUrl = GameUrl.getInstance().getBaseUrl();
        CookieManager cookieManager = CookieManager.getInstance();
        for (Header header : response.allHeaders) {
            // Header names are compared ignoring case, and each Set-Cookie header is stored on its
            // own, so several cookies in one reply are all kept.
            if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                cookieManager.setCookie(baseUrl, header.getValue());
            }
        }
        // Before Lollipop, cookies are persisted through a CookieSyncManager that has to be
        // created before sync; from Lollipop on, flush writes them out.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(GameCenterManager.getContext()).sync();
        } else {
            cookieManager.flush();
        }
    }

    public static String parseBody(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and defaults to UTF-8 when the header
            // names none.
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // If the charset name is not supported, the body is decoded with the platform default
            // charset.
            return new String(response.data);
        }
    }

    /** 刷新会话: 服务端延长当前会话, 新的 cookie 存入 CookieManager */
    public static void refreshSession() {
        // This request sends no form parameters and has a null error listener, so a failure leaves
        // the stored cookie as it was.
        GameRequest request = new GameRequest(Request.Method.POST, url("user", "refreshSession"),
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // Storing the reply's Set-Cookie is what carries the extended session into
                        // later calls and pages.
                        storeCookies(response);
                    }
                }, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return cookieHeaders();
            }
        };
        RequestManager2.getInstance(GameCenterManager.getContext()).addToRequestQueue(request);
    }

    public static void registerDevice(String packageName, String deviceId, String trackId,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The push endpoints use act=push rather than user; a null trackId is left out of the
        // form.
        post("push", "registerDevice", params("package", packageName, "device_id", deviceId, "track_u", trackId),
                listener, errorListener);
    }

    public static void requestPush(String packageName, String deviceId, String trackId,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("push", "requestPush", params("package", packageName, "device_id", deviceId, "track_u", trackId),
                listener, errorListener);
    }

    public static void reportPushClick(String packageName, String deviceId, String trackId, String contentId,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("push", "reportPushClick", params("package", packageName, "device_id", deviceId, "track_u", trackId,
                "push_content_id", contentId), listener, errorListener);
    }

    /** 图形验证码: {"vcodeId", "vcodeValue":"data:image/gif;base64,..."} */
    public static void requestVcode(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The form is empty, so the server can tie the code only to the session carried by the
        // cookie.
        post("vcode", params(), listener, errorListener);
    }

    public static void verifyVcode(String vcode, String vcodeId,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("verifyVcode", params("vcode", vcode, "vcodeId", vcodeId), listener, errorListener);
    }

    /** 短信动态码; 需要图形验证码时带上 vcodeId 和 vcode */
    public static void requestOtp(String phone, String vcodeId, String vcode,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // When no image code is needed, null vcodeId and vcode are left out of the form.
        post("otp", params("mobile", phone, "vcodeId", vcodeId, "vcode", vcode), listener, errorListener);
    }

    /** 设备校验: errorCode 为 "0000" 时不需要图形验证码 */
    public static void checkValidLogin(String deviceId,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("validLogin", params("device_id", deviceId), listener, errorListener);
    }

    /** 手机号是否注册: errorCode "0049" 表示未注册 */
    public static void checkRegistered(String phone,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("checkRegistered", params("mobile", phone), listener, errorListener);
    }

    /** 加密后的手机号是否已存在: {"exist":true|false} */
    public static void queryPhoneExists(String encryptedPhone,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("phoneExists", params("mobile", encryptedPhone), listener, errorListener);
    }

    public static void requestChannels(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("channels", params(), listener, errorListener);
    }

    /** 未注册的手机号用动态码注册并登录 */
    public static void loginWithPhone(String phone, String otp,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("phoneLogin", params("mobile", phone, "otp", otp), listener, errorListener);
    }

    /** 已注册的手机号用动态码登录 */
    public static void loginWithPhoneNoRegister(String phone, String otp,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("phoneLoginNoRegister", params("mobile", phone, "otp", otp), listener, errorListener);
    }

    public static void register(String phone, String encryptedPassword, String otp,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The password is sent exactly as passed in; no encryption happens here.
        post("register", params("mobile", phone, "password", encryptedPassword, "otp", otp),
                listener, errorListener);
    }

    /** 通行证账号密码登录; 不需要图形验证码时 vcodeId 和 vcode 为 null */
    public static void login(String account, String encryptedPassword, String vcodeId, String vcode,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("login", params("account", account, "password", encryptedPassword, "vcodeId", vcodeId,
                "vcode", vcode), listener, errorListener);
    }

    /** 当前游客会话升级为该手机号的账号 */
    public static void upgradeAccount(String phone, String otp,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The guest account to upgrade is identified only by the session cookie sent with the
        // request.
        post("upgradeAccount", params("mobile", phone, "otp", otp), listener, errorListener);
    }

    public static void loginAccount(String phone, String otp,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("loginAccount", params("mobile", phone, "otp", otp), listener, errorListener);
    }

    public static void requestPasswordReset(String account,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("forgetPwd", params("account", account), listener, errorListener);
    }

    /**
     * uid is the one returned by the forgetPwd step (ForgetPwdEntry.User); the same uid is passed
     * to each later reset call.
     */
    public static void sendForgetPwdOtp(String uid, String vcodeId, String vcode,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("forgetPwdOtp", params("uid", uid, "vcodeId", vcodeId, "vcode", vcode), listener, errorListener);
    }

    public static void checkForgetPwdOtp(String uid, String otp,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("checkForgetPwdOtp", params("uid", uid, "otp", otp), listener, errorListener);
    }

    public static void getForgetPwdSign(String uid,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("forgetPwdSign", params("uid", uid), listener, errorListener);
    }

    public static void resetPassword(String uid, String encryptedPassword,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("resetPwd", params("uid", uid, "password", encryptedPassword), listener, errorListener);
    }

    /** 网页登录回调的 code 换 access_token, 再换 session id */
    public static void getAccessToken(String code,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        post("accessToken", params("code", code), listener, errorListener);
    }

    public static void getSidByAccessToken(String accessToken,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // access_token is the value read from the getAccessToken reply (AccessTokenEntry).
        post("sidByToken", params("access_token", accessToken), listener, errorListener);
    }

    /** 渠道登录网页 */
    public static String getMainLoginUrl(String channel) {
        // Example: channel "qq" gives baseUrl + "?act=user&st=mainLogin&channel=qq".
        return url("user", "mainLogin") + "&channel=" + channel;
    }

    public static String getOtherLoginUrl(String channel) {
        // Built the same way as getMainLoginUrl, but with st=otherLogin.
        return url("user", "otherLogin") + "&channel=" + channel;
    }
}
