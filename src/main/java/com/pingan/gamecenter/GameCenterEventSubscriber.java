/*
 * Singleton whose @Subscribe methods take EventBus events from the host app and the web front end
 * and pass them to the Huawei SDK through HMSAgent and HuaweiSdkHelper. Application creation
 * initializes HMSAgent. Splash creation connects and checks for updates. Main activity creation
 * stores the activity and initializes HuaweiSdkHelper, and the float-window handlers act only once
 * that activity is set. Login state is the static HuaweiSdkHelper.loginInfo: login queries read
 * it, and back press and logout clear it along with the web view cookies. A pay event is posted to
 * the server with Volley, and the signed reply goes to HuaweiSdkHelper.pay.
 */
package com.pingan.gamecenter;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.pingan.eventbus.EventBusHelper;
import com.pingan.activity.ActivityFlagHolder;
import com.pingan.activity.ActivityHolder;
import com.pingan.activity.ActivityNameHolder;
import com.pingan.activity.FlagHolder;
import com.pingan.activity.LogoutEvent;
import com.pingan.activity.MutableStringHolder;
import com.pingan.activity.NamedActivityHolder;
import com.pingan.event.channel.OpenAccountCenterEvent;
import com.pingan.event.channel.PayOrderRejectedEvent;
import com.pingan.webview.ActivityBinder;
import com.pingan.webview.ActivityBundleHolder;
import com.pingan.webview.ActivityObserver;
import com.pingan.webview.ActivityReceiver;
import com.pingan.webview.ActivityTracker;
import com.pingan.webview.AppContextHolder;
import com.pingan.webview.BackPressedEvent;
import com.pingan.webview.MainActivityCreateEvent;
import com.pingan.webview.MainActivityNewIntentEvent;
import com.pingan.webview.MainActivityResultEvent;
import com.pingan.webview.MainActivityStartEvent;
import com.pingan.gamecenter.huawei.HuaweiSdkHelper;
import com.pingan.gamecenter.url.GameUrl;
import com.pingan.gamecenter.util.PrefsStore;
import com.pingan.jkframe.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class GameCenterEventSubscriber{

    /**
     * Created eagerly; the private constructor keeps this as the only instance.
     */
    private static GameCenterEventSubscriber instance = new GameCenterEventSubscriber();

    private Application application;

    /**
     * Set only by mainActivityCreate; resume, pause and back-press float-window calls are skipped
     * while it is null.
     */
    private Activity activity;

    /** One queue serves every pay order. */
    private RequestQueue requestQueue;

    private GameCenterEventSubscriber() {
    }


    /**
     * removeAllCookies and removeSessionCookies with callbacks exist from API 21 (Lollipop). Older
     * devices use the deprecated synchronous methods. A null callback means no completion notice.
     */
    private void clearCookies() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().removeSessionCookie();

        } else {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().removeSessionCookies(null);

        }
    }

    public static GameCenterEventSubscriber getInstance() {
        return instance;
    }

    @Subscribe
    public void applicationCreate(AppContextHolder event) {
        application = event.getApplication();

        // HMSAgent needs the Application object rather than an activity for its init.
        HMSAgent.init(application);
    }

    public Application getApplication() {
        return application;
    }

    @Subscribe
    public void splashActivityCreate(ActivityBundleHolder event) {
        WeakReference<Activity> activity = new WeakReference<Activity>(event.getActivity());
        final Activity splashActivity = event.getActivity();
        // The HMS connect and update-check calls below need a live activity, so a null one ends
        // handling here.
        if (splashActivity == null) {
            return;
        }


        // The connect result code is only printed; no branch depends on it.
        HMSAgent.connect(splashActivity, new ConnectHandler() {

            @Override
            public void onConnect(int rst) {
                System.out.println("HMS connect end:" + rst);
            }

        });

        // 检查更新
        HMSAgent.checkUpdate(splashActivity, new CheckUpdateHandler() {
            @Override
            public void onResult(int rst) {
                System.out.println("check app update end:" + rst);
            }
        });

    }

    @Subscribe
    public void mainActivityCreate(MainActivityCreateEvent event) {
        WeakReference<Activity> activity = new WeakReference<Activity>(event.getActivity());
        if (activity == null) {
            return;
        }
        // This overwrites any earlier activity. A null event activity leaves the field null, which
        // turns the float-window calls off.
        this.activity = activity.get();
        if (this.activity == null) {
            return;
        }

        HuaweiSdkHelper.init(this.activity);
    }

    @Subscribe
    public void mainActivityDestroy(ActivityBinder mainActivityDestroyEvent) {
    }

    /**
     * Priority 1 delivers this before default-priority subscribers on the same thread mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void backPressedExit(BackPressedEvent backPressedEvent) {
        if (activity != null) {
            HuaweiSdkHelper.getInstance().hideFloatWindow();

        }
        // Clears the SDK login and the web view cookies on every back press at home; the hall
        // stays open, and MainActivity's backPressedExit closes it on a second press within 2 s.
        HuaweiSdkHelper.loginInfo = null;
        clearCookies();

    }

    /**
     * Resume shows the float window and pause hides it. Both run on the main thread because they
     * change UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainActivityResume(ActivityReceiver mainActivityResumeEvent) {
        if (activity != null) {
            HuaweiSdkHelper.getInstance().showFloatWindow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainActivityPause(ActivityTracker mainActivityPauseEvent) {
        if (activity != null) {
            HuaweiSdkHelper.getInstance().hideFloatWindow();
        }
    }

    @Subscribe
    public void mainActivityStart(MainActivityStartEvent mainActivityStartEvent) {

    }


    @Subscribe
    public void channelIsLogined(FlagHolder isLoginedEvent) {

        // Both null and an empty string count as logged out.
        boolean hasLogined = !TextUtils.isEmpty(HuaweiSdkHelper.loginInfo);

        Log.e("ZYT", "前端调是否已登录：" + hasLogined);
        // The answer is returned by changing the event object. Default @Subscribe delivery is on
        // the posting thread, so the poster can read the flag right after posting.
        isLoginedEvent.setFlag(hasLogined);
    }

    @Subscribe
    public void channelLogin(ActivityHolder loginEvent) {
        Log.e("ZYT", "前端调登录");
        // A login is started only when none is stored, so repeated requests while logged in do
        // nothing.
        if (TextUtils.isEmpty(HuaweiSdkHelper.loginInfo)) {
            Log.e("ZYT", "客户端调登录");
            HuaweiSdkHelper.getInstance().login();
        }

    }

    @Subscribe
    public void mainActivityStop(ActivityObserver mainActivityStopEvent) {
    }


    /**
     * Priority 1 clears the login and cookies before default-priority LogoutEvent subscribers in
     * the same thread mode run.
     */
    @Subscribe(priority = 1)
    public void channelLogout(LogoutEvent gameLogoutEvent) {
        HuaweiSdkHelper.loginInfo = null;
        clearCookies();
    }

    @Subscribe
    public void channelOpenAccountCenter(OpenAccountCenterEvent event) {

    }

    @Subscribe
    public void mainActivityActivityResult(MainActivityResultEvent mainActivityResultEvent) {

    }

    @Subscribe
    public void mainActivityNewIntent(MainActivityNewIntentEvent mainActivityNewIntentEvent) {


    }


    @Subscribe
    public void channelPay(ActivityNameHolder purchaseEvent) {
        try {

            // The order arrives as a JSON string in the event name, with amount, gameId,
            // gameOrderId, tradeName and payType. JSON syntax and number-format errors are printed
            // and the order is dropped.
            JsonObject json = (JsonObject) new JsonParser().parse(purchaseEvent.getName());
            float amount = json.get("amount").getAsFloat();
            String gameId = json.get("gameId").getAsString();
            String gameOrderId = json.get("gameOrderId").getAsString();
            String tradeName = json.get("tradeName").getAsString();
            String payType = json.get("payType").getAsString();

            // tradeName is passed on as the productName form field.
            createPayOrder(purchaseEvent.getActivity(), amount, gameId, gameOrderId, tradeName, payType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    private void createPayOrder(final Activity activity, final float amount, final String gameId, final String gameOrderId, final String productName, final String payType) {
        // The queue is built on the first pay order from the application context and reused
        // afterwards, so it does not hold the activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        // Example: with channelId "7" the request goes to base URL +
        // "?act=external_7&st=payCreate".
        String url = GameUrl.getInstance().getBaseUrl() + "?act=external_" + GameCenterManager.getChannelId() + "&st=payCreate";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("TAG", "创建订单：" + response);

                try {
                    JsonObject json = (JsonObject) new JsonParser().parse(response);
                    String code = json.get("code").getAsString();
                    // "0000" means the server created and signed the order. "0004" posts
                    // PayOrderRejectedEvent for other subscribers. Any other code shows the
                    // network-failure toast.
                    if ("0000".equals(code)) {
                        JsonObject data = json.get("data").getAsJsonObject();
                        String merchantId = data.get("merchantId").getAsString();
                        // The server amount is formatted to two decimals for the SDK, for example
                        // 6.0 becomes "6.00".
                        String formatAmount = String.format("%.2f", data.get("amount").getAsFloat());
                        String productName = data.get("productName").getAsString();
                        String productDesc = data.get("productDesc").getAsString();
                        String requestId = data.get("requestId").getAsString();
                        String rsaSign = data.get("rsaSign").getAsString();
                        String merchantName = data.get("merchantName").getAsString();
                        String serviceCatalog = data.get("serviceCatalog").getAsString();
                        String extReserved = data.get("extReserved").getAsString();
                        // url is optional in the reply and stays null when absent.
                        String url = null;
                        if (data.has("url")) {
                            url = data.get("url").getAsString();
                        }
                        HuaweiSdkHelper.getInstance().pay(merchantId, productName, productDesc, formatAmount, requestId, rsaSign, merchantName, serviceCatalog, extReserved, url);
                    } else if ("0004".equals(code)) {
                        EventBusHelper.postEvent(new PayOrderRejectedEvent());
                    } else {
                        ToastUtil.show(activity, "网络异常，支付失败，请稍后重试！");
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(activity, "网络异常，支付失败，请稍后重试！");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("accountInfo", PrefsStore.getInstance(activity).getString("lgResultInfoStr"));
                map.put("amount", amount + "");
                map.put("gameId", gameId);
                map.put("payType", payType);
                map.put("gameOrderId", gameOrderId);
                map.put("sid", PrefsStore.getInstance(activity).getString("sid"));
                map.put("channelId", GameCenterManager.getChannelId());
                map.put("productName", productName);
                return map;
            }
        };
        // Volley delivers the listeners above on the main thread, which the toasts need.
        requestQueue.add(stringRequest);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void channelPopVisible(ActivityFlagHolder event) {

        // true shows the SDK float window and false hides it, on the main thread.
        if (event.getEnabled()) {
            HuaweiSdkHelper.getInstance().showFloatWindow();

        } else {
            HuaweiSdkHelper.getInstance().hideFloatWindow();
        }
    }


    @Subscribe
    public void getChannelAccount(MutableStringHolder holder) {
        // Returns "" rather than null when logged out; like the login flag, the value goes back
        // through the holder.
        if (TextUtils.isEmpty(HuaweiSdkHelper.loginInfo)) {
            holder.setValue("");
        } else {
            holder.setValue(HuaweiSdkHelper.loginInfo);
        }
    }

    @Subscribe
    public void channelSavePlayerInfo(NamedActivityHolder event) {
        try {
            // The player info is a JSON string with rank, area, role and sociaty, each read as a
            // string.
            JsonObject json = (JsonObject) new JsonParser().parse(event.getName());
            String rank = json.get("rank").getAsString();
            String area = json.get("area").getAsString();
            String role = json.get("role").getAsString();
            String sociaty = json.get("sociaty").getAsString();
            HuaweiSdkHelper.getInstance().savePlayerInfo(rank, area, role, sociaty);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
