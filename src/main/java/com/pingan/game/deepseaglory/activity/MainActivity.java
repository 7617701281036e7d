/*
 * Hosts the game hall web page in a full-screen, always-on activity and bridges it to native
 * login, channel SDK, download and push features. onInitView sets up the window, clears login
 * state and cookies, registers on the event bus, optionally plays a splash animation over the web
 * view, loads the home URL and registers the device for push. Lifecycle callbacks are rebroadcast
 * as bus events, while the @Subscribe methods react to login, logout, update and download events
 * by reloading home, resetting login state or calling named JavaScript functions in the page.
 * GameWebViewClient decides per navigation whether to open a native screen, hand the URL to
 * another app or let bus subscribers decide. The loadFailed flag is set by load errors, reset when
 * a page starts, and read by every visibility update, which toggles gameHallView and errorLayout
 * together.
 */
package com.pingan.game.deepseaglory.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pingan.eventbus.EventBusHelper;
import com.pingan.sdk.channel.ChannelLoginCancelMarker;
import com.pingan.sdk.channel.ChannelLoginErrorHolder;
import com.pingan.sdk.channel.ChannelLogoutEvent;
import com.pingan.sdk.channel.ChannelPayCancelEvent;
import com.pingan.sdk.channel.ChannelPayFailedHolder;
import com.pingan.sdk.channel.ChannelPayRequeryHolder;
import com.pingan.activity.KeyHolder;
import com.pingan.sdk.channel.LoginStatusExpiredEvent;
import com.pingan.activity.PairHolder;
import com.pingan.activity.ReadOnlyStringHolder;
import com.pingan.activity.StringHolder;
import com.pingan.activity.TokenHolder;
import com.pingan.webview.ActivityBinder;
import com.pingan.webview.ActivityObserver;
import com.pingan.webview.ActivityReceiver;
import com.pingan.webview.ActivityTracker;
import com.pingan.webview.BackPressedEvent;
import com.pingan.sdk.event.ConfigurationChangedEvent;
import com.pingan.sdk.event.ExecuteJsEvent;
import com.pingan.sdk.event.KeyDownEvent;
import com.pingan.webview.MainActivityCreateEvent;
import com.pingan.webview.MainActivityNewIntentEvent;
import com.pingan.sdk.event.MainActivityRestartEvent;
import com.pingan.webview.MainActivityResultEvent;
import com.pingan.webview.MainActivityStartEvent;
import com.pingan.webview.WebResourceHolder;
import com.pingan.sdk.event.WebViewErrorEvent;
import com.pingan.webview.WebViewSnapshotHolder;
import com.pingan.webview.WebViewStateHolder;
import com.pingan.webview.WebViewUrlHolder;
import com.pingan.game.deepseaglory.huawei.R;
import com.pingan.game.deepseaglory.push.PushService;
import com.pingan.game.deepseaglory.view.NetwordErrorLayout;
import com.pingan.game.deepseaglory.keyboard.KeyboardHeightHelper;
import com.pingan.game.deepseaglory.event.NetworkRequest;
import com.pingan.gamecenter.NativeLoginActivity;
import com.pingan.gamecenter.activity.BaseWebActivity;
import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.api.LoginApi;
import com.pingan.gamecenter.entry.HttpResponseEntry;
import com.pingan.gamecenter.entry.ServerInfoEntry;
import com.pingan.gamecenter.speech.SpeechRecognizerHelper;
import com.pingan.gamecenter.huawei.HuaweiSdkHelper;
import com.pingan.gamecenter.manager.GamePackageManager;
import com.pingan.gamecenter.util.PermissionUtil;
import com.pingan.gamecenter.util.SchemeUri;
import com.pingan.gamecenter.util.PrefsStore;
import com.pingan.gamecenter.util.UrlValidator;
import com.pingan.gamecenter.util.NetworkUtil;
import com.pingan.gamecenter.util.SplashAnimator;
import com.pingan.gamecenter.util.DeviceInfo;
import com.pingan.gamecenter.view.GameHallView;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.ToastUtil;
import com.pingan.jkframe.util.DialogUtil;
import com.pingan.gamecenter.url.GameUrl;
import com.pingan.gamecenter.network.GameRequest;
import com.pingan.gamecenter.network.RequestManager2;
import com.pingan.gamecenter.event.UserLoginEvent;
import com.pingan.gamecenter.event.YkLoginEvent;
import com.pingan.gamecenter.event.ChannelLoginSuccessEvent;
import com.pingan.gamecenter.event.ChannelLogoutSuccessEvent;
import com.pingan.gamecenter.event.UserUpgradeEvent;
import com.pingan.gamecenter.event.UserLogoutEvent;
import com.pingan.gamecenter.event.PageFreshEvent;
import com.pingan.gamecenter.event.GoUrlEvent;
import com.pingan.gamecenter.event.NeedUpdateEvent;
import com.pingan.gamecenter.event.DownloadProgressEvent;
import com.pingan.gamecenter.event.DownloadFinishEvent;
import com.pingan.gamecenter.event.DownloadGameEvent;
import com.pingan.gamecenter.event.ReDownloadEvent;
import com.pingan.gamecenter.event.CancelDownloadEvent;
import com.pingan.gamecenter.event.UserCenterEvent;
import com.pingan.jkframe.analytics.AnalyticsDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏首页，使用WebView加载，并和H5进行交互
 */
