/*
 * Exercises MainActivity's game hall under Robolectric. It covers the error layout and its
 * retries, back handling, link routing in the WebViewClient, and the two JavaScript bridge
 * objects, PAG_JS and PAG_NATIVE, which the tests call directly from Java. One GameServerStub
 * serves the whole class. Most tests open the hall with HallTestSupport.startHall, drive it
 * through the shadow WebView's client or bridge objects, and then read the last loaded URL, toast
 * or dialog that results. Network state is switched with online, which sets or clears the active
 * network in the shadow ConnectivityManager.
 */
package com.pingan.game.deepseaglory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;
import com.pingan.game.deepseaglory.activity.MainActivity;
import com.pingan.game.deepseaglory.huawei.R;
import com.pingan.gamecenter.NativeLoginActivity;
import com.pingan.gamecenter.activity.WebGameLauncher;
import com.pingan.gamecenter.js.GameCenterJavaScriptInterface;
import com.pingan.gamecenter.js.NativeGameCenterJavaScriptInterface;
import com.pingan.gamecenter.url.GameUrl;
import com.pingan.stubserver.GameServerStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** The game hall as its page and its user use it: errors and retry, back, links, the page objects. */
@RunWith(RobolectricTestRunner.class)
public class GameHallTest {

    /**
     * A hall page other than home on the stub's host, so that back, retry and reload can be seen
     * to return to home.
     */
    private static final String RANK = "http://127.0.0.1:18080/hall?act=game_rank";

    /** Started before the application, whose start fetches the white list. */
    @BeforeClass
    public static void startServer() throws Exception {
        GameServerStub.start();
    }

    @AfterClass
    public static void stopServer() {
        GameServerStub.stop();
    }

    /**
     * online(false) sets no active network at all rather than a disconnected one, so both the
     * connected check and the Wi-Fi check read false. online(true) installs a connected Wi-Fi
     * network.
     */
    private static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Null until the WebView has loaded anything; the shadow also records javascript: URLs, which
     * is how page callbacks are observed.
     */
    private static String lastUrl(MainActivity main) {
        return shadowOf(HallTestSupport.webView(main)).getLastLoadedUrl();
    }

    private static WebViewClient client(MainActivity main) {
        return shadowOf(HallTestSupport.webView(main)).getWebViewClient();
    }

    /**
     * Used for both bridge names, so the PAG_NATIVE object must also be a
     * GameCenterJavaScriptInterface or this cast throws ClassCastException.
     */
    private static GameCenterJavaScriptInterface js(MainActivity main, String name) {
        return (GameCenterJavaScriptInterface) shadowOf(HallTestSupport.webView(main)).getJavascriptInterface(name);
    }

    /**
     * The hall's start page as GameUrl builds it; back, retry, reload, pageFresh and the logins
     * are expected to land here.
     */
    private static String home() {
        return GameUrl.getInstance().getUrl();
    }

