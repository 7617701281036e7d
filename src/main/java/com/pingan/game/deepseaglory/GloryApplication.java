/*
 * Starts the game application. attachBaseContext runs first: it installs MultiDex, registers the
 * event-bus subscribers and posts the base Context. onCreate then publishes the application and
 * the main activity class name, and sets up crash reporting, analytics, the game center, speech
 * and the URL environment. Later configuration-change and terminate callbacks are forwarded as
 * events on the same EventBus. The white list is downloaded on a background thread and saved to
 * shared preferences, so onCreate returns before it arrives.
 */
package com.pingan.game.deepseaglory;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.SpeechUtility;
import com.pingan.eventbus.EventBusHelper;
import com.pingan.webview.ActivityClassEvent;
import com.pingan.webview.AppContextHolder;
import com.pingan.webview.ConfigurationEvent;
import com.pingan.webview.ContextHolder;
import com.pingan.webview.TerminateEvent;
import com.pingan.game.deepseaglory.activity.MainActivity;
import com.pingan.game.deepseaglory.huawei.R;
import com.pingan.gamecenter.GameCenterEventSubscriber;
import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.url.GameUrl;
import com.pingan.gamecenter.data.WhiteList;
import com.pingan.gamecenter.manager.SharedPreferencesManager;
import com.pingan.jkframe.api.ApiRegistry;
import com.pingan.jkframe.analytics.AnalyticsDispatcher;
import com.pingan.jkframe.json.GsonProvider;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GloryApplication extends MultiDexApplication {


    @Override
    public void onCreate() {
        super.onCreate();

        // A plain post reaches only subscribers that are already registered, which here means
        // those registered in attachBaseContext.
        EventBusHelper.postEvent(new AppContextHolder(this));
        // This is posted as sticky so that subscribers registering after this point still receive
        // the main activity class name.
        EventBusHelper.postStickyEvent(new ActivityClassEvent(MainActivity.class.getName()));

        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        // This process's name is compared with the package name to tell the main process apart
        // from secondary processes.
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash reports upload only when the process name equals the package name; a secondary
        // process named like the package plus a ":suffix" does not upload. If the name cannot be
        // read (null), uploading is still enabled.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        strategy.setAppChannel(getString(R.string.TD_CHANNEL_VALUE));
        CrashReport.initCrashReport(this.getApplicationContext(), getString(R.string.BUGLY_ID), true, strategy);
        AnalyticsDispatcher.register(this);
        GameCenterManager.init(this);
        GameCenterManager.setChannelId(getString(R.string.TD_CHANNEL_VALUE));
        //科大讯飞
        SpeechUtility.createUtility(this, "appid=" + getString(R.string.MSC_APP_ID));
        // Only the exact string "0" selects the test environment and TEST_URL; any other value
        // picks PRODUCE_URL.
        boolean isTest = "0".equals(getString(R.string.ENVIROMENT));
        GameUrl.init(isTest, getString(isTest ? R.string.TEST_URL : R.string.PRODUCE_URL));
        // Returns at once, because the download and save happen on a separate thread.
        fetchWhiteList(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run before classes from secondary dex files are loaded, so it
        // comes right after super.attachBaseContext and ahead of the subscriber setup below.
        MultiDex.install(this);
        initCacheWebView();
        // registerSubscriber skips a subscriber that is already registered, so repeated calls do
        // not register it twice.
        EventBusHelper.registerSubscriber(GameCenterEventSubscriber.getInstance());

        // The wrapped value is the base Context passed to this method, not the Application object
        // itself.
        EventBusHelper.postEvent(new ContextHolder(base));

    }

    /**
     * Loads the cache WebView manager by class name, so the app still starts when that class is
     * absent. A missing class, or a no-argument constructor that is inaccessible or cannot be
     * instantiated, only produces the failure log line. When loading works, the new instance is
     * registered on the EventBus.
     */
    private void initCacheWebView() {
        boolean loaded = true;
        try {
            Object instance = Class.forName("com.pingan.gamecenter.cachewebviewlib.CacheWebViewManage").newInstance();
            EventBusHelper.registerSubscriber(instance);
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            loaded = false;
        }

        Log.d("CacheWebView", loaded ? "CacheWebView初始化成功" : "CacheWebView初始化失败");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards each configuration change to the EventBus subscribers after the framework has
        // handled it.
        EventBusHelper.postEvent(new ConfigurationEvent(newConfig));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        EventBusHelper.postEvent(new TerminateEvent());
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline and trims it, which strips the trailing NUL
     * characters that cmdline ends with. It returns null when the file is empty or cannot be read.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // The reader is closed in finally, whether the read succeeded or threw.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    private static void fetchWhiteList(final Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Appending the current time in milliseconds as ?v= makes each request URL
                    // unique, so a cached copy of the list is not reused.
                    String url = ApiRegistry.get("WhiteList").getValue() + "?v=" + System.currentTimeMillis();
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpGet get = new HttpGet(url);
                    HttpResponse response = httpClient.execute(get);
                    // Only a 200 response body is parsed; any other status does nothing, and any
                    // exception is caught, so nothing is saved.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        parseWhiteList(EntityUtils.toString(response.getEntity(), "utf-8"));
                    }
                } catch (Exception e) {
                }
            }

            // Deserializes the JSON into a WhiteList with the shared Gson setup and stores it
            // under the WHITE_LIST preferences key.
            private WhiteList parseWhiteList(String jsonRes) {
                WhiteList whiteList = new GsonProvider().getGson().fromJson(jsonRes, WhiteList.class);
                SharedPreferencesManager.INSTANCE.saveObject(SharedPreferencesManager.SharedPreferencesObject.WHITE_LIST, whiteList);

                return whiteList;
            }
        }).start();
    }
}
