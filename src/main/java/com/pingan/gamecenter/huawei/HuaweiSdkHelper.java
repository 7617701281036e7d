/*
 * Wraps the HMS game and pay SDKs for one activity and reports each SDK outcome by posting an
 * event on the event bus rather than returning it. init stores the activity in a static field
 * shared by every instance; getInstance, the float-window calls and the pay and login flows all
 * read it. The pay flow builds a request from server-supplied fields plus the app id from manifest
 * meta-data, then maps the SDK's result code to a requery, cancel, failure or success event. The
 * login flow turns an authenticated player into a signed JSON payload and posts it together with
 * the serverLogin URL.
 */
package com.pingan.gamecenter.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.pingan.eventbus.EventBusHelper;
import com.pingan.activity.KeyHolder;
import com.pingan.activity.PairHolder;
import com.pingan.sdk.channel.ChannelLoginErrorHolder;
import com.pingan.sdk.channel.ChannelPayCancelEvent;
import com.pingan.sdk.channel.ChannelPayFailedHolder;
import com.pingan.sdk.channel.ChannelPayRequeryHolder;
import com.pingan.activity.TokenHolder;
import com.pingan.gamecenter.GameCenterEventSubscriber;
import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.event.ChannelLoginSuccessEvent;
import com.pingan.gamecenter.url.GameUrl;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HuaweiSdkHelper {
    /**
     * Holds the most recent JSON built by buildLoginInfo; it is set only after an authenticated
     * login and stays unchanged after failures.
     */
    public static String loginInfo;

    private static HuaweiSdkHelper instance;
    /**
     * Static, so the constructor's assignment replaces the activity for every instance, not just
     * the new one.
     */
    private static Activity activity;

    public HuaweiSdkHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Call before getInstance; otherwise getInstance builds an instance around a null activity.
     */
    public static void init(Activity activity) {
        instance = new HuaweiSdkHelper(activity);
    }

    /**
     * Lazily creates an instance from whatever activity was last stored.
     */
    public static HuaweiSdkHelper getInstance() {
        if (null == instance) {
            instance = new HuaweiSdkHelper(activity);
        }
        return instance;
    }

    /**
     * 华为
     * 发起支付，结果在PayHandler回调中通过事件总线发出
     */
    public void pay(String merchantId, String productName, String productDesc, String amount,
                    String requestId, String sign, String merchantName, String serviceCatalog, String extReserved,
                    String url) {
        PayReq payReq = buildPayReq(merchantId, productName, productDesc, amount,
                requestId, sign, merchantName, serviceCatalog, extReserved, url);
        HMSAgent.Pay.pay(payReq, new PayHandler() {
            @Override
            public void onResult(int retCode, Object result) {
                handlePayResult(retCode, (PayResultInfo) result);
            }

            public void handlePayResult(int retCode, PayResultInfo data){

                // A zero code with null data is treated as a failure too.
                if (retCode != 0 || data == null) {
                    // These three codes post a requery holder rather than a failure, so the caller
                    // checks the order's status instead of treating it as failed.
                    if (retCode == -1005
                            || retCode == 30002
                            || retCode == 30005) {
                        EventBusHelper.postEvent(new ChannelPayRequeryHolder(retCode+"",""));
                    } else if (retCode == 30000){
                        Log.d("PMS pay", "onResult: pay cancel=" + retCode + "\n");
                        EventBusHelper.postEvent(new ChannelPayCancelEvent());
                    } else {
                        Log.d("PMS pay", "onResult: pay fail=" + retCode + "\n");
                        EventBusHelper.postEvent(new ChannelPayFailedHolder(retCode+"",""));
                    }
                } else {
                    // 验证支付签名数据
                    String pubkey = getMetaDataString(GameCenterEventSubscriber.getInstance().getApplication(),"pay_pub_key");

                    // Only a zero code with a signature that verifies against the pay_pub_key
                    // meta-data posts success; a bad signature posts a requery.
                    if (!PaySignUtil.checkSign(data, pubkey)) {
                        EventBusHelper.postEvent(new ChannelPayRequeryHolder(retCode+"",""));
                    } else {
                        EventBusHelper.postEvent(new PairHolder(retCode+"",""));
                    }
                }
            }
        });
    }

    public PayReq buildPayReq(String merchantId, String productName, String productDesc, String amount,
                              String requestId, String sign, String merchantName, String serviceCatalog, String extReserved,
                              String url) {
        PayReq payReq = new PayReq();
        payReq.productName = productName;
        payReq.productDesc = productDesc;
        payReq.merchantId = merchantId;
        String appIdMeta = getMetaDataString(GameCenterEventSubscriber.getInstance().getApplication(),"com.huawei.hms.client.appid");
        // Strips the "appid=" prefix, e.g. meta-data "appid=12345" yields applicationID "12345";
        // the value must start with that prefix.
        payReq.applicationID = appIdMeta.substring("appid=".length(), appIdMeta.length());
        payReq.amount = amount;
        payReq.requestId = requestId;
        // 支付渠道号
        payReq.sdkChannel = 1;
        // Fixed at "2" for every request, alongside the fixed sdkChannel.
        payReq.urlVer = "2";
        payReq.merchantName = merchantName;
        payReq.serviceCatalog = serviceCatalog;
        payReq.extReserved = extReserved;
        payReq.url = url;
        payReq.sign = sign;
        return payReq;
    }

    /**
     * 华为
     * 登陆，登陆成功且已认证时生成登陆信息并请求serverLogin
     */
    public void login() {
        // onResult runs once per login attempt; onChange restarts the whole login.
        HMSAgent.Game.login(new LoginHandler() {
            @Override
            public void onResult(int retCode, Object loginRet) {
                handleLoginResult(retCode, (GameUserData) loginRet);
            }

            public void handleLoginResult(int retCode, GameUserData data) {
                if (retCode != 0 || data == null) {  // 登录失败
                    Log.e("ZYT", "客户端调SDK登陆失败");
                    Log.d("game login", "onResult: retCode=" + retCode);
                    EventBusHelper.postEvent(new ChannelLoginErrorHolder(retCode+"",""));
                } else {
                    Log.d("game login", " onResult: retCode=" + retCode + "  user="
                            + data.getDisplayName() + "|" + data.getPlayerId() + "|"
                            + data.getIsAuth() + "|" + data.getPlayerLevel());

                    // A successful but unauthenticated result posts nothing, so neither a success
                    // nor an error event is sent.
                    if (1 == data.getIsAuth()) {
                        loginInfo = buildLoginInfo(data);
                        // The app id depends only on the debug flag in GameUrl, not on the SDK
                        // result.
                        String appId = GameUrl.getInstance().isDebug() ? "40379" : "2009";
                        Log.e("ZYT", "客户端调SDK登陆成功，调serverLogin");
                        String domainUrl = GameUrl.getInstance().getBaseUrl()+"?act=external_"+ GameCenterManager.getChannelId()+"&st=serverLogin";
                        EventBusHelper.postEvent(new ChannelLoginSuccessEvent(appId,domainUrl,loginInfo));
                    }
                }
            }
            // Re-enters login() so that the new account goes through the same result handling.
            @Override public void onChange() {
                Log.d("game login", " login changed!");
                login();
            }
        }, 1);
    }

    /**
     * Returns "" only if a JsonSyntaxException is caught; otherwise returns JSON text holding
     * playerId and the auth fields.
     */
    private String buildLoginInfo(Object object) {
        String loginInfo = "";
        try {
            GameUserData data = (GameUserData)object;
            Map<String, String> params = new HashMap<String, String>();
            params.put("playerId", data.getPlayerId());
            // The shown caller only passes authenticated data, so from login the "isAuth" value is
            // always "1".
            if (1 == data.getIsAuth()) {
                params.put("displayName", data.getDisplayName());
                params.put("isAuth", "1");
                params.put("playerLevel", data.getPlayerLevel() + "");
                params.put("ts", data.getTs());
                params.put("gameAuthSign", data.getGameAuthSign());

                // Keys are joined in alphabetical order as key=value pairs with '&', e.g.
                // "displayName=A&gameAuthSign=S&isAuth=1&playerId=P&playerLevel=3&ts=T". The MD5
                // of this string becomes the "sign" field.
                String sign = "displayName=" + data.getDisplayName() +
                        "&" + "gameAuthSign=" + data.getGameAuthSign() +
                        "&" + "isAuth=" + data.getIsAuth().toString() +
                        "&" + "playerId=" + data.getPlayerId() +
                        "&" + "playerLevel=" + data.getPlayerLevel().toString() +
                        "&" + "ts=" + data.getTs();
                params.put("sign", md5Hex(sign));
            } else {
                params.put("isAuth", "0");
            }
            // JSONObject serialises the map; its key order is not guaranteed, so the receiver must
            // read fields by name.
            loginInfo = new JSONObject(params).toString();
            Log.d("华为", "loginSuccess:" + new JSONObject(params).toString());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return loginInfo;
    }

    public String md5Hex(String src) {
        // If encoding or digest lookup throws, the input string itself is returned unhashed.
        String result = src;
        try {
            byte[] b = src.getBytes("UTF-8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] md5 = md.digest(b);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < md5.length; i++) {
                // Masks the signed byte to 0..255, e.g. byte -1 becomes 255, written as "ff".
                int val = ((int) md5[i]) & 0xff;
                // Pads single hex digits, e.g. 10 becomes "0a", so a 16-byte digest always gives
                // 32 characters.
                if (val < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(val));
            }
            result = sb.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 华为
     * 将游戏玩家等级等信息发送给华为，结果通过事件总线发出
     */
    public void savePlayerInfo(String rank, String area, String role, String sociaty) {
        // area, role and sociaty are left at the object's defaults when empty or null.
        GamePlayerInfo playerInfo = new GamePlayerInfo();
        // 等级总是传递，其它字段非空时才设置
        playerInfo.rank = rank;
        if (!TextUtils.isEmpty(area)) {
            playerInfo.area = area;
        }
        if (!TextUtils.isEmpty(role)) {
            playerInfo.role = role;
        }
        if (!TextUtils.isEmpty(sociaty)) {
            playerInfo.sociaty = sociaty;
        }
        // 接口调用
        HMSAgent.Game.savePlayerInfo(playerInfo, new SaveInfoHandler() {
            @Override
            public void onResult(int retCode) {
                // Success posts a KeyHolder and any other code posts a TokenHolder, both with
                // empty payloads; the code itself is not passed on.
                if (0 == retCode) {
                    EventBusHelper.postEvent(new KeyHolder(""));
                } else {
                    EventBusHelper.postEvent(new TokenHolder(""));
                }
            }
        });
    }

    /**
     * 华为
     * 显示/隐藏浮标接口
     */
    public void showFloatWindow() {
        // Uses the static activity, so init must have run with a live activity first.
        HMSAgent.Game.showFloatWindow(activity);
    }

    public void hideFloatWindow() {
        HMSAgent.Game.hideFloatWindow(activity);
    }

    /**
     * Returns "" only when the package lookup fails; a missing key gives whatever Bundle.getString
     * returns, which is null.
     */
    private String getMetaDataString(Context context, String key) {
        String value = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
}
