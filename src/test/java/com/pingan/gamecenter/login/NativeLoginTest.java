/*
 * Drives NativeLoginActivity and its fragments by setting text in LoginEditView fields and
 * clicking views, with GameServerStub supplying the image codes and SMS codes that the tests read
 * back. Each step that may send a request ends in settle, which reads the shared Volley queue of
 * RequestManager2 by reflection and waits until no request started by this test is pending; setUp
 * takes a snapshot of requests left over from earlier tests so that settle does not wait on them.
 * The activity field always holds the screen last built by open, and view looks ids up in the
 * fragment that currently fills R.id.content, so after a fragment switch the same id finds the new
 * fragment's field. Hall tests start MainActivity, take the login intent it started for a result,
 * and hand the result back to check that the hall reloads.
 */
package com.pingan.gamecenter.login;

import static com.pingan.gamecenter.view.LoginEditView.LoginEditType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.pingan.game.deepseaglory.HallTestSupport;
import com.pingan.game.deepseaglory.huawei.R;
import com.pingan.game.deepseaglory.activity.MainActivity;
import com.pingan.gamecenter.NativeLoginActivity;
import com.pingan.gamecenter.fragment.BaseLoginFragment;
import com.pingan.gamecenter.fragment.FastRegistrationFragment;
import com.pingan.gamecenter.fragment.ForgetPwdFragment1;
import com.pingan.gamecenter.fragment.ForgetPwdFragment2;
import com.pingan.gamecenter.fragment.ForgetPwdFragment3;
import com.pingan.gamecenter.fragment.ForgetPwdFragment4;
import com.pingan.gamecenter.fragment.LoginWebFragment;
import com.pingan.gamecenter.fragment.SMSRegistrationFragment;
import com.pingan.gamecenter.fragment.TXZLoginFragment;
import com.pingan.gamecenter.fragment.UpgradeAccountFragment;
import com.pingan.gamecenter.js.GameCenterJavaScriptInterface;
import com.pingan.gamecenter.network.RequestManager2;
import com.pingan.gamecenter.view.LoginEditView;
import com.pingan.gamecenter.view.LoginEditView.LoginEditType;
import com.pingan.stubserver.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The native login screen, typed into and clicked as a user does, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NativeLoginTest {

    /**
     * Reassigned by every open call, so a second open in the same test replaces the screen that
     * the helpers use.
     */
    private NativeLoginActivity activity;
    /**
     * Requests already in the queue before this test; settle ignores them.
     */
    private Set<Object> earlierRequests;

    @Before
    public void setUp() throws Exception {
        GameServerStub.start();
        // Clearing cookies gives each test a session-free start at the server.
        CookieManager.getInstance().removeAllCookies(null);
        earlierRequests = pendingRequests();
    }

    @After
    public void tearDown() {
        GameServerStub.stop();
    }

    @Test
    public void fastRegistrationAsksForTheImageCodeThenLogsInWithTheSmsCode() throws Exception {
        open(new Intent());
        type(R.id.edit_phone, "13700000001");
        click(R.id.btn_confirm);
        // this device is unknown to the server, so the image code comes first; a wrong one is refused (0052)
        Dialog dialog = imageCodeDialog();
        ((LoginEditView) dialog.findViewById(R.id.edit_identifier)).setText("0000".equals(GameServerStub.lastVcode()) ? "1111" : "0000");
        // The text set above always differs from the last image code (1111 when that code is 0000,
        // 0000 otherwise), so this confirm is refused.
        dialog.findViewById(R.id.btn_confirm).performClick();
        settle();
        // The dialog is fetched again after the refusal, and its code field must show the error.
        dialog = imageCodeDialog();
        assertTrue(errorShown((LoginEditView) dialog.findViewById(R.id.edit_identifier)));
        ((LoginEditView) dialog.findViewById(R.id.edit_identifier)).setText(GameServerStub.lastVcode());
        dialog.findViewById(R.id.btn_confirm).performClick();
        settle();
        // The correct code closes the dialog and the SMS code is sent.
        assertFalse(dialog.isShowing());
        // the resend countdown runs for a minute
        assertFalse(view(R.id.btn_verification).isEnabled());
        // Advances the main looper's clock by a virtual minute, which runs the whole countdown.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(view(R.id.btn_verification).isEnabled());
        assertEquals("重新获取", ((TextView) view(R.id.btn_verification)).getText().toString());
        // The SMS code the server issued for this phone finishes the fast registration.
        type(R.id.edit_verification, GameServerStub.lastOtp("13700000001"));
        click(R.id.btn_confirm);
        assertLoggedIn();
    }

    @Test
    public void accountLoginNeedsTheImageCodeAfterThreeFailures() throws Exception {
        open(new Intent());
        footerItem("通行证").performClick();
        settle();
        assertTrue(fragment() instanceof TXZLoginFragment);
        type(R.id.edit_phone, "tester");
        type(R.id.edit_password, "wrong12");
        // Three wrong passwords in a row; before each try the image code field is still hidden.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, view(R.id.edit_identifier).getVisibility());
            click(R.id.btn_confirm);
            assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        }
        // After the third failure, the image code field and its image are both shown.
        assertEquals(View.VISIBLE, view(R.id.edit_identifier).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.img_identifier).getVisibility());
        // The correct password is accepted only together with the latest image code.
        type(R.id.edit_password, "abc123");
        type(R.id.edit_identifier, GameServerStub.lastVcode());
        click(R.id.btn_confirm);
        assertLoggedIn();
    }

    @Test
    public void smsCheckedAccountLogsInThroughTheSmsPage() throws Exception {
        open(new Intent());
        footerItem("通行证").performClick();
        settle();
        type(R.id.edit_phone, "smsuser");
        type(R.id.edit_password, "abc123");
        click(R.id.btn_confirm);
        // This account is routed to the web fragment titled with the SMS check instead of being
        // logged in at once.
        assertTrue(fragment() instanceof LoginWebFragment);
        assertEquals("手机短信验证", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        followPageLink();
        assertLoggedIn();
    }

    @Test
    public void channelLoginPageHandsBackTheSid() throws Exception {
        open(new Intent());
        // Opens the QQ channel page inside the web fragment.
        footerItem("QQ").performClick();
        settle();
        assertEquals("QQ", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        followPageLink();
        assertLoggedIn();
    }

    /**
     * Searches the footer list for the child whose R.id.name text equals name, and throws
     * AssertionError when none matches.
     */
    private View footerItem(String name) {
        android.view.ViewGroup list = view(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no footer item " + name);
    }

    /** The WebView here loads nothing: fetch the page it was given and follow its link as a tap would. */
    private void followPageLink() throws Exception {
        WebView webView = view(R.id.webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        String page;
        // Fetches the page over a plain URL stream; the "\\A" delimiter makes Scanner return the
        // whole stream as one token.
        try (InputStream in = new URL(url).openStream()) {
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // Takes the first href in the page.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        // The client must handle the link itself (true) rather than let the WebView load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1)));
        settle();
    }

    @Test
    public void smsRegistrationRefusesARegisteredPhoneThenRegisters() throws Exception {
        open(new Intent());
        View register = activity.findViewById(R.id.btn_right);
        // The register button is hidden on the first screen and appears only on the account login
        // fragment.
        assertEquals(View.GONE, register.getVisibility());
        footerItem("通行证").performClick();
        settle();
        assertEquals(View.VISIBLE, register.getVisibility());
        register.performClick();
        settle();
        assertTrue(fragment() instanceof SMSRegistrationFragment);
        // the protocol opens as a web page, and back returns
        click(R.id.img_protocol);
        assertEquals("通行证服务协议", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://static.example/passport/pass-info/aggrement.html", shadowOf((WebView) view(R.id.webView)).getLastLoadedUrl());
        activity.onBackPressed();
        settle();
        assertTrue(fragment() instanceof SMSRegistrationFragment);
        LoginEditView phone = view(R.id.edit_phone);
        // The phone is checked when the field loses focus, so focus goes to the phone field first
        // and then to the password field.
        phone.requestInputFocus();
        type(R.id.edit_phone, "13800000000");
        ((LoginEditView) view(R.id.edit_password)).requestInputFocus();
        settle();
        // A registered phone is marked with an error under the field.
        assertTrue(errorShown(phone));
        assertEquals("该手机号已注册", errorText(phone));
        click(R.id.btn_verification);
        // With the registered phone, clicking to get a code sends no SMS code.
        assertEquals(null, GameServerStub.lastOtp("13800000000"));

        phone.requestInputFocus();
        type(R.id.edit_phone, "13700000002");
        ((LoginEditView) view(R.id.edit_password)).requestInputFocus();
        settle();
        // Typing an unregistered number and leaving the field clears the error and shows the image
        // code field.
        assertFalse(errorShown(phone));
        assertEquals(View.VISIBLE, view(R.id.edit_identifier).getVisibility());
        type(R.id.edit_identifier, GameServerStub.lastVcode());
        click(R.id.btn_verification);
        // The code request started, so the button is disabled during the countdown.
        assertFalse(view(R.id.btn_verification).isEnabled());
        type(R.id.edit_password, "abc123");
        type(R.id.edit_verification, GameServerStub.lastOtp("13700000002"));
        click(R.id.btn_confirm);
        assertLoggedIn();
    }

    @Test
    public void passwordResetInFourStepsEndsAtTheAccountLogin() throws Exception {
        open(new Intent());
        footerItem("通行证").performClick();
        settle();
        click(R.id.img_forget);
        assertTrue(fragment() instanceof ForgetPwdFragment1);
        type(R.id.edit_phone, "tester");
        click(R.id.btn_next);
        assertTrue(fragment() instanceof ForgetPwdFragment2);
        // The account's phone 13800000000 is shown masked: the first three and last four digits
        // stay and the middle four become asterisks.
        assertEquals("手机号码：138****0000", ((TextView) view(R.id.tv_phone)).getText().toString());
        type(R.id.edit_identifier, GameServerStub.lastVcode());
        click(R.id.btn_verification);
        // The SMS code goes to the account's bound phone, not to the account name that was typed.
        type(R.id.edit_verification, GameServerStub.lastOtp("13800000000"));
        click(R.id.btn_next);
        assertTrue(fragment() instanceof ForgetPwdFragment3);
        type(R.id.edit_password, "newpw1");
        click(R.id.btn_confirm);
        assertTrue(fragment() instanceof ForgetPwdFragment4);
        // After the last step the return button goes back to the account login, where the new
        // password is used.
        click(R.id.btn_return);
        assertTrue(fragment() instanceof TXZLoginFragment);
        // the new password logs in
        type(R.id.edit_phone, "tester");
        type(R.id.edit_password, "newpw1");
        click(R.id.btn_confirm);
        assertLoggedIn();
    }

    @Test
    public void hallLoginOpensTheScreenAndReloadsAfterTheFastLogin() throws Exception {
        MainActivity main = HallTestSupport.startHall();
        WebView hall = HallTestSupport.webView(main);
        settle();
        // a login.view link opens the screen as well
        assertTrue(shadowOf(hall).getWebViewClient().shouldOverrideUrlLoading(hall, "http://127.0.0.1:18080/login.view"));
        // This consumes the first started intent, so openFromHall below reads the one that
        // userLogin starts.
        assertEquals(1008, shadowOf(main).getNextStartedActivityForResult().requestCode);
        pagJs(hall).userLogin();
        Intent started = openFromHall(main);
        assertTrue(fragment() instanceof FastRegistrationFragment);
        // the hall registered this device, so no image code is asked for
        type(R.id.edit_phone, "13700000003");
        click(R.id.btn_confirm);
        // No image code dialog appears because the hall has already registered this device.
        assertEquals(null, ShadowDialog.getLatestDialog());
        type(R.id.edit_verification, GameServerStub.lastOtp("13700000003"));
        click(R.id.btn_confirm);
        assertLoggedIn();
        assertHallReloads(main, started);
    }

    @Test
    public void visitorUpgradeOffersAnotherNumberForARegisteredPhone() throws Exception {
        MainActivity main = HallTestSupport.startHall();
        WebView hall = HallTestSupport.webView(main);
        // Signs in as a visitor first, so the upgrade flow has an account to upgrade.
        pagJs(hall).ykLogin();
        settle();
        pagJs(hall).userUpgrade();
        Intent started = openFromHall(main);
        assertTrue(fragment() instanceof UpgradeAccountFragment);

        // A registered phone brings up a dialog that shows the number.
        enterPhone("13800000000");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("手机号：13800000000", ((TextView) dialog.findViewById(R.id.tv_phone)).getText().toString());
        // Choosing another number closes the dialog and clears the phone field.
        dialog.findViewById(R.id.btn_change).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("", ((LoginEditView) view(R.id.edit_phone)).getInputText());

        enterPhone("13700000004");
        // An unregistered number keeps the confirm button in upgrade mode.
        assertEquals("立即升级", ((TextView) view(R.id.btn_confirm)).getText().toString());
        type(R.id.edit_identifier, GameServerStub.lastVcode());
        click(R.id.btn_verification);
        type(R.id.edit_verification, GameServerStub.lastOtp("13700000004"));
        click(R.id.btn_confirm);
        assertLoggedIn();
        assertHallReloads(main, started);
    }

    @Test
    public void visitorUpgradeDialogLogsInWithTheRegisteredPhone() throws Exception {
        Intent intent = new Intent();
        // The extra opens the upgrade fragment directly, without the hall.
        intent.putExtra("userUpgrade", true);
        open(intent);
        enterPhone("13800000000");
        // The dialog's login choice switches the confirm button to logging in with that phone.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login).performClick();
        assertEquals("登录", ((TextView) view(R.id.btn_confirm)).getText().toString());
        type(R.id.edit_identifier, GameServerStub.lastVcode());
        click(R.id.btn_verification);
        type(R.id.edit_verification, GameServerStub.lastOtp("13800000000"));
        click(R.id.btn_confirm);
        assertLoggedIn();
    }

    /** Types the phone and leaves the field, which checks the number. */
    private void enterPhone(String phone) throws Exception {
        ((LoginEditView) view(R.id.edit_phone)).requestInputFocus();
        // The focus move to the image code field below is what triggers the phone check, and
        // settle waits for its answer.
        type(R.id.edit_phone, phone);
        ((LoginEditView) view(R.id.edit_identifier)).requestInputFocus();
        settle();
    }

    @Test
    public void wrongSmsCodeIsMarkedAndABoundPhoneIsSentToTheAccountLogin() throws Exception {
        open(new Intent());
        type(R.id.edit_phone, "13600000000");
        click(R.id.btn_confirm);
        Dialog dialog = imageCodeDialog();
        ((LoginEditView) dialog.findViewById(R.id.edit_identifier)).setText(GameServerStub.lastVcode());
        dialog.findViewById(R.id.btn_confirm).performClick();
        settle();
        String otp = GameServerStub.lastOtp("13600000000");
        // The code typed is always different from the issued one (111111 when that code is 000000,
        // 000000 otherwise).
        type(R.id.edit_verification, otp.equals("000000") ? "111111" : "000000");
        click(R.id.btn_confirm);
        // 0065
        assertTrue(errorShown((LoginEditView) view(R.id.edit_verification)));
        // A wrong SMS code keeps the screen open.
        assertFalse(activity.isFinishing());
        // the phone check answers 0049, the phone registration 0088
        type(R.id.edit_verification, otp);
        click(R.id.btn_confirm);
        // The bound phone is sent on to the account login with a toast.
        assertTrue(fragment() instanceof TXZLoginFragment);
        assertEquals("请使用账号登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongEntriesBackAndSkip() throws Exception {
        open(new Intent());
        LoginEditView phone = view(R.id.edit_phone);
        // An empty phone, tapped through the touch path, shows the phone format error.
        tap(view(R.id.btn_confirm));
        assertTrue(errorShown(phone));
        assertEquals("请输入正确的手机号码", errorText(phone));
        type(R.id.edit_phone, "12345678901");
        // Typing hides the error, and the next confirm checks the number again.
        assertFalse(errorShown(phone));
        click(R.id.btn_confirm);
        // A number starting with 12 fails the phone rule.
        assertTrue(errorShown(phone));
        type(R.id.edit_phone, "13700000005");
        click(R.id.btn_confirm);
        // Closing the image code dialog still leaves the code step shown.
        imageCodeDialog().findViewById(R.id.img_code_close).performClick();
        assertEquals(View.VISIBLE, view(R.id.ll_verification).getVisibility());
        // the title's back goes from the code step to the phone step, then leaves the screen
        activity.findViewById(R.id.btn_left).performClick();
        assertEquals(View.VISIBLE, phone.getVisibility());
        assertEquals("13700000005", phone.getInputText());
        activity.findViewById(R.id.btn_left).performClick();
        assertTrue(activity.isFinishing());
        // Leaving with the title's back gives RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // skip, shown on the screens with a right text
        open(new Intent());
        footerItem("通行证").performClick();
        settle();
        type(R.id.edit_phone, "tester");
        type(R.id.edit_password, "abcdef");
        click(R.id.btn_confirm);
        // A password made only of lowercase letters fails the password rule.
        assertTrue(errorShown((LoginEditView) view(R.id.edit_password)));
        assertEquals("密码须为6-16位字母、数字组合", errorText((LoginEditView) view(R.id.edit_password)));
        click(R.id.img_forget);
        // The forgot-password step refuses an empty account.
        click(R.id.btn_next);
        assertTrue(errorShown((LoginEditView) view(R.id.edit_phone)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_right).getVisibility());
        // The right-hand skip text closes the screen, again with RESULT_CANCELED.
        activity.findViewById(R.id.tv_right).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void loginEditViewRules() {
        // Each row holds a type, a text and the expected validate result; "ABCDEF" passes while
        // "abcdef", "123456" and the five-character "abc12" fail, and an identifier needs four
        // characters.
        Object[][] rules = {
                {PHONE, "13800000000", true}, {PHONE, "12800000000", false}, {PHONE, "1380000000", false},
                {PHONE, "", false}, {ACCOUNT, "tester", true}, {ACCOUNT, " ", false},
                {IDENTIFIER, "ab12", true}, {IDENTIFIER, "ab1", false},
                {PASSWORD, "abc123", true}, {PASSWORD, "ABCDEF", true}, {PASSWORD, "abcdef", false},
                {PASSWORD, "123456", false}, {PASSWORD, "abc12", false}, {NEW_PASSWORD, "abc-123", false},
                {VERIFICATION, "123456", true}, {VERIFICATION, "", false}};
        for (Object[] rule : rules) {
            LoginEditView edit = edit((LoginEditType) rule[0], (String) rule[1]);
            assertEquals(rule[0] + " " + rule[1], rule[2], edit.validate());
            // The error tip is shown exactly when validate returns false.
            assertEquals(!(Boolean) rule[2], errorShown(edit));
        }
        // the longest entries are cut while typing
        assertEquals("13800000000", edit(PHONE, "138000000001").getInputText());
        assertEquals("ab12", edit(IDENTIFIER, "ab12x").getInputText());
        // the account's clear icon, and Done on the keyboard
        LoginEditView account = edit(ACCOUNT, "tester");
        // The account field's right icon clears the text.
        account.findViewById(R.id.img_right).performClick();
        assertEquals("", account.getInputText());
        final boolean[] done = {false};
        account.setOnEditDoneListener(() -> done[0] = true);
        ((TextView) account.findViewById(R.id.et_content)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(done[0]);
    }

    private static LoginEditView edit(LoginEditType type, String text) {
        // A field that stands alone on the application context, with no activity, is enough for
        // validation and typing.
        LoginEditView edit = new LoginEditView(RuntimeEnvironment.getApplication());
        edit.setLoginEditType(type);
        edit.setText(text);
        return edit;
    }

    // ---------------------------------------------------------------- helpers

    private static GameCenterJavaScriptInterface pagJs(WebView hall) {
        // The JavaScript bridge that the hall's WebView exposes to its page as PAG_JS.
        return (GameCenterJavaScriptInterface) shadowOf(hall).getJavascriptInterface("PAG_JS");
    }

    /** Builds the login screen from the intent the hall started. */
    private Intent openFromHall(MainActivity main) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The hall starts the login screen with request code 1008, and that value is checked here.
        assertEquals(1008, started.requestCode);
        open(started.intent);
        return started.intent;
    }

    /** Hands the screen's result back to the hall, which loads its home page again. */
    private void assertHallReloads(MainActivity main, Intent started) {
        WebView hall = HallTestSupport.webView(main);
        // Blanking the WebView first means that a home URL seen afterwards must come from the
        // reload.
        hall.loadUrl("about:blank");
        // Passes the login screen's own result code and intent to the hall as an activity result.
        shadowOf(main).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // The home URL is loaded again with a v= query.
        assertTrue(shadowOf(hall).getLastLoadedUrl().startsWith("http://127.0.0.1:18080/?v="));
    }

    private void open(Intent intent) throws Exception {
        // setClass points any intent, even an empty one, at the login screen.
        intent.setClass(RuntimeEnvironment.getApplication(), NativeLoginActivity.class);
        activity = Robolectric.buildActivity(NativeLoginActivity.class, intent).setup().get();
        settle();
    }

    private BaseLoginFragment fragment() {
        // The fragment currently in R.id.content; it changes as the flow moves between steps.
        return (BaseLoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The cast is unchecked, so asking for the wrong view type fails only at the caller's use.
        return (T) fragment().getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((LoginEditView) view(id)).setText(text);
    }

    private void click(int id) throws Exception {
        // settle after the click lets any request the click started be answered before the next
        // assertion.
        view(id).performClick();
        settle();
    }

    /** A finger's tap, through the activity's touch handling. */
    private void tap(View target) throws Exception {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The centre of the view in window coordinates.
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        // A down at time 0 and an up at 10 ms go through the activity's dispatchTouchEvent, unlike
        // performClick.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static boolean errorShown(LoginEditView edit) {
        // The error tip's visibility is the error state the assertions check.
        return edit.findViewById(R.id.error_tip).getVisibility() == View.VISIBLE;
    }

    private static String errorText(LoginEditView edit) {
        return ((TextView) edit.findViewById(R.id.tv_tip)).getText().toString();
    }

    private Dialog imageCodeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless a dialog has been created and is still showing.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private void assertLoggedIn() throws Exception {
        // A successful login finishes the screen with RESULT_OK.
        assertTrue(HallTestSupport.idleUntil(() -> activity.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Requests of the shared Volley queue not yet handled (those of earlier tests can stay there for good). */
    private static Set<Object> pendingRequests() throws Exception {
        // Reads RequestManager2's static instance and its Volley queue, then the queue's
        // mCurrentRequests set.
        Field instance = RequestManager2.class.getDeclaredField("instance");
        Field queue = RequestManager2.class.getDeclaredField("queue");
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        instance.setAccessible(true);
        queue.setAccessible(true);
        current.setAccessible(true);
        Object manager = instance.get(null);
        // No manager yet means nothing has been queued.
        if (manager == null) {
            return new HashSet<>();
        }
        Collection<?> requests = (Collection<?>) current.get(queue.get(manager));
        // Volley changes this set under its own lock, so the copy is taken while holding it.
        synchronized (requests) {
            return new HashSet<>(requests);
        }
    }

    /** Idles until every request this test started has been answered and handled. */
    private void settle() throws Exception {
        // Done when every pending request was already pending before the test; for example, with
        // {A} before and {A, B} now it waits until B is gone.
        assertTrue(HallTestSupport.idleUntil(() -> earlierRequests.containsAll(pendingRequests())));
    }
}
