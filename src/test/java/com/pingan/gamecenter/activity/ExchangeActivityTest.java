/*
 * Robolectric tests for ExchangeActivity, driven through ScreenSupport against GameServerStub,
 * with nobody logged in at the start. One test opens the screen from the hall page's JavaScript
 * interface, logs in, exchanges and follows the result screen back to the page callback. Another
 * checks the fee figures and the refused exchange. The third stops the stub to force the network
 * error dialog. Each screen is built from the intent its opener recorded, and results go back
 * through returnResult.
 */
package com.pingan.gamecenter.activity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.pingan.gamecenter.activity.ScreenSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.pingan.game.deepseaglory.HallTestSupport;
import com.pingan.game.deepseaglory.activity.MainActivity;
import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.stubserver.GameServerStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Points exchange. The stand-in gives "tester" 10000 points, 1 point = 10 coins, a 2 % fee. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

    /**
     * Starts the stub and logs out before each test, and stops the stub afterwards.
     */
    @Rule
    public final ExternalResource server = server();

    /** Nobody is logged in: the screen opens the login first, then loads the info. */
    private static void logInAndLoad(ExchangeActivity exchange) throws Exception {
        // Consumes the login screen the exchange screen opened, logs "tester" in and returns the
        // result to it.
        logIn(exchange);
        // The wait's result is not checked here; the next line asserts the other loaded texts.
        HallTestSupport.idleUntil(() -> has(exchange, "10,000"));
        assertTrue(has(exchange, "金币") && has(exchange, "tester"));
    }

    @Test
    public void exchangeFromThePageEndsOnTheResultScreen() throws Exception {
        MainActivity main = HallTestSupport.startHall();
        WebView web = HallTestSupport.webView(main);
        pageJs(web).exchange();
        // The page call must open the exchange screen for a result with request code 1006.
        ShadowActivity.IntentForResult started = nextForResult(main);
        assertEquals(1006, started.requestCode);
        // Built from the recorded intent so the screen gets whatever extras the hall put in it.
        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class, started.intent).setup().get();
        logInAndLoad(exchange);

        type(exchange, "100");
        click(exchange, "确认兑换");
        // A successful exchange starts the result screen and finishes itself.
        HallTestSupport.idleUntil(exchange::isFinishing);
        // The result screen is built from the intent the exchange screen started.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, shadowOf(exchange).getNextStartedActivity()).setup().get();
        assertTrue(has(result, "兑换成功") && has(result, "已使用100万里通积分完成兑换"));
        // Handing the exchange screen's result to the hall makes the hall call the page's
        // exchangeFinish callback, which is checked as the last loaded URL.
        returnResult(main, started, exchange);
        assertEquals("javascript:if(typeof(PAG_CALLBACK_exchangeFinish)!='undefined'){PAG_CALLBACK_exchangeFinish();};",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void feeFollowsTheAmountAndTooManyPointsFail() throws Exception {
        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        logInAndLoad(exchange);
        assertTrue(has(exchange, "1,000积分") && has(exchange, "51,000积分")); // 5000 points: 50000 coins + 2 %
        type(exchange, "100");
        // Worked example: typing 100 gives 100 × 10 = 1,000, a 2 % fee of 20 and a total of 1,020.
        assertTrue(has(exchange, "20积分") && has(exchange, "1,020积分"));

        // 20000 gives 200,000 plus a 4,000 fee, far above the 10,000 balance shown, so the
        // exchange is refused.
        type(exchange, "20000");
        click(exchange, "确认兑换");
        // peekNextStartedActivity leaves the intent in place, so the result screen can still be
        // taken two lines below.
        HallTestSupport.idleUntil(() -> shadowOf(exchange).peekNextStartedActivity() != null);
        // The failure text is shown as a toast before the result screen opens.
        assertEquals("2001 积分不足", ShadowToast.getTextOfLatestToast());
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, shadowOf(exchange).getNextStartedActivity()).setup().get();
        // A refused exchange still goes to the result screen, which shows the failure texts.
        assertTrue(has(result, "兑换失败") && has(result, "兑换未成功，请稍后重试"));
    }

    @Test
    public void networkFailureOffersRetryThenCancel() throws Exception {
        // A logged-in user with token t1 makes the screen skip the login and request its info at
        // once.
        GameUserManager.INSTANCE.login(new Gson().fromJson("{\"token\":\"t1\"}", GameUser.class));
        // With the stub stopped, that request fails.
        GameServerStub.stop();
        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        AlertDialog failed = awaitAlert();
        assertEquals("网络异常，请检查网络后重试", message(failed));
        assertEquals("重试", failed.getButton(BUTTON_POSITIVE).getText().toString());
        // Retry repeats the request, which fails again while the stub is down.
        click(failed, BUTTON_POSITIVE);
        AlertDialog again = awaitAlert();
        // A different dialog object proves the retry showed a fresh error instead of leaving the
        // old one up.
        assertNotSame(failed, again);
        click(again, BUTTON_NEGATIVE);
        // Cancel gives up and finishes the screen.
        assertTrue(exchange.isFinishing());
    }
}
