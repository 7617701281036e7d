/*
 * Base activity that hosts a GameWebView and turns activity results and broadcasts into JavaScript
 * calls on that view. Subclasses must supply the web view inside onInitView, either by passing a
 * GameWebView to setContentView or by calling setGameView, because initViews checks it right
 * afterwards and then registers itself as the page-finished listener. Results that arrive before
 * the page's JavaScript is ready are queued in pendingResults and replayed through
 * onActivityResult when onPageFinished fires. Broadcast actions registered in initViews reach
 * onReceiveAction, which maps each one to a JS function; any unmatched action goes to
 * onOtherBroadcast.
 */
package com.pingan.gamecenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.pingan.gamecenter.GameCenterBroadcasts;
import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.js.GameStatus;
import com.pingan.gamecenter.js.LoginResult;
import com.pingan.gamecenter.manager.GamePackageManager;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.view.GameWebView;
import com.pingan.jkframe.activity.BaseActivity;
import com.pingan.jkframe.json.GsonProvider;

import java.io.Serializable;
import java.util.List;

public abstract class BaseWebActivity extends BaseActivity implements GameWebView.OnPageFinishedListener {
    /**
     * Snapshot of one onActivityResult call, kept so it can be replayed once the page has loaded.
     */
    private class ActivityResult implements Serializable {
        private static final long serialVersionUID = 1L;
        private final int requestCode;
        private final int resultCode;
        private final Intent data;

        public ActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    private GameWebView gameWebView;
    private final Gson gson;
    /**
     * Results queued while JS is not ready; onPageFinished replays them in arrival order and then
     * empties the list.
     */
    private List<ActivityResult> pendingResults;

    public BaseWebActivity() {
        this.gson = new GsonProvider().getGson();
        this.pendingResults = Lists.newArrayList();
    }

    @Override
    // 重写 使字体大小等配置为默认值
    public Resources getResources() {
        // The default configuration is applied on every call rather than once, so each caller gets
        // resources reset on the shared Resources object.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 如果js尚未就绪 暂存结果
        if (!gameWebView.isJsReady()) {
            // 添加至集合
            pendingResults.add(new ActivityResult(requestCode, resultCode, data));
            return;
        }
        // 根据请求码进行js回调
        switch (requestCode) {
        // 登入功能
        case 1000:
        case 1001: {
            if (resultCode == Activity.RESULT_OK) {
                // 回调登入状态
                gameWebView.executeJsFunction(
                        "PAG_CALLBACK_login",
                        toJson(LoginResult.success(GameUserManager.INSTANCE
                                .getUser())));
            } else {
                gameWebView.executeJsFunction("PAG_CALLBACK_login",
                        toJson(LoginResult.failure()));
            }
            break;
        }
        case 1003: {
            if (resultCode == Activity.RESULT_OK) {
                // 头像修改回调
                GameUser gameUser = (GameUser) data
                        .getSerializableExtra("OBJ_GAME_USER");
                gameWebView.executeJsFunction(
                        "PAG_CALLBACK_photo",
                        toJson(gameUser.getIcons()));
            }
            break;
        }
        case 1005: {
            // 支付回调
            gameWebView.executeJsFunction("PAG_CALLBACK_payFinish");
            break;
        }
        case 1004: {
            // 充值回调
            if (resultCode == Activity.RESULT_OK) {
                gameWebView.executeJsFunction("PAG_CALLBACK_rechargeFinish");
            }
            break;
        }
        case 1006: {
            // 兑换回调
            if (resultCode == Activity.RESULT_OK) {
                // ExchangeActivity starts with 1006 and sets RESULT_OK only after a successful
                // exchange, so this fires only in that case.
                gameWebView.executeJsFunction("PAG_CALLBACK_exchangeFinish");
            }
            break;
        }
        default: {
            break;
        }
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is left entirely to the web view; super is not called, so the activity
        // does not close here on its own.
        gameWebView.onBackPressed();
    }

    @Override
    protected final void onReceiveAction(Context context, Intent intent) {
        // Every action handled here was registered in initViews. The method is final, so
        // subclasses handle other actions through onOtherBroadcast.
        String action = intent.getAction();
        if (GameCenterBroadcasts.gameInstalledAction.equals(action)) {
            String packageName = intent.getStringExtra("STRING_PACKAGE_NAME");

            int gameVersion = GamePackageManager.INSTANCE.getGameVersion(context, packageName);

            gameWebView.executeJsFunction("PAG_CALLBACK_gameStatus",
                    toJson(GameStatus.installed(packageName, gameVersion)));
        } else if ("mscBegin".equals(action)) {
            // For the msc actions, the JS function name itself comes from the intent's function
            // extra; the error and result variants pass one string argument.
            String mscBeginFunction = intent.getStringExtra("function");
            gameWebView.executeJsFunction(mscBeginFunction);

        } else if ("mscEnd".equals(action)) {
            String mscEndFunction = intent.getStringExtra("function");
            gameWebView.executeJsFunction(mscEndFunction);

        } else if ("mscError".equals(action)) {
            String mscErrorFunction = intent.getStringExtra("function");
            String errorCode = intent.getStringExtra("errorCode");
            gameWebView.executeJsFunction(mscErrorFunction, errorCode);

        } else if ("mscResult".equals(action)) {
            String mscResultFunction = intent.getStringExtra("function");
            String result = intent.getStringExtra("result");
            gameWebView.executeJsFunction(mscResultFunction, result);
        }
        // 网络连接监听
        else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // 获得网络连接管理者 系统服务
            ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cManager.getActiveNetworkInfo();
            // 如果网络状态可以用
            if (info != null && info.isAvailable()) {
                // Only mobile and wifi types are reported; an available network of any other type
                // sends nothing to the page.
                switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    gameWebView.executeJsFunction("networkstatus_mobile");
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    gameWebView.executeJsFunction("networkstatus_wifi");
                    break;
                }
            } else {
                gameWebView.executeJsFunction("networkstatus_unavailable");
            }
        } else {
            // WIFI_STATE_CHANGED and NETWORK_STATE_CHANGED are registered but match no branch
            // above, so they arrive here as well.
            onOtherBroadcast(context, intent);
        }
    }

