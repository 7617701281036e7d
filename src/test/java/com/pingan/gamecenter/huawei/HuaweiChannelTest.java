/*
 * Exercises the channel calls of GameCenterJavaScriptInterface (login, logout, pay, player info,
 * float window, account centre) on a MainActivity running against GameServerStub, with HMSAgent's
 * static login and pay results set per test. Results reach the page as javascript: URLs loaded
 * into the hall WebView, and awaitPageCall collects them by running the main looper one task at a
 * time; a successful login shows up instead as a new sid in PrefsStore. EventBus subscribers
 * registered around a single call see the events that call posts. tearDown restores the HMSAgent
 * results, tears the hall down and only then stops the server.
 */
package com.pingan.gamecenter.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.huawei.android.hms.agent.HMSAgent;
import com.pingan.event.channel.PayOrderRejectedEvent;
import com.pingan.game.deepseaglory.HallTestSupport;
import com.pingan.game.deepseaglory.activity.MainActivity;
import com.pingan.gamecenter.js.GameCenterJavaScriptInterface;
import com.pingan.gamecenter.url.GameUrl;
import com.pingan.gamecenter.util.PrefsStore;
import com.pingan.stubserver.GameServerStub;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.NoSubscriberEvent;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The Huawei channel jobs as the page drives them through PAG_JS, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiChannelTest {

    /**
     * The pay order JSON the page would pass; tests make variants of it by string replace, such as
     * amount 0 or another trade name.
     */
    private static final String ORDER = "{\"amount\":6,\"gameId\":\"40379\",\"gameOrderId\":\"G1\",\"tradeName\":\"钻石\",\"payType\":\"1\"}";

    /**
     * Kept so that tearDown and the float-window test can drive the hall's lifecycle.
     */
    private ActivityController<MainActivity> hall;
    private MainActivity main;
    private WebView webView;
    private GameCenterJavaScriptInterface js;

    @Before
    public void setUp() throws Exception {
        GameServerStub.start();
        hall = Robolectric.buildActivity(MainActivity.class).setup();
        main = hall.get();
        webView = HallTestSupport.webView(main);
        js = (GameCenterJavaScriptInterface) shadowOf(webView).getJavascriptInterface("PAG_JS");
        // Runs the tasks posted during setup before any test calls the bridge.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // HMSAgent's results are static, so they are set back here and one test's outcome does not
        // carry into the next.
        HMSAgent.Game.setLoginResult(0);
        HMSAgent.Pay.setResult(30000);
        // The hall goes through pause, stop and destroy before the server is stopped.
        hall.pause().stop().destroy();
        GameServerStub.stop();
    }

    /** Runs the main looper task by task until the page function fn was called; returns the page calls made. */
    public static List<String> awaitPageCall(WebView webView, String fn) throws Exception {
        List<String> calls = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The URL already loaded is remembered so that it is not mistaken for a new call.
        String last = shadowOf(webView).getLastLoadedUrl();
        // Up to 250 rounds with 20 ms sleeps, which lets background answers arrive; the loop stops
        // once any recorded call contains fn followed by "(".
        for (int i = 0; i < 250 && !calls.toString().contains(fn + "("); i++) {
            while (!looper.isIdle()) {
                // Runs one task at a time, because a later task's loadUrl would replace
                // getLastLoadedUrl and hide the call before it.
                looper.runOneTask();
                String url = shadowOf(webView).getLastLoadedUrl();
                // Only a changed URL counts, so the same call loaded twice in a row is recorded
                // once.
                if (url != null && !url.equals(last) && url.startsWith("javascript:if(typeof(")) {
                    // Keeps the text between the first "){" and the last ";};", so a URL ending in
                    // "){fn(0,'');};" is recorded as fn(0,'').
                    calls.add(url.substring(url.indexOf("){") + 2, url.lastIndexOf(";};")));
                }
                last = url;
            }
            Thread.sleep(20);
        }
        return calls;
    }

    private void channelLogin() throws Exception {
        String before = PrefsStore.getInstance(main).getString("sid"); // the store outlives a test's application
        js.channelLogin();
        // The login counts as done once a sid different from the earlier one is stored.
        assertTrue(HallTestSupport.idleUntil(() -> !before.equals(PrefsStore.getInstance(main).getString("sid"))));
    }

    @Test
    public void channelLoginSignsInAtTheServerAndReloadsTheHall() throws Exception {
        // The bridge reports the login state as the strings "0" and "1".
        assertEquals("0", js.channelIsLogined());
        String home = shadowOf(webView).getLastLoadedUrl();
        // Blanking the WebView first means that the home URL coming back proves the hall was
        // reloaded.
        webView.loadUrl("about:blank");
        js.channelLogin();
        assertTrue(HallTestSupport.idleUntil(() -> home.equals(shadowOf(webView).getLastLoadedUrl())));
        String sid = PrefsStore.getInstance(main).getString("sid");
        assertTrue(sid, sid.length() > 0);
        // The cookie for the base URL must carry exactly the sid that was stored.
        assertTrue(CookieManager.getInstance().getCookie(GameUrl.getInstance().getBaseUrl()).contains("sid=" + sid));
        assertEquals("1", js.channelIsLogined());
        assertTrue(js.getChannelAccount().contains("\"playerId\":\"test-player\""));

        // Logging out resets both the state and the account JSON.
        js.channelLogout();
        assertEquals("0", js.channelIsLogined());
        assertEquals("", js.getChannelAccount());
    }

    @Test
    public void failedChannelLoginReachesThePage() throws Exception {
        // A failing channel login result reaches the page as the error callback and leaves the
        // state at "0".
        HMSAgent.Game.setLoginResult(-1);
        js.channelLogin();
        assertTrue(awaitPageCall(webView, "PAG_CALLBACK_channelLoginError").contains("PAG_CALLBACK_channelLoginError()"));
        assertEquals("0", js.channelIsLogined());
    }

    @Test
    public void channelPayThatThePayServiceVerifiesReachesThePageAsSuccess() throws Exception {
        // Payments need a server session, so the channel login comes first.
        channelLogin();
        HMSAgent.Pay.setResult(0);
        js.channelPay(ORDER);
        List<String> calls = awaitPageCall(webView, "PAG_CALLBACK_channelPaySuccess");
        assertTrue(calls.toString(), calls.contains("PAG_CALLBACK_channelPaySuccess(0,'')"));

        // This result reaches the page through the re-query callback, with the code and an empty
        // second argument.
        HMSAgent.Pay.setResult(30002);
        js.channelPay(ORDER);
        assertTrue(awaitPageCall(webView, "PAG_CALLBACK_channelPayNeedRequery").contains("PAG_CALLBACK_channelPayNeedRequery(30002,)"));

        HMSAgent.Pay.setResult(0);
        js.channelPay(ORDER.replace("钻石", "curly shell")); // "url" in the answer, but no url field
        calls = awaitPageCall(webView, "PAG_CALLBACK_channelPaySuccess");
        assertTrue(calls.toString(), calls.contains("PAG_CALLBACK_channelPaySuccess(0,'')"));
    }

    /**
     * EventBus subscriber that counts the PayOrderRejectedEvent posts it receives while
     * registered.
     */
    public static class Rejections {
        int count;

        @Subscribe
        public void on(PayOrderRejectedEvent event) {
            count++;
        }
    }

    @Test
    public void unpaidRejectedAndUnverifiedPaymentsDoNotSucceed() throws Exception {
        js.channelPay(ORDER); // no session at the server yet
        assertTrue(HallTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("网络异常，支付失败，请稍后重试！", ShadowToast.getTextOfLatestToast());

        channelLogin();
        // With the pay result not set in this test, the payment ends in the cancel callback.
        js.channelPay(ORDER);
        assertTrue(awaitPageCall(webView, "PAG_CALLBACK_channelPayCancel").contains("PAG_CALLBACK_channelPayCancel()"));
        HMSAgent.Pay.setResult(-1);
        js.channelPay(ORDER);
        assertTrue(awaitPageCall(webView, "PAG_CALLBACK_channelPayFailed").contains("PAG_CALLBACK_channelPayFailed(-1,'')"));

        // Registered only around the zero-amount order and removed in finally, because
        // EventBus.getDefault() is a process-wide bus.
        Rejections rejections = new Rejections();
        EventBus.getDefault().register(rejections);
        try {
            // An order with amount 0 leads to exactly one PayOrderRejectedEvent.
            js.channelPay(ORDER.replace("\"amount\":6", "\"amount\":0"));
            assertTrue(HallTestSupport.idleUntil(() -> rejections.count == 1));
        } finally {
            EventBus.getDefault().unregister(rejections);
        }

        // paid, but the result does not verify without the pay public key
        Bundle meta = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName())
                .applicationInfo.metaData;
        // The shadow package info is live, so the key is blanked in place and put back in finally
        // even if the wait throws.
        String key = meta.getString("pay_pub_key");
        meta.putString("pay_pub_key", "");
        HMSAgent.Pay.setResult(0);
        List<String> calls;
        try {
            js.channelPay(ORDER);
            calls = awaitPageCall(webView, "PAG_CALLBACK_channelPayNeedRequery");
        } finally {
            meta.putString("pay_pub_key", key);
        }
        // A paid result that cannot be verified reaches the page only as a re-query, never as a
        // success.
        assertTrue(calls.toString(), calls.contains("PAG_CALLBACK_channelPayNeedRequery(0,)"));
        assertFalse(calls.toString(), calls.toString().contains("PAG_CALLBACK_channelPaySuccess"));
    }

    @Test
    public void playerInfoIsSavedAndTheFloatWindowFollowsThePageAndTheHall() throws Exception {
        // The player info JSON, with an empty sociaty field, is passed as the page sends it.
        js.channelSavePlayerInfo("{\"rank\":\"12\",\"area\":\"一区\",\"role\":\"勇者\",\"sociaty\":\"\"}");
        assertTrue(awaitPageCall(webView, "PAG_CALLBACK_channelSavePlayerInfoSucceed")
                .contains("PAG_CALLBACK_channelSavePlayerInfoSucceed()"));

        // The float window is shown once the hall has started; the page's visibility calls and the
        // hall's pause and resume each switch it.
        assertTrue(HMSAgent.Game.isFloatWindowShown());
        js.channelPopVisible(0);
        assertFalse(HMSAgent.Game.isFloatWindowShown());
        js.channelPopVisible(1);
        assertTrue(HMSAgent.Game.isFloatWindowShown());
        hall.pause();
        assertFalse(HMSAgent.Game.isFloatWindowShown());
        hall.resume();
        assertTrue(HMSAgent.Game.isFloatWindowShown());
    }

    /**
     * Collects the original events that EventBus wraps in a NoSubscriberEvent, which are the
     * events no subscriber received.
     */
    public static class Unheard {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(NoSubscriberEvent event) {
            events.add(event.originalEvent);
        }
    }

    @Test
    public void accountCenterRequestIsHeard() throws Exception {
        Unheard unheard = new Unheard();
        EventBus.getDefault().register(unheard);
        try {
            js.channelOpenAccountCenter();
        } finally {
            EventBus.getDefault().unregister(unheard);
        }
        // An empty list means that no event posted during the call went without a subscriber.
        assertTrue(unheard.events.toString(), unheard.events.isEmpty());
    }
}
