/*
 * Drives the SMS pay flow under Robolectric. The order screen SmsPayActivity builds an SMS text
 * and starts SmsPaySendActivity with it in the "smsContent" extra, and the send screen passes that
 * text to SmsManager, whose shadow records the destination and body. Robolectric only records
 * started intents, so each test builds the send screen itself from the captured intent and grants
 * SEND_SMS before pressing send. One test reaches the send screen from the hall page's PAG_JS
 * smsPay call instead of from the order screen.
 */
package com.pingan.gamecenter.activity;

import static com.pingan.gamecenter.activity.ScreenSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.game.deepseaglory.HallTestSupport;
import com.pingan.game.deepseaglory.activity.MainActivity;
import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.js.GameCenterJavaScriptInterface;
import com.pingan.gamecenter.manager.GameUserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** SMS pay. The stand-in's rate leaves the player 80 % of the charge. */
@RunWith(RobolectricTestRunner.class)
public class SmsPayActivityTest {

    /**
     * JUnit rule from ScreenSupport, applied around every test in this class.
     */
    @Rule
    public final ExternalResource server = server();

    /**
     * Finds the submit label by its text and clicks its parent view, the view on which
     * performClick submits the order.
     */
    private static void submit(SmsPayActivity pay) {
        ((View) find(pay, TextView.class, "提交订单").getParent()).performClick();
    }

    @Test
    public void orderedAmountIsPaidBySms() throws Exception {
        // Built with no user; logIn signs one in, and the wait ends once the first fee line shows
        // 2 yuan charged and 1.6 credited, that is 2 × 0.8.
        SmsPayActivity pay = Robolectric.buildActivity(SmsPayActivity.class).setup().get();
        logIn(pay);
        HallTestSupport.idleUntil(() -> has(pay, "扣除话费2元，实际到账1.6元"));
        type(pay, "13800000000");
        click(pay, "5元");
        // For the 5 yuan amount the fee works out as 5 − 5 × 0.8 = 1 yuan, and both order lines
        // must show.
        assertTrue(has(pay, "订单金额：5元") && has(pay, "5元中含手续费1元"));
        submit(pay);
        // peekNextStartedActivity only looks, so getNextStartedActivity below still returns this
        // same intent.
        HallTestSupport.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent sendIntent = shadowOf(pay).getNextStartedActivity();
        String sms = sendIntent.getStringExtra("smsContent");
        // The body carries the CZ5# prefix and the #MOBILE suffix; the same string must appear on
        // the send screen and in the sent message.
        assertTrue(sms, sms.startsWith("CZ5#") && sms.endsWith("#MOBILE"));

        // The send screen is built from the captured intent, so it sees the same smsContent extra.
        SmsPaySendActivity send = Robolectric.buildActivity(SmsPaySendActivity.class, sendIntent).setup().get();
        assertTrue(has(send, sms) && has(send, "13800000000"));
        // The permission is granted on the application right before the send click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        click(send, "发送短信");
        // Runs the tasks that the click posted before the shadow SmsManager is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10086", sent.getDestinationAddress());
        assertEquals(sms, sent.getText());
        // Sending closes the send screen and also the order screen that started it.
        assertTrue(send.isFinishing() && pay.isFinishing());
    }

    @Test
    public void aUserWithNoPhoneGetsAnEmptyNumberField() throws Exception {
        // GameUserManager.INSTANCE is shared, so the user with a null phone is logged out in
        // finally and cannot reach later tests.
        GameUserManager.INSTANCE.login(GameUser.fakeUser(null));
        try {
            SmsPayActivity pay = Robolectric.buildActivity(SmsPayActivity.class).setup().get();
            // The first EditText is the number field; a null phone gives an empty string.
            assertEquals("", views(pay, EditText.class).get(0).getText().toString());
        } finally {
            GameUserManager.INSTANCE.logout();
        }
    }

    @Test
    public void pageSmsPayShowsTheOrderAndSendsItToTheCarrier() throws Exception {
        // The hall's WebView carries the PAG_JS bridge that the page calls.
        MainActivity main = HallTestSupport.startHall();
        shadowOf(main).clearNextStartedActivities(); // the start's permission request
        GameCenterJavaScriptInterface js = (GameCenterJavaScriptInterface) shadowOf(HallTestSupport.webView(main))
                .getJavascriptInterface("PAG_JS");
        js.smsPay("13012345678", "CZ10#13012345678#UNICOM", 10, 1.25);
        // The hall starts the send screen for a result, so the intent comes from the for-result
        // record.
        Intent sendIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        SmsPaySendActivity send = Robolectric.buildActivity(SmsPaySendActivity.class, sendIntent).setup().get();
        assertTrue(has(send, "13012345678") && has(send, "订单金额：10元") && has(send, "CZ10#13012345678#UNICOM"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        click(send, "发送短信");
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // The body passed by the page goes out unchanged to this destination.
        assertEquals("10010", sent.getDestinationAddress());
        assertEquals("CZ10#13012345678#UNICOM", sent.getText());
        assertTrue(send.isFinishing());
    }

    @Test
    public void carrierFollowsThePhoneNumber() throws Exception {
        // One screen is used for every case; each number typed replaces the last one and updates
        // the title and the number of amount buttons.
        SmsPayActivity pay = Robolectric.buildActivity(SmsPayActivity.class).setup().get();
        // Each row holds a number, the expected title text and the expected Button count: 139
        // gives the 移动 title and 6 buttons, 130 gives 联通 and 2, both 133 and 1349 give 电信, and 170
        // gives the bare title.
        String[][] cases = {{"13912345678", "短信支付-移动", "6"}, {"13012345678", "短信支付-联通", "2"},
                {"13312345678", "短信支付-电信", "6"}, {"13491234567", "短信支付-电信", "6"}, {"17012345678", "短信支付", "6"}};
        for (String[] c : cases) {
            type(pay, c[0]);
            assertTrue(c[0], has(pay, c[1]));
            assertEquals(c[0], Integer.parseInt(c[2]), views(pay, Button.class).size());
        }
        // The loop leaves the 170 number in the field, and its carrier is not recognised, so
        // submitting only shows the toast.
        click(pay, "5元");
        submit(pay);
        assertEquals("无法识别该号码的运营商，请换一个手机号码", ShadowToast.getTextOfLatestToast());
        // LoginActivity is the only started activity, and the null after it shows that no send
        // screen was started.
        assertEquals(LoginActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