public class MainActivity extends BaseWebActivity implements View.OnClickListener {

    /**
     * Shown instead of gameHallView when offline or when loadFailed is set; every visibility
     * update in this class sets both views as a pair.
     */
    private NetwordErrorLayout errorLayout;
    private GameHallView gameHallView;
    private SpeechRecognizerHelper speechHelper;
    /**
     * Same object as this, assigned in onInitView; the toasts and the GamePackageManager calls
     * read it.
     */
    private Context context;
    /**
     * Only read by resetRedirectCount, where true leaves redirectCount unchanged.
     */
    private boolean ignoreRedirect = false;
    /**
     * packageName and deviceId are filled in onInitView before requestPushService runs, which
     * sends both.
     */
    private String packageName;
    private String deviceId;
    /**
     * 默认打开的游戏页面
     */
    private String homeUrl = GameUrl.getInstance().getUrl();
    /**
     * 最后加载的地址
     */
    private String lastLoadedUrl;
    /**
     * 加载失败
     */
    private boolean loadFailed = false;
    /**
     * Built in onInitView and read by dispatchTouchEvent on every ACTION_DOWN.
     */
    private KeyboardHeightHelper scrollHelper;

    /**
     * 页面自动跳转次数
     */
    private int redirectCount = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; the initial 0 makes
     * the first press always show the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * updateUrl and updateVersion come only from needUpdateEvent; until one arrives they stay null
     * and 0 and the download handlers send those values.
     */
    private String updateUrl;
    private int updateVersion;
    /**
     * 版本更新状态：0-无更新、1-有版本更新
     */
    private int needUpdate = 0;

