/*
 * Robolectric tests for LoginActivity and the registration screens against GameServerStub, each
 * test starting logged out. Some screens are opened from the hall page's JavaScript interface;
 * those tests check the request code and the JavaScript callback the hall loads after
 * returnResult. Others build the screen directly and check GameUserManager and the result code.
 * The image-code tests read the code the stub last issued, after awaitImage has waited for the
 * image to load. One test rewrites an ApiRegistry entry by reflection so the image request points
 * at a page.
 */
package com.pingan.gamecenter.activity;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.pingan.gamecenter.activity.ScreenSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pingan.game.deepseaglory.HallTestSupport;
import com.pingan.game.deepseaglory.activity.MainActivity;
import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.gamecenter.view.ValidateImageView;
import com.pingan.jkframe.api.ApiRegistry;
import com.pingan.stubserver.GameServerStub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Legacy login and registration: both account types, the image code, expired sessions, the web and native registration. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Starts the stub and logs out before each test, and stops the stub afterwards.
     */
    @Rule
    public final ExternalResource server = server();

    @Test
    public void wanlitongLoginAnswersThePage() throws Exception {
        MainActivity main = HallTestSupport.startHall();
        WebView web = HallTestSupport.webView(main);
        pageJs(web).requestLogin();
        ShadowActivity.IntentForResult started = nextForResult(main);
        // The page's login request opens the login screen with request code 1000, the same code
        // the session-expiry test expects.
        assertEquals(1000, started.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();

        // An empty form is refused before any request is sent.
        click(login, "登录");
        assertEquals("请输入用户名", message(awaitAlert()));
        // awaitAlert returns the same dialog while it is still showing; dismissing it is what lets
        // the next awaitAlert wait for a new one.
        click(awaitAlert(), BUTTON_POSITIVE);
        // type fills the visible fields in tree order, so a single value sets only the user name.
        type(login, "tester");
        click(login, "登录");
        assertEquals("请输入密码", message(awaitAlert()));
        click(awaitAlert(), BUTTON_POSITIVE);

        type(login, "tester", "abc123");
        click(login, "登录");
        // On success the login screen finishes, and its result is then passed back to the hall.
        HallTestSupport.idleUntil(login::isFinishing);
        returnResult(main, started, login);
        String callback = shadowOf(web).getLastLoadedUrl();
        assertTrue(callback, callback.startsWith("javascript:if(typeof(PAG_CALLBACK_login)"));
        // The callback carries the success flag and the user the stub returned, including the user
        // name.
        assertTrue(callback, callback.contains("{\"success\":true,\"user\":{\"token\":\"t"));
        assertTrue(callback, callback.contains("\"parterUserName\":\"tester\""));
    }

    @Test
    public void threeWrongPasswordsBringTheImageCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Three failed attempts in a row; each error dialog must be dismissed, or awaitAlert would
        // return it again.
        for (int i = 1; i <= 3; i++) {
            type(login, "tester", "wrong1");
            click(login, "登录");
            AlertDialog error = awaitAlert();
            assertEquals("用户名或密码错误", message(error));
            click(error, BUTTON_POSITIVE);
        }
        // the third answer was 1111: the code row shows, with a new image
        awaitImage(login);
        // With the code row now visible there is a third field, filled with the code the stub
        // issued for the latest image.
        type(login, "tester", "abc123", GameServerStub.lastVcode());
        click(login, "登录");
        HallTestSupport.idleUntil(login::isFinishing);
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(login).getResultCode());
        // The logged-in user is now held by GameUserManager.
        assertEquals("tester", GameUserManager.INSTANCE.getUser().getParterUserName());
    }

    @Test
    public void yizhangtongRetriesWithTheNewImageCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This account type shows the image code from the start.
        click(login, "一账通登录");
        awaitImage(login);
        // A wrong code is rejected with the code error.
        type(login, "tester", "abc123", "wrong");
        click(login, "登录");
        AlertDialog error = awaitAlert();
        assertEquals("请输入正确的验证码", message(error));
        click(error, BUTTON_POSITIVE);

        // A new image loads after the error; waiting for it makes lastVcode match the image on
        // screen.
        awaitImage(login);
        type(login, "tester", "abc123", GameServerStub.lastVcode());
        click(login, "登录");
        HallTestSupport.idleUntil(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals("tester", GameUserManager.INSTANCE.getUser().getParterUserName());
    }

    @Test
    public void yizhangtongImageAnsweredByAPageShowsTheImageError() throws Exception {
        // Reflection rewrites the private URL field of the registry entry, so the image request
        // fetches the hall page instead of an image.
        Field url = ApiRegistry.class.getDeclaredField("value");
        url.setAccessible(true);
        url.set(ApiRegistry.get("YiZhangTongValidateImageRequest"), "http://127.0.0.1:18080/hall");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, "一账通登录");
        awaitImage(login);
        ValidateImageView image = views(login, ValidateImageView.class).get(0);
        // When the answer is not an image, the view is expected to keep a light gray background.
        assertEquals(Color.LTGRAY, ((ColorDrawable) image.getBackground()).getColor());
    }

    @Test
    public void sessionExpiredCodesOpenTheLoginScreen() throws Exception {
        // Each token should be answered as an expired session; the token is passed as the
        // assertion message to show which one failed.
        for (String token : new String[] {"expired100", "stale", "expired102"}) {
            GameUserManager.INSTANCE.login(new Gson().fromJson("{\"token\":\"" + token + "\"}", GameUser.class));
            ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
            // The exchange screen's first request gets the expiry answer, which logs the user out.
            HallTestSupport.idleUntil(() -> !GameUserManager.INSTANCE.isLogin());
            assertFalse(token, GameUserManager.INSTANCE.isLogin());
            // The screen then opens the login screen for a result.
            ShadowActivity.IntentForResult login = nextForResult(exchange);
            assertEquals(token, LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            assertEquals(1000, login.requestCode);
        }
    }

    @Test
    public void webRegistrationLogsTheNewUserIn() throws Exception {
        MainActivity main = HallTestSupport.startHall();
        WebView web = HallTestSupport.webView(main);
        pageJs(web).requestRegister();
        ShadowActivity.IntentForResult started = nextForResult(main);
        // The page's register request uses request code 1001.
        assertEquals(1001, started.requestCode);
        RegistrationWebActivity registration = Robolectric.buildActivity(RegistrationWebActivity.class, started.intent).setup().get();
        WebView page = views(registration, WebView.class).get(0);
        // The registration page is loaded from the stub.
        assertEquals("http://127.0.0.1:18080/registration", shadowOf(page).getLastLoadedUrl());
        // The interface is taken as Object and its callback is looked up by name, so the test
        // calls it just as the page would.
        Object pageJs = shadowOf(page).getJavascriptInterface("PAG_JS");
        Method callback = pageJs.getClass().getMethod("gameCenterWebViewCallBack", String.class);
        // Allows the reflective call even if the interface class isn't public.
        callback.setAccessible(true);

        // A blank answer counts as a failed registration: a toast appears and the screen stays
        // open.
        callback.invoke(pageJs, " ");
        assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
        assertFalse(registration.isFinishing());

        // A user JSON finishes the screen; the main looper is idled so that work the callback
        // posted runs before the check.
        callback.invoke(pageJs, "{\"token\":\"reg\",\"name\":\"新玩家\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(registration.isFinishing());
        returnResult(main, started, registration);
        String url = shadowOf(web).getLastLoadedUrl();
        // The hall passes the registered user to the page's login callback.
        assertTrue(url, url.contains("PAG_CALLBACK_login({\"success\":true,\"user\":{\"token\":\"reg\",\"name\":\"新玩家\""));
    }

    @Test
    public void nativeRegistrationOnceTheTermsAreAgreed() throws Exception {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // Phone and password go into the first two visible fields.
        type(registration, "13700000000", "abc123");
        click(registration, "获取验证码");
        // Waits for the toast confirming the one-time code was sent.
        HallTestSupport.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The third field takes the code the stub issued for this phone.
        type(registration, "13700000000", "abc123", GameServerStub.lastOtp("13700000000"));
        click(registration, "注册");
        click(awaitAlert(), BUTTON_POSITIVE); // the terms are not agreed yet

        // The terms text holds a clickable span, and clicking it opens the terms screen for a
        // result.
        TextView terms = find(registration, TextView.class, "我已阅读并同意万里通会员注册协议");
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        ShadowActivity.IntentForResult started = nextForResult(registration);
        // The terms screen is opened with request code 1002.
        assertEquals(1002, started.requestCode);
        RegistrationRuleActivity rule = Robolectric.buildActivity(RegistrationRuleActivity.class, started.intent).setup().get();
        assertTrue(has(rule, "万里通会员注册协议"));
        click(rule, "同意");
        // Returning the agree result to the registration screen ticks its checkbox.
        returnResult(registration, started, rule);
        assertTrue(views(registration, CheckBox.class).get(0).isChecked());

        click(registration, "注册");
        // With the terms agreed, the registration succeeds.
        assertEquals("注册成功", message(awaitAlert()));
        click(awaitAlert(), BUTTON_POSITIVE);
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(registration).getResultCode());
        // The registered phone is now the logged-in user's mobile.
        assertEquals("13700000000", GameUserManager.INSTANCE.getUser().getMobile());
    }
}