    @Override
    protected final void initViews(Bundle savedInstanceState) {
        addAction("mscBegin");
        addAction("mscEnd");
        addAction("mscError");
        addAction("mscResult");
        addAction(GameCenterBroadcasts.gameInstalledAction);
        addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        // android.net.wifi.WIFI_STATE_CHANGED - 将wifi打开或者关闭的时候发送该广播
        // android.net.wifi.STATE_CHANGE - 当wifi连接状态变化的时候发生该broadcast
        addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // The subclass builds its content here and must have set gameWebView by the time it
        // returns.
        onInitView(savedInstanceState);

        // Throws NullPointerException when no GameWebView was set, before any listener is
        // attached.
        Preconditions.checkNotNull(gameWebView,
                "gameWebView must be not null. call setGameView.");
        // 处理webView的页面加载完成的监听事件
        gameWebView.setOnPageFinishedListener(this);
    }

    protected abstract void onInitView(Bundle savedInstanceState);

    // 页面加载完成 处理暂存的结果
    @Override
    public void onPageFinished() {
        // Replays through onActivityResult, which now sees JS as ready and dispatches each result
        // by its request code.
        for (final ActivityResult result : pendingResults) {
            onActivityResult(result.requestCode, result.resultCode, result.data);
        }

        pendingResults.clear();
    }

    public void onStopSpeech() {
    }

    public void onStartSpeech() {
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, then routed through the other overloads so that a GameWebView
        // root is detected.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Only the root view is checked; a GameWebView nested inside a layout must be registered
        // with setGameView.
        if (view instanceof GameWebView) {
            setGameView((GameWebView) view);
        }
        super.setContentView(view, params);
    }

    protected void onOtherBroadcast(Context context, Intent intent) {
    }

    protected void setGameView(GameWebView gameWebView) {
        this.gameWebView = gameWebView;
    }

    protected String toJson(Object obj) {
        // Every JS payload goes through the one Gson instance obtained from GsonProvider in the
        // constructor.
        return gson.toJson(obj);
    }
}