    /**
     * The WebView and the error layout are exclusive. With hall true the WebView must be VISIBLE
     * and the error layout GONE; with hall false it is the reverse.
     */
    private static void assertShows(MainActivity main, boolean hall) {
        assertEquals(hall ? View.VISIBLE : View.GONE, main.findViewById(R.id.webView).getVisibility());
        assertEquals(hall ? View.GONE : View.VISIBLE, main.findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void offlineTheErrorLayoutRetriesAndTheHallComesBackOnline() throws Exception {
        // Going offline before startHall makes the hall open straight into the error layout
        // without loading any URL.
        online(false);
        MainActivity main = HallTestSupport.startHall();
        assertShows(main, false);
        assertNull(lastUrl(main));
        // Timed retries run during these 4 s of looper time, but while offline none of them loads
        // a page.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // two more retries, still offline
        assertShows(main, false);

        online(true);
        // A manual retry; one looper pass runs it, and now that the network is online it loads
        // home().
        main.findViewById(R.id.btn_refresh).performClick();
        ShadowLooper.idleMainLooper();
        assertShows(main, true);
        assertEquals(home(), lastUrl(main));
    }

    @Test
    public void aFailedPageShowsTheErrorLayoutAndTheRetryBringsTheHallBack() throws Exception {
        MainActivity main = HallTestSupport.startHall();
        WebView webView = HallTestSupport.webView(main);
        js(main, "PAG_JS").goUrl(RANK);
        ShadowLooper.idleMainLooper();
        // Simulates the platform reporting a refused connection for RANK by calling the client
        // directly, because the shadow WebView does no networking.
        client(main).onReceivedError(webView, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", RANK);
        ShadowLooper.idleMainLooper();
        assertShows(main, false);
        // the retry loads the home page; once it has finished, the hall shows again
        assertEquals(home(), lastUrl(main));
        // A finish for the failed URL must not reveal the hall; only a finish that follows a fresh
        // start of home shows it again.
        client(main).onPageFinished(webView, RANK); // the failed load finishes too
        assertShows(main, false);
        client(main).onPageStarted(webView, home(), null);
        client(main).onPageFinished(webView, home());
        assertShows(main, true);
    }

    @Test
    public void closingTheHallEndsTheErrorLayoutsRetries() throws Exception {
        online(false);
        ActivityController<MainActivity> hall = Robolectric.buildActivity(MainActivity.class).setup();
        // The error layout's private handler field is read by reflection. hasMessages(1) checks
        // for a pending message whose what is 1, and destroying the activity must remove it.
        Handler retries = ReflectionHelpers.getField(hall.get().findViewById(R.id.error_layout), "handler");
        assertTrue(retries.hasMessages(1));
        // Pauses, stops and destroys in the order the system would; the 5 s idle then lets any
        // queued message run before the check.
        hall.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(retries.hasMessages(1));
    }

    @Test
    public void theUserDecidesWhetherAPageGetsTheLocation() throws Exception {
        WebView webView = HallTestSupport.webView(HallTestSupport.startHall());
        // With mixed content never allowed, a secure page cannot load content from an insecure
        // origin.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        Boolean[] allowed = new Boolean[1];
        // The callback records allow only when retain is false, and it stays null until the user
        // answers the dialog.
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1:18080",
                (origin, allow, retain) -> allowed[0] = allow && !retain);
        assertNull(allowed[0]);
        // Denying through the negative button must call back with allow set to false.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(false, allowed[0]);
    }

    @Test
    public void backGoesHomeFromAnotherPageAndExitsOnASecondPressAtHome() throws Exception {
        MainActivity main = HallTestSupport.startHall();
        js(main, "PAG_JS").goUrl(RANK);
        ShadowLooper.idleMainLooper();
        assertEquals(RANK, lastUrl(main));

        // From a page other than home, back loads home at once and does not finish the activity.
        main.onBackPressed();
        assertEquals(home(), lastUrl(main));
        assertFalse(main.isFinishing());

        // At home, the first press only shows the tap-again toast; the second press finishes the
        // activity.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.tap_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void linksInTheHall() throws Exception {
        MainActivity main = HallTestSupport.startHall();
        WebView webView = HallTestSupport.webView(main);
        WebViewClient client = client(main);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Empties the queue, so each getNextStartedActivity call below takes the Intent from the
        // link just handled.
        shadowOf(main).clearNextStartedActivities(); // the start's permission request

        // A login.view address on the stub's host and a register.view address on another host both
        // open NativeLoginActivity, so this routing does not depend on the host.
        for (String url : new String[] {"http://127.0.0.1:18080/user/login.view", "https://m.example/register.view?x=1"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, url));
            Intent login = shadowOf(main).getNextStartedActivity();
            assertEquals(NativeLoginActivity.class.getName(), login.getComponent().getClassName());
        }

        // An intent: URL keeps its scheme but loses its component and gains the BROWSABLE
        // category, so only activities that accept browsable links can receive it.
        assertTrue(client.shouldOverrideUrlLoading(webView,
                "intent://scan/#Intent;scheme=zxing;package=com.example.scan;component=com.example/.Evil;end"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("zxing", intent.getScheme());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(intent.getComponent());
        // A market: link is handed to the system as an Intent with that scheme, and the WebView
        // does not load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=com.example.game"));
        assertEquals("market", shadowOf(main).getNextStartedActivity().getScheme());

        // A tel: link is passed on to an activity with its data string unchanged.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        assertEquals("tel:10086", shadowOf(main).getNextStartedActivity().getDataString());
        // With activity checking on, starting an Intent that resolves to no installed app throws
        // ActivityNotFoundException. In that case weixin and alipays fall back to the toasts
        // asserted below, while market is still reported as handled.
        app.checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://dl/business"));
        assertEquals(main.getString(R.string.wx_app_installed), ShadowToast.getTextOfLatestToast());
        assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi"));
        assertEquals(main.getString(R.string.app_installed), ShadowToast.getTextOfLatestToast());
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=com.example.game")); // no store app

        // invalid addresses are dropped, plain pages load in the hall
        assertTrue(client.shouldOverrideUrlLoading(webView, "no address"));
        // An ordinary hall page returns false and is left to the WebView; no activity is started
        // for it.
        assertFalse(client.shouldOverrideUrlLoading(webView, RANK));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        assertTrue(client.shouldOverrideUrlLoading(webView, "app://goback"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void pageAsksForDeviceAndAppInfo() throws Exception {
        MainActivity main = HallTestSupport.startHall();
        NativeGameCenterJavaScriptInterface js = (NativeGameCenterJavaScriptInterface) js(main, "PAG_NATIVE");
        String pkg = "com.pingan.game.deepseaglory.huawei";
        // The device info is JSON that contains the package name; only that key is checked here.
        assertTrue(js.getDeviceInfo(), js.getDeviceInfo().contains("\"packageName\":\"" + pkg + "\""));
        assertEquals("{\"packageName\":\"" + pkg + "\"}", js.getPackageName());
        assertEquals("{\"versionName\":\"1.0\",\"versionCode\":1}", js.getVersion());
        assertEquals("1", js.getAppVersion());
        assertEquals("glory", js.getAppName());
        // The start page reported to the page is the URL the hall loaded when it opened.
        assertEquals(lastUrl(main), js.getStartPageUrl());
        // Robolectric's default active network counts as connected but not as Wi-Fi, until
        // online(true) replaces it.
        assertTrue(js.isNetworkConnected());
        assertFalse(js.isWifiConnected());
        online(true);
        assertTrue(js.isWifiConnected());
        online(false);
        assertFalse(js.isNetworkConnected());
        assertFalse(js.isWifiConnected());
    }

    @Test
    public void pageUsesClipboardDialogsScreenAndNavigation() throws Exception {
        MainActivity main = HallTestSupport.startHall();
        GameCenterJavaScriptInterface js = js(main, "PAG_JS");
        // Copy followed by paste round-trips through the clipboard, including non-ASCII text.
        js.copy("邀请码 A1B2");
        assertEquals("邀请码 A1B2", js.paste());

        js.alert("领取成功");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("领取成功", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the alert makes the hall call PAG_CALLBACK_alert through a javascript: URL
        // that first checks the function exists, so a page that does not define it raises no
        // error.
        assertEquals("javascript:if(typeof(PAG_CALLBACK_alert)!='undefined'){PAG_CALLBACK_alert();};", lastUrl(main));
        js.confirm("确定退出房间？");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The confirm callback is checked only for its call, not for the whole URL.
        assertTrue(lastUrl(main), lastUrl(main).contains("PAG_CALLBACK_confirm();"));

        js.goUrl(RANK);
        ShadowLooper.idleMainLooper();
        assertEquals(RANK, lastUrl(main));
        // pageFresh loads the hall's home page, not the RANK page that is current.
        js.pageFresh();
        ShadowLooper.idleMainLooper();
        assertEquals(home(), lastUrl(main));

        // exit: the first call asks to confirm, a second within 5 s closes the hall
        js.exit();
        // The toast text is compared as a literal string, not a resource, so it must match the
        // native text exactly.
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());
        js.exit();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        // A fresh hall shows that exitWithoutAlert finishes on its first call, with no toast step.
        MainActivity other = HallTestSupport.startHall();
        js(other, "PAG_JS").exitWithoutAlert();
        ShadowLooper.idleMainLooper();
        assertTrue(other.isFinishing());
    }

    /** The page calls its objects on the WebView's own bridge thread, a looper thread that is not the main one. */
    @Test
    public void bridgeCallsFromThePageThreadHideTheOverlayAndKeepTheScreenOn() throws Exception {
        MainActivity main = HallTestSupport.startHall();
        client(main).onPageStarted(HallTestSupport.webView(main), RANK, null);
        View overlay = (View) main.findViewById(R.id.loading_anim).getParent();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Each call runs on its own looper thread named JavaBridge. The flag is cleared first, so
        // each keep-screen call has to set it again for the check to pass.
        for (String call : new String[] {"setKeepScreenOn", "keepScreen", "stopLoading"}) {
            main.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // laid out, so a change asks the window again
            HandlerThread bridge = new HandlerThread("JavaBridge");
            bridge.start();
            Object target = js(main, call.equals("keepScreen") ? "PAG_NATIVE" : "PAG_JS");
            Throwable[] thrown = new Throwable[1];
            // Reflection invokes the no-argument method by name. An exception thrown by the method
            // arrives wrapped in InvocationTargetException, and its cause is stored for the
            // assertion.
            new Handler(bridge.getLooper()).post(() -> {
                try {
                    target.getClass().getMethod(call).invoke(target);
                } catch (Exception e) {
                    thrown[0] = e.getCause();
                }
            });
            // quitSafely lets the posted call run before the thread stops, and join waits for
            // that, so thrown is settled before it is read.
            bridge.quitSafely();
            bridge.join();
            // Runs whatever the bridge call posted to the main thread, such as the window flag
            // change or hiding the overlay.
            ShadowLooper.idleMainLooper();
            assertNull(call + ": " + thrown[0], thrown[0]);
            if (!call.equals("stopLoading")) {
                // setKeepScreenOn and keepScreen must leave FLAG_KEEP_SCREEN_ON set; stopLoading
                // is checked after the loop by the overlay being hidden.
                assertTrue(call, (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
            }
        }
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void pageLogsTheGameCenterUserInAndOut() throws Exception {
        MainActivity main = HallTestSupport.startHall();
        GameCenterJavaScriptInterface js = js(main, "PAG_JS");
        js.logout();
        // While logged out, isLogin answers JSON with success false and a null user.
        assertEquals("{\"success\":false,\"user\":null}", js.isLogin());
        js.login("{\"token\":\"t1\",\"name\":\"测试玩家\"}");
        // After login, the user object begins with the token that was passed in.
        assertTrue(js.isLogin(), js.isLogin().startsWith("{\"success\":true,\"user\":{\"token\":\"t1\""));
        // requestLogout clears the login at once, while the page's PAG_CALLBACK_logout arrives
        // only after the looper runs.
        js.requestLogout();
        assertEquals("{\"success\":false,\"user\":null}", js.isLogin());
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:if(typeof(PAG_CALLBACK_logout)!='undefined'){PAG_CALLBACK_logout();};", lastUrl(main));
    }

    @Test
    public void webGameOpensInItsOwnGameViewAndTheHallCloses() throws Exception {
        MainActivity main = HallTestSupport.startHall();
        shadowOf(main).clearNextStartedActivities(); // the start's permission request
        // Opening a web game finishes the hall and starts WebGameLauncher with the game URL. The
        // launcher loads that URL in its own WebView, which carries the same two bridge objects.
        js(main, "PAG_JS").startWebGame(RANK);
        assertTrue(main.isFinishing());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WebGameLauncher.class.getName(), started.getComponent().getClassName());
        WebGameLauncher game = Robolectric.buildActivity(WebGameLauncher.class, started).setup().get();
        // Searches the whole decor view, because the launcher's WebView is found by its type, not
        // by an id.
        WebView webView = HallTestSupport.findWebView(game.getWindow().getDecorView());
        assertEquals(RANK, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("PAG_JS") instanceof GameCenterJavaScriptInterface);
        assertTrue(shadowOf(webView).getJavascriptInterface("PAG_NATIVE") instanceof NativeGameCenterJavaScriptInterface);
    }

    @Test
    public void guestLoginGetsASessionAndReloadsTheHall() throws Exception {
        MainActivity main = HallTestSupport.startHall();
        js(main, "PAG_JS").goUrl(RANK);
        ShadowLooper.idleMainLooper();
        // The guest login runs in the background. The hall reloads home once the stub has
        // answered, after which the base URL carries an sid cookie.
        js(main, "PAG_NATIVE").ykLogin();
        assertTrue(HallTestSupport.idleUntil(() -> home().equals(lastUrl(main))));
        String cookie = CookieManager.getInstance().getCookie(GameUrl.getInstance().getBaseUrl());
        assertTrue(cookie, cookie.contains("sid="));

        online(false);
        // While offline, the same call shows a network error toast instead; online(true)
        // afterwards restores a connected network.
        js(main, "PAG_JS").ykLogin();
        ShadowLooper.idleMainLooper();
        assertEquals("网络连接异常，请稍候再重试。", ShadowToast.getTextOfLatestToast());
        online(true);
    }

    @Test
    public void userLoginUpgradeAndLogout() throws Exception {
        MainActivity main = HallTestSupport.startHall();
        GameCenterJavaScriptInterface js = js(main, "PAG_JS");
        js.userLogin();
        // userLogin starts NativeLoginActivity for a result with userUpgrade false, and
        // userUpgrade starts it with the flag true.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(NativeLoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("userUpgrade", false));
        js.userUpgrade();
        assertTrue(shadowOf(main).getNextStartedActivityForResult().intent.getBooleanExtra("userUpgrade", false));

        js.goUrl(RANK);
        ShadowLooper.idleMainLooper();
        // userLogout also ends on the home page after background work, so the test waits for it
        // with idleUntil.
        js.userLogout();
        assertTrue(HallTestSupport.idleUntil(() -> home().equals(lastUrl(main))));
    }

    @Test
    public void whiteListIsSavedAndThePageIsCounted() throws Exception {
        // The application's start saves the white list under WHITE_LIST in
        // pag_sharedpreferences.pref; waiting gives that fetch time to finish.
        assertTrue(HallTestSupport.idleUntil(() -> RuntimeEnvironment.getApplication()
                .getSharedPreferences("pag_sharedpreferences.pref", Context.MODE_PRIVATE).contains("WHITE_LIST")));
        String saved = RuntimeEnvironment.getApplication()
                .getSharedPreferences("pag_sharedpreferences.pref", Context.MODE_PRIVATE).getString("WHITE_LIST", null);
        // Expected as JSON with a single URL, the stub's root.
        assertEquals("{\"urls\":[\"http://127.0.0.1:18080/\"]}", saved);

        // StatService records its calls as strings in calls; clearing them drops entries left by
        // earlier hall starts.
        StatService.calls.clear();
        ActivityController<MainActivity> hall = Robolectric.buildActivity(MainActivity.class).setup();
        String page = hall.get().getString(R.string.app_name);
        // Setup records onPageStart under the app's name, and the teardown records the matching
        // onPageEnd.
        assertTrue(StatService.calls.toString(), StatService.calls.contains("onPageStart:" + page));
        hall.pause().stop().destroy();
        assertTrue(StatService.calls.toString(), StatService.calls.contains("onPageEnd:" + page));
    }
}