    /**
     * 初始化各个view和数据
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // 背景黑色
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // 无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 主页面
        setContentView(R.layout.activity_main);
        // 登陆信息要清除
        HuaweiSdkHelper.loginInfo = null;

        // Together with nulling HuaweiSdkHelper.loginInfo, each new activity starts with no web
        // login cookies.
        clearCookies();
        // Registration enables every @Subscribe method below; it is undone in onDestroy.
        EventBusHelper.registerSubscriber(this);
        EventBusHelper.postEvent(new MainActivityCreateEvent(this, savedInstanceState));

        context = this;
        // 页面统计
        AnalyticsDispatcher.pageStart(MainActivity.this,
                getString(ren.yale.android.cachewebviewlib.R.string.app_name));
        AnalyticsDispatcher.logEvent(MainActivity.this, "123", "123");

        // 语音识别
        speechHelper = new SpeechRecognizerHelper();
        speechHelper.init(this);
        // These must be set before requestPushService at the end of this method, which sends them.
        packageName = context.getPackageName();
        deviceId = DeviceInfo.getDeviceId(context);

        // 查找各个view
        bindViews();

        // The splash plays unless the resource string is exactly "0"; any other value, including
        // an empty string, plays it. It must run after bindViews because it adds a child to
        // gameHallView.
        if (!"0".equals(getString(R.string.SPLASH_ACTIVITY_ANIMATION))) {
            showSplashAnimation();
        }
        // 一些设置
        setupWebView();

        // On every keyboard height change reported for gameHallView, the immersive system UI flags
        // are applied again through hideSystemUi.
        scrollHelper = new KeyboardHeightHelper(gameHallView);
        scrollHelper.setHeightListener(new KeyboardHeightHelper.OnKeyboardHeightListener() {
            @Override
            public void onHeightChanged(int height) {
                hideSystemUi();
            }
        });
        // The session refresh at startup happens for this one channel id only; other channels skip
        // it.
        if ("pingan.com".equals(GameCenterManager.getChannelId())) {
            // 刷新session
            LoginApi.refreshSession();
        }
        // 推送
        requestPushService();

        // 请求手机权限
        PermissionUtil.requestAllPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After super handles the result, PermissionUtil receives it, together with this activity.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void showSplashAnimation() {
        // Inflated with no parent and added on top of gameHallView's content; onAnimationEnd
        // removes it again.
        final View splashView = LayoutInflater.from(MainActivity.this).inflate(R.layout.view_animation, null);
        // 将动画添加到gameHallView上
        gameHallView.addView(splashView);
        final SurfaceView surfaceView = (SurfaceView) splashView.findViewById(R.id.anim_bg);
        // Thirty-six frames at frame rate 5, looped once. Auto play is off, so nothing runs until
        // the delayed play call below.
        final SplashAnimator animator = new SplashAnimator.Builder(surfaceView)
                .setFrameRate(5)
                .setFrameCount(36)
                .setLoopCount(1)
                .build();
        animator.setAutoPlay(false);
        animator.setPlayCount(1);
        animator.setAnimationListener(new SplashAnimator.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                // The removal goes through runOnUiThread so the view tree is changed on the main
                // thread, whatever thread reports the end.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gameHallView.removeView(splashView);
                    }
                });
            }
        });
        // After 100 ms the frame folder is picked by the current orientation and played from index
        // 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPortrait()) {
                    animator.play("splashanim_port", 0);
                } else {
                    animator.play("splashanim", 0);
                }
            }
        }, 100);

        // After 500 ms a single still image from the same orientation is decoded and set as the
        // splash view's background. On an IOException the trace is printed and the view keeps no
        // image.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in;
                    if (isPortrait()) {
                        in = getAssets().open("splashanim_port/0100.jpg");
                    } else {
                        in = getAssets().open("splashanim/img100.jpg");
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    // setBackground exists from API 16; older devices use the deprecated
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        splashView.setBackground(drawable);
                    } else {
                        splashView.setBackgroundDrawable(drawable);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * Only ORIENTATION_LANDSCAPE returns false; portrait, undefined and any other value count as
     * portrait.
     */
    public boolean isPortrait() {
        int orientation = getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return false;
            case Configuration.ORIENTATION_PORTRAIT:
                return true;
        }
        return true;
    }

    /**
     * Registers this device with the package name, device id and track id. PushService starts only
     * from the success listener; errors are ignored, so after a failed registration the service is
     * not started for this run.
     */
    private void requestPushService() {
        LoginApi.registerDevice(packageName, deviceId, GameUrl.getInstance().getTrackId(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // 注册完以后就启动push服务
                        startService(new Intent(context,
                                PushService.class));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Each lifecycle step is posted after super returns. The event classes differ by step
        // (restart, start, ActivityReceiver on resume, ActivityTracker on pause, ActivityObserver
        // on stop, ActivityBinder on destroy), and subscribers rely on this mapping.
        EventBusHelper.postEvent(new MainActivityRestartEvent(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBusHelper.postEvent(new MainActivityStartEvent(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusHelper.postEvent(new ActivityReceiver(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusHelper.postEvent(new ActivityTracker(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusHelper.postEvent(new ActivityObserver(this));
    }

    @Override
    public void onStartSpeech() {
        // speechHelper is created in onInitView, so speech callbacks before that point would throw.
        speechHelper.startSpeech(MainActivity.this);
    }

    @Override
    public void onStopSpeech() {
        speechHelper.stopSpeech();
    }

    /**
     * 查找各个view
     */
    private void bindViews() {
        // Runs before showSplashAnimation and setupWebView, which both dereference these views.
        gameHallView = (GameHallView) findViewById(R.id.webView);
        errorLayout = (NetwordErrorLayout) findViewById(R.id.error_layout);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * lastLoadedUrl is set to homeUrl even when loadUrl skipped the load because the device was
     * offline.
     */
    private void setupWebView() {
        // 设置应用名
        gameHallView.setAppName(GameUrl.getInstance().getAppName());

        loadUrl(homeUrl);
        lastLoadedUrl = homeUrl;
        // Hands the view to the base web activity, then installs the client that routes navigation
        // and page events below.
        setGameView(gameHallView);

        // 该类监听WebView网页的加载
        gameHallView.setWebViewClient(new GameWebViewClient());
    }

    /**
     * 加载指定页面，无网络时显示错误页
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrl(String url) {
        // When offline, the URL is not loaded at all. When online, visibility follows loadFailed
        // from the previous load, so an earlier failure keeps the error layout showing until a
        // page finishes without an error.
        boolean connect = NetworkUtil.isConnected(this);
        if (connect) {
            gameHallView.loadUrl(url);
            gameHallView.setVisibility(loadFailed ? View.GONE : View.VISIBLE);
            errorLayout.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
        } else {
            gameHallView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 系统回退事件
     */
    @Override
    public void onBackPressed() {
        // An empty current URL means no page is loaded, so it is handled like being on the home
        // page: login state is cleared and the exit check runs.
        String currentUrl = gameHallView.getCurrentUrl();
        if (TextUtils.isEmpty(currentUrl)) {
            // 登陆信息要清除
            HuaweiSdkHelper.loginInfo = null;

            clearCookies();
            returnToHome();
        } else {
            // The page counts as home when only the host and the "act" query parameter match the
            // configured URL; the path and other parameters are ignored. For example, home
            // h/x?act=main and current h/y?act=main&p=1 match. If the configured URL lacks a host
            // or an act parameter, every press reloads home and never reaches the exit check.
            Uri homeUri = Uri.parse(GameUrl.getInstance().getUrl());
            Uri currentUri = Uri.parse(currentUrl);

            String homeHost = homeUri.getHost();
            String homeAct = homeUri.getQueryParameter("act");

            if (homeHost == null || homeAct == null || !homeHost.equals(currentUri.getHost()) || !homeAct.equals(currentUri.getQueryParameter("act"))) {
                // 不在首页时回到首页
                loadUrl(GameUrl.getInstance().getUrl());
                return;
            }

            // 登陆信息要清除
            HuaweiSdkHelper.loginInfo = null;
            // On the home page the login state and cookies are cleared before BackPressedEvent is
            // posted; backPressedExit then chooses between the toast and finish.
            clearCookies();
            returnToHome();
        }
    }

    /**
     * 键按下事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        KeyDownEvent keyDownEvent = new KeyDownEvent(this, keyCode, event);
        EventBusHelper.postEvent(keyDownEvent);
        // Any subscriber can mark the event consumed to stop default key handling; otherwise the
        // key goes to the superclass.
        if (keyDownEvent.isConsumed()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 配置变化事件
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EventBusHelper.postEvent(new ConfigurationChangedEvent(this, newConfig));
    }


    /**
     * 接收到新的intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs before the event is posted, so subscribers calling getIntent see the new
        // intent.
        setIntent(intent);
        EventBusHelper.postEvent(new MainActivityNewIntentEvent(this, intent));
    }

    /**
     * 发送返回键退出事件
     */
    private void returnToHome() {
        EventBusHelper.postEvent(new BackPressedEvent(this));
    }

    /**
     * 两次按返回键退出
     */
    @Subscribe(priority = 0)
    public void backPressedExit(BackPressedEvent event) {
        // A press more than 2000 ms after the last toast shows the toast again; a press within
        // that window finishes. For example, toast at 10000, press at 11500 gives 1500 and
        // finishes, while a press at 12500 gives 2500 and shows the toast again. A gap of exactly
        // 2000 finishes.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(context, R.string.tap_again_to_exit, Toast.LENGTH_SHORT)
                    .show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EventBusHelper.postEvent(new MainActivityResultEvent(this, requestCode, resultCode, data));
        // 1008 is the request code that userLoginEvent and userUpgradeEvent use for
        // NativeLoginActivity. Home reloads for any result code, including a cancelled login,
        // after the bus subscribers have seen the result.
        if (requestCode == 1008) {
            loadUrl(homeUrl);
        }
    }

    @Override
    protected void onDestroy() {
        // 登陆信息要清除
        HuaweiSdkHelper.loginInfo = null;

        // Login info and cookies are cleared on destroy as well as on create, so no web session
        // survives between activity instances.
        clearCookies();

        EventBusHelper.postEvent(new ActivityBinder(this));
        // 页面统计
        AnalyticsDispatcher.pageEnd(MainActivity.this,
                getString(ren.yale.android.cachewebviewlib.R.string.app_name));
        // The null check covers a destroy before bindViews assigned the view. Child views are
        // removed before the WebView is destroyed.
        if (gameHallView != null) {
            gameHallView.removeAllViews();
            gameHallView.destroy();
        }
        // Unregistering here stops any later bus event from reaching handlers that touch the
        // destroyed view.
        EventBusHelper.unregisterSubscriber(this);
        super.onDestroy();
    }

    /**
     * 【事件】用户中心，暂不处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userCenterEvent(UserCenterEvent event) {
    }

    /**
     * 【事件】原生接口调用，打开登陆框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userLoginEvent(UserLoginEvent event) {
        Intent intent = new Intent(MainActivity.this,
                NativeLoginActivity.class);
        startActivityForResult(intent, 1008);
    }

    /**
     * 账号登陆
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ykLoginEvent(YkLoginEvent event) {
        // The loading indicator stays on through a successful request: loadUrl starts a page, and
        // onPageFinished or onReceivedError clears it. The failure paths below clear it directly.
        gameHallView.setLoading(true);
        LoginApi.requestServerInfo(null, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // Cookies from the response are stored before the body is parsed, whatever code
                // the body reports.
                LoginApi.storeCookies(response);
                final String body = LoginApi.parseBody(response);
                Gson gson = new Gson();
                ServerInfoEntry serverInfoEntry = gson.fromJson(
                        body, ServerInfoEntry.class);
                // Only code "0000" counts as success and reloads home; any other code shows a
                // login-failed toast.
                if (!"0000".equals(serverInfoEntry.getCode())) {
                    gameHallView.setLoading(false);
                    ToastUtil.show(MainActivity.this, "登录失败");
                } else {
                    loadUrl(homeUrl);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only clear the indicator and log the message; no toast is shown.
                gameHallView.setLoading(false);
                LogUtil.logError("VolleyError=" + error.getMessage());
            }
        });
    }

    /**
     * 【渠道登陆】渠道登陆成功后调用服务端登陆
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void channelLoginSuccessEvent(ChannelLoginSuccessEvent event) {
        String gameId = event.getGameId();
        String gateway = event.getUrl();
        String result = event.getResult();
        // The channel's gateway URL and raw login result go unchanged to serverLogin, which picks
        // the fields to send from them by channel id.
        serverLogin(gateway, result, gameId);
    }

    /**
     * 【渠道登陆】渠道登出后清除登陆信息并刷新首页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void channelLogoutSuccessEvent(ChannelLogoutSuccessEvent event) {
        // 登陆信息要清除
        HuaweiSdkHelper.loginInfo = null;
        // This is the same reset used for logout and expiry: loginInfo is cleared, cookies are
        // cleared, then home reloads without a session.
        clearCookies();
        loadUrl(homeUrl);
    }

    /**
     * 【渠道登陆】登录态失效，执行登出后逻辑
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void channelLoginStatusExpired(LoginStatusExpiredEvent event) {
        // The reset and reload run only when the user taps the dialog button, not when the dialog
        // is shown.
        DialogUtil.showDialog(this, "登录态过期，请重新登录！", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 清空登陆信息
                HuaweiSdkHelper.loginInfo = null;

                clearCookies();
                loadUrl(homeUrl);
            }
        });
    }

    /**
     * 调用游戏服务端登陆
     */
    private void serverLogin(final String gateway, final String result, final String gameId) {
        // POSTs to the gateway from the channel event. The form fields come from getParams below,
        // and the request goes through the shared RequestManager2 queue.
        GameRequest request = new GameRequest(Request.Method.POST, gateway,
                new Response.Listener<NetworkResponse>() {

                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            // The raw response bytes are decoded as UTF-8 before Gson parses them,
                            // independent of any charset header.
                            String body = new String(response.data, "UTF-8");
                            HttpResponseEntry entry = new Gson().fromJson(body, HttpResponseEntry.class);
                            // On "0000" the sid is saved first. The Set-Cookie header is then
                            // written into the WebView cookie store for the base URL and
                            // persisted, using sync before Lollipop and flush after. Only then is
                            // home reloaded, so that load carries the new cookie.
                            if (entry.getCode().equals("0000")) {
                                Log.e("MainActivity", "客户端调serverLogin成功");
                                // 保存sid
                                PrefsStore.getInstance(MainActivity.this).putString("sid", entry.getSid());
                                String session = response.headers.get("Set-Cookie");
                                CookieManager.getInstance().setCookie(GameUrl.getInstance().getBaseUrl(), session);
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                    CookieSyncManager.createInstance(MainActivity.this.getApplicationContext()).sync();
                                } else {
                                    CookieManager.getInstance().flush();
                                }
                                loadUrl(homeUrl);
                            } else {
                                // 登陆信息要清除
                                HuaweiSdkHelper.loginInfo = null;
                                clearCookies();

                                ToastUtil.show(MainActivity.this, "网络异常，登录失败，请稍后重试！");
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors are only printed; login state, cookies and the page are left as
                // they are.
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String channelId = GameCenterManager.getChannelId();
                // Three of the listed channel ids send the raw channel result. One parses the
                // result as a JSON object and sends its uid and sid strings. All of them also send
                // gameId, channel id, package code and track id. Any unlisted channel id posts an
                // empty parameter map.
                switch (channelId) {
                    // 直接提交渠道登陆结果
                    case "lehihi":
                    case "jiuyaohuyu":
                    case "huawei":
                        params.put("result", result);
                        params.put("gameId", gameId);
                        params.put("channelId", GameCenterManager.getChannelId());
                        params.put("package", GameUrl.getInstance().getPackageCode());
                        params.put("track_u", GameUrl.getInstance().getTrackId());
                        break;
                    // 从渠道登陆结果中取出uid和sid提交
                    case "233youxi":
                        JsonObject resultJson = (JsonObject) new JsonParser().parse(result);
                        params.put("uid", resultJson.get("uid").getAsString());
                        params.put("sid", resultJson.get("sid").getAsString());
                        params.put("gameId", gameId);
                        params.put("channelId", GameCenterManager.getChannelId());
                        params.put("package", GameUrl.getInstance().getPackageCode());
                        params.put("track_u", GameUrl.getInstance().getTrackId());
                        break;
                }


                return params;
            }
        };
        RequestManager2.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * 【事件】打开登陆页升级账号
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userUpgradeEvent(UserUpgradeEvent event) {
        Intent intent = new Intent(MainActivity.this,
                NativeLoginActivity.class);
        // This is the same screen and request code as userLoginEvent, with the userUpgrade extra
        // set, so onActivityResult reloads home afterwards.
        intent.putExtra("userUpgrade", true);
        startActivityForResult(intent, 1008);

    }

    /**
     * 【事件】原生接口调用，退出登陆
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userLogoutEvent(UserLogoutEvent event) {
        // 请求服务端退出登陆接口
        RequestManager2.getInstance(this).postRequest(LoginApi.LOGOUT_URL, null, null,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only a successful logout resets the update flag and clears login info
                        // and cookies; a failed logout is just logged and the current session
                        // stays as it is.
                        needUpdate = 0;
                        // 清空登陆信息
                        HuaweiSdkHelper.loginInfo = null;

                        clearCookies();
                        loadUrl(homeUrl);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.logException("logout error!", error);
                    }
                });
    }

    /**
     * 【事件】刷新大厅页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pageFreshEvent(PageFreshEvent event) {
        loadUrl(homeUrl);
    }

    /**
     * 【事件】打开指定url事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goUrlEvent(GoUrlEvent event) {
        loadUrl(event.getUrl());
    }

    /**
     * 【事件】获取到版本更新的信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void needUpdateEvent(NeedUpdateEvent event) {
        updateUrl = event.getUrl();
        updateVersion = event.getVersion();
        // Only flag value 1 means an update is available; any other value clears it. The URL and
        // version are stored in both cases.
        if (event.getUpdateFlag() == 1) {
            // 有版本更新
            needUpdate = 1;
        } else {
            // 无版本更新
            needUpdate = 0;
        }
    }

    /**
     * 【事件】显示下载进度
     */
    @Subscribe
    public void downloadProgressEvent(DownloadProgressEvent event) {
        // Handlers without a threadMode run on the posting thread, which is the EventBus default.
        // The progress is wrapped in single quotes so the page receives a string literal; for
        // example, progress 42 becomes the argument '42'.
        gameHallView.executeJsFunction("DOWNLOAD_GetDownLoadProgress", "'" + event.getProgress() + "'");
    }

    /**
     * 【事件】下载完毕，接收下载成功或失败的回调
     */
    @Subscribe
    public void downloadFinishEvent(DownloadFinishEvent event) {
        // The page gets one of two fixed functions, with no arguments, depending on the result.
        if (event.isSuccess()) {
            gameHallView.executeJsFunction("DOWNLOAD_SUCCESS");
        } else {
            gameHallView.executeJsFunction("DOWNLOAD_FAILED");
        }
    }

    /**
     * 【事件】下载游戏
     */
    @Subscribe
    public void downloadGameEvent(DownloadGameEvent event) {
        // Builds the download from this app's package name and the updateVersion and updateUrl
        // stored by needUpdateEvent, plus the app name.
        GamePackageManager.INSTANCE.downloadGame(context,
                new GamePackageManager.DownLoadGameInfo(packageName, updateVersion,
                        GameUrl.getInstance().getAppName(), updateUrl));
    }

    /**
     * 【事件】重新尝试下载
     */
    @Subscribe
    public void reDownloadEvent(ReDownloadEvent event) {
        // The retry info has the package, version and URL but no app name.
        GamePackageManager.INSTANCE.reDownloadGame(context,
                new GamePackageManager.DownLoadGameInfo(packageName, updateVersion, updateUrl));
    }

    /**
     * 【事件】取消下载
     */
    @Subscribe
    public void cancelDownloadEvent(CancelDownloadEvent event) {
        // The cancel info has the package, version, app name and a true flag, but no URL.
        GamePackageManager.INSTANCE.cancelDownloadGame(context,
                new GamePackageManager.DownLoadGameInfo(packageName, updateVersion,
                        GameUrl.getInstance().getAppName(),
                        true));

    }

    /**
     * 【事件】刷新大厅
     */
    @Subscribe
    public void refreshWebviewEvent(NetworkRequest event) {
        // Works like loadUrl but also refreshes the session, and it reloads home only once the
        // page reports that JS is ready; otherwise only visibility changes. Visibility follows
        // loadFailed from the previous load.
        boolean connect = NetworkUtil.isConnected(this);
        if (connect) {
            LoginApi.refreshSession();
            if (gameHallView.isJsReady()) {
                gameHallView.loadUrl(homeUrl);
            }
            gameHallView.setVisibility(loadFailed ? View.GONE : View.VISIBLE);
            errorLayout.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
        } else {
            gameHallView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 【事件】调用H5方法
     */
    @Subscribe
    public void executeJs(ExecuteJsEvent event) {
        // Passes any function name and arguments from another module straight through to the page.
        gameHallView.executeJsFunction(event.getFunctionName(), event.getArgs());
    }

    /**
     * 【事件】渠道登录成功
     */
    @Subscribe
    public void channelLoginSucceed(StringHolder event) {
        // The channel result string is passed as given, without the quotes that the payment
        // handlers add.
        gameHallView.executeJsFunction("PAG_CALLBACK_channelLoginSuccess", event.getValue());
    }

    /**
     * 【事件】渠道登录失败
     */
    @Subscribe
    public void channelLoginFailed(ChannelLoginErrorHolder event) {
        // Each channel handler below maps one event type to one fixed PAG_CALLBACK function name
        // in the page.
        gameHallView.executeJsFunction("PAG_CALLBACK_channelLoginError", event.getMessage());
    }

    /**
     * 【事件】渠道登录取消
     */
    @Subscribe
    public void channelLoginCanceled(ChannelLoginCancelMarker event) {
        gameHallView.executeJsFunction("PAG_CALLBACK_channelLoginCancel");
    }

    /**
     * 【事件】渠道登出
     */
    @Subscribe
    public void channelLogout(ChannelLogoutEvent event) {
        gameHallView.executeJsFunction("PAG_CALLBACK_channelLogout");
    }

    @Subscribe
    public void channelPayNeedRequery(ChannelPayRequeryHolder event) {
        // The order id and extra value are passed as given, unquoted.
        gameHallView.executeJsFunction(
                "PAG_CALLBACK_channelPayNeedRequery",
                event.getOrderId(), event.getExtra());
    }

    @Subscribe
    public void channelPaySucceed(PairHolder event) {
        // The first value is passed as given and the second is wrapped in single quotes, so it
        // reaches the page as a string literal.
        gameHallView.executeJsFunction("PAG_CALLBACK_channelPaySuccess",
                event.getFirst(), "'" + event.getSecond() + "'");
    }

    /**
     * 支付失败
     */
    @Subscribe
    public void channelPayFailed(ChannelPayFailedHolder event) {
        // The code is passed raw and the data is quoted, matching the pattern of the success
        // callback.
        gameHallView.executeJsFunction("PAG_CALLBACK_channelPayFailed", event.getCode(), "'" + event.getData() + "'");
    }

    /**
     * 支付取消
     */
    @Subscribe
    public void channelPayCancel(ChannelPayCancelEvent event) {
        gameHallView.executeJsFunction("PAG_CALLBACK_channelPayCancel");
    }

    /**
     * 【事件】渠道保存用户数据成功
     */
    @Subscribe
    public void channelSavePlayerInfoSucceed(KeyHolder event) {
        // Save success and save failure carry their values through differently named holder types
        // but reach the page the same way.
        gameHallView.executeJsFunction("PAG_CALLBACK_channelSavePlayerInfoSucceed", event.getValue());
    }

    /**
     * 【事件】渠道保存用户数据失败
     */
    @Subscribe
    public void channelSavePlayerInfoFailed(TokenHolder event) {
        gameHallView.executeJsFunction("PAG_CALLBACK_channelSavePlayerInfoFailed", event.getValue());
    }

    /**
     * 【事件】渠道查询用户信息结果
     */
    @Subscribe
    public void queryUserInfoResult(ReadOnlyStringHolder event) {
        // The user info value goes to the page function that sets user info, unquoted.
        gameHallView.executeJsFunction("PAG_CALLBACK_channelSetUserInfo", event.getValue());
    }


    /**
     * 重新获得焦点时再次隐藏系统栏
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are applied again only when focus is gained, since dialogs or other windows
        // can restore the system bars.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On each ACTION_DOWN, before normal dispatch, the touch y plus 50 px is stored as the
            // origin height. The cast truncates, so y=300.7 gives 350.
            scrollHelper.setOriginHeight((int) ev.getY() + 50);
        }
        return super.dispatchTouchEvent(ev);
    }

    /*************************************************************
     *  WebViewClient实现
     *************************************************************/
    private class GameWebViewClient extends WebViewClient {
        /**
         * The checks run in order: an invalid URL is dropped, a go-back link finishes the
         * activity, and an http(s) login or register page opens the native login. Intent and
         * market links, and any other non-http scheme, go to other apps. Plain http(s) pages and a
         * null URL fall through to the bus. Returning true stops the WebView from loading the URL.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null) {
                // 无效url不处理
                if (!UrlValidator.isValidUrl(url)) {
                    // 返回true,即后续逻辑不再处理该url
                    return true;
                }
                SchemeUri schemeUri = new SchemeUri(url);

                // 返回需要回退的标志处理
                if (schemeUri.isGoBack()) {
                    finish();
                    return true;
                }

                // 普通Web交互
                if ("http".equals(schemeUri.getScheme())
                        || "https".equals(schemeUri.getScheme())) {
                    // This is a substring match anywhere in the URL, query included.
                    // userLoginEvent is called directly with null, which it never reads, and it
                    // opens NativeLoginActivity with request code 1008.
                    if (url.contains("login.view") || url.contains("register.view")) {
                        userLoginEvent(null);
                        return true;
                    }

                } else if ("intent".equals(schemeUri.getScheme())
                        || "market".equals(schemeUri.getScheme())) {
                    try {
                        // Parsed intent: the page cannot choose the receiving app. Adding
                        // CATEGORY_BROWSABLE and clearing the component and selector means it only
                        // resolves to activities that accept browsable links. A malformed URI or a
                        // link no installed app takes is dropped.
                        Intent intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (URISyntaxException | ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // Any other scheme is sent out as an Intent carrying only the URI. If no app
                    // handles it, a toast is shown; URLs containing "weixin" get their own
                    // message. The URL is never loaded in the WebView.
                    try {
                        Intent intent = new Intent();
                        intent.setData(schemeUri.getUri());
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 找不到处理该地址的应用（如微信未安装）时提示
                        if (url.contains("weixin")) {
                            Toast.makeText(context, R.string.wx_app_installed, Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(context, R.string.app_installed, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    return true;
                }
            }

            // For http(s) pages not caught above, and for a null URL, bus subscribers may set the
            // holder's flag; the value left after posting decides whether the WebView stops the
            // load.
            WebViewStateHolder stateHolder = new WebViewStateHolder(view, url);
            EventBusHelper.postEvent(stateHolder);
            return stateHolder.getFlag();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Visibility is updated while loadFailed still holds the previous result, and only
            // then reset. Every started page, the home page included, is marked as a second-level
            // view with the loading indicator on.
            updateViewVisibility();
            loadFailed = false;
            gameHallView.setIsHomeView(false);
            gameHallView.setIsSecondLevelView(true);
            gameHallView.setLoading(true);
            super.onPageStarted(view, url, favicon);
            EventBusHelper
                    .postEvent(new WebViewSnapshotHolder(view, url, favicon));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            gameHallView.setLoading(false);
            // The page is told it finished through a JS call on every finish, even after an error
            // for the same load.
            gameHallView.executeJsFunction("PAG_EVENT_onPageFinished");

            if (url != null) {
                // lastLoadedUrl and the redirect counter change only for non-null URLs.
                lastLoadedUrl = url;
                resetRedirectCount(url);
            }

            updateViewVisibility();

            EventBusHelper.postEvent(new WebViewUrlHolder(view, url));
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errCode, description, failingUrl);

            // onPageFinished for this same load keeps the error layout; the next page started resets the flag.
            loadFailed = true;
            gameHallView.setLoading(false);
            updateViewVisibility();
            EventBusHelper.postEvent(new WebViewErrorEvent(view, errCode,
                    description, failingUrl));
        }

        /**
         * Both overloads post a holder so that any subscriber can supply a response. Whatever the
         * holder holds after posting is returned, and a null return makes the WebView fetch the
         * resource itself. WebView calls these off the main thread, so subscribers run there
         * unless they choose another thread mode.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {
            WebResourceHolder holder = new WebResourceHolder(view, url);
            EventBusHelper.postEvent(holder);
            return holder.getResponse();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request) {
            WebResourceHolder holder = new WebResourceHolder(view, request);
            EventBusHelper.postEvent(holder);
            return holder.getResponse();
        }
    }

    /**
     * 根据网络状态和加载结果更新视图显示
     */
    private void updateViewVisibility() {
        // Shared by the page callbacks. Offline always shows the error layout; online follows
        // loadFailed.
        boolean connect = NetworkUtil.isConnected(this);
        if (connect) {
            gameHallView.setVisibility(loadFailed ? View.GONE : View.VISIBLE);
            errorLayout.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
        } else {
            gameHallView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载非首页地址时重置跳转次数
     */
    private void resetRedirectCount(String url) {
        if (url != null && !ignoreRedirect) {
            // A URL containing homeUrl as a substring, such as the home URL with an extra
            // parameter, keeps the count; any other URL resets it to 0.
            if (!url.contains(homeUrl)) {
                redirectCount = 0;
            }
        }
    }

    private void clearCookies() {
        // The API level decides between the older synchronous removal methods and the Lollipop
        // ones, which take a callback; null is passed, so no completion is reported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().removeSessionCookie();
        } else {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().removeSessionCookies(null);
        }
    }

    protected void hideSystemUi() {
        // The immersive flags exist only from KitKat; older devices keep just the fullscreen
        // window flag set in onInitView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | // 布局不随系统栏显隐变化
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | // 布局延伸到导航栏区域
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | // 布局延伸到状态栏区域
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // 隐藏导航栏
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // 隐藏状态栏
                    View.SYSTEM_UI_FLAG_IMMERSIVE | // 沉浸模式
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 滑出的系统栏会自动再次隐藏
            );
        }
    }
}
