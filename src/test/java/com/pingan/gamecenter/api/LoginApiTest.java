package com.pingan.gamecenter.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.CookieManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pingan.game.deepseaglory.huawei.R;
import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.crypto.PasswordEncryptor;
import com.pingan.gamecenter.entry.ServerInfoEntry;
import com.pingan.gamecenter.entry.VcodeEntry;
import com.pingan.gamecenter.url.GameUrl;
import com.pingan.stubserver.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LoginApi against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {

    private interface Call {
        void run(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception;
    }

    @Before
    public void setUp() throws Exception {
        GameServerStub.start();
        Application app = RuntimeEnvironment.getApplication();
        GameCenterManager.init(app);
        GameCenterManager.setChannelId(app.getString(R.string.TD_CHANNEL_VALUE));
        GameUrl.init(true, app.getString(R.string.TEST_URL));
        CookieManager.getInstance().removeAllCookies(null);
    }

    @After
    public void tearDown() {
        GameServerStub.stop();
    }

    @Test
    public void serverInfoKeepsTheSessionCookie() throws Exception {
        NetworkResponse first = serverInfo(null);
        LoginApi.storeCookies(first);
        ServerInfoEntry visitor = new Gson().fromJson(LoginApi.parseBody(first), ServerInfoEntry.class);
        assertEquals("0000", visitor.getCode());
        assertEquals(1, visitor.getConfigs().getIsVistor());
        assertTrue(CookieManager.getInstance().getCookie(GameUrl.getInstance().getBaseUrl()).contains("sid="));
        assertArrayEquals(new String[] {"qq"}, LoginApi.mainLoginTypes);

        // the stored cookie goes with the next call: the same visitor comes back
        ServerInfoEntry again = new Gson().fromJson(LoginApi.parseBody(serverInfo(null)), ServerInfoEntry.class);
        assertEquals(visitor.getConfigs().getUserId(), again.getConfigs().getUserId());

        ServerInfoEntry unknown = new Gson().fromJson(LoginApi.parseBody(serverInfo("nosuchsid")), ServerInfoEntry.class);
        assertNotEquals("0000", unknown.getCode());
    }

    @Test
    public void phoneRegistrationAndLogin() throws Exception {
        final String phone = "13612345678";
        assertEquals("0049", call((l, e) -> LoginApi.checkRegistered(phone, l, e)).get("errorCode").getAsString());
        assertEquals("00", call((l, e) -> LoginApi.requestOtp(phone, null, null, l, e)).get("returnId").getAsString());
        final String password = encrypt("pass12");
        assertEquals("0065", call((l, e) -> LoginApi.register(phone, password, "000000", l, e)).get("errorCode").getAsString());
        final String otp = GameServerStub.lastOtp(phone);
        JsonObject registered = call((l, e) -> LoginApi.register(phone, password, otp, l, e));
        assertEquals("0000", registered.get("errorCode").getAsString());
        assertTrue(call((l, e) -> LoginApi.queryPhoneExists(encrypt(phone), l, e)).get("exist").getAsBoolean());

        // a registered phone logs in with an SMS code, and its sid logs the app in
        call((l, e) -> LoginApi.requestOtp(phone, null, null, l, e));
        final String otp2 = GameServerStub.lastOtp(phone);
        assertEquals("0088", call((l, e) -> LoginApi.loginWithPhone(phone, otp2, l, e)).get("errorCode").getAsString());
        call((l, e) -> LoginApi.requestOtp(phone, null, null, l, e));
        final String otp3 = GameServerStub.lastOtp(phone);
        String sid = call((l, e) -> LoginApi.loginWithPhoneNoRegister(phone, otp3, l, e)).get("sid").getAsString();
        ServerInfoEntry user = new Gson().fromJson(LoginApi.parseBody(serverInfo(sid)), ServerInfoEntry.class);
        assertEquals("0000", user.getCode());
        assertEquals(phone, user.getConfigs().getPassportId());
    }

    @Test
    public void accountLoginNeedsTheImageCodeAfterThreeFailures() throws Exception {
        JsonObject failed = null;
        for (int i = 1; i <= 3; i++) {
            failed = call((l, e) -> LoginApi.login("tester", encrypt("wrong1"), null, null, l, e));
            assertEquals(String.valueOf(i), failed.get("loginErrorCount").getAsString());
        }
        assertEquals("3", failed.get("pwdErrorValidCount").getAsString());
        // the right password alone is refused now
        assertNotEquals("0000", call((l, e) -> LoginApi.login("tester", encrypt("abc123"), null, null, l, e))
                .get("errorCode").getAsString());

        final VcodeEntry vcode = new Gson().fromJson(call((l, e) -> LoginApi.requestVcode(l, e)), VcodeEntry.class);
        assertNotNull(vcode.getVcodeBitmap());
        JsonObject ok = call((l, e) -> LoginApi.login("tester", encrypt("abc123"), vcode.getVcodeId(),
                GameServerStub.lastVcode(), l, e));
        assertEquals("0000", ok.get("errorCode").getAsString());
    }

    @Test
    public void smsCheckedAccountLogsInThroughTheWebCode() throws Exception {
        final JsonObject check = call((l, e) -> LoginApi.login("smsuser", encrypt("abc123"), null, null, l, e));
        assertEquals("30030", check.get("errorCode").getAsString());
        final String token = call((l, e) -> LoginApi.getAccessToken(check.get("code").getAsString(), l, e))
                .get("access_token").getAsString();
        String sid = call((l, e) -> LoginApi.getSidByAccessToken(token, l, e)).getAsJsonObject("result")
                .get("session_id").getAsString();
        assertEquals("0000", new Gson().fromJson(LoginApi.parseBody(serverInfo(sid)), ServerInfoEntry.class).getCode());
        // a web code works once
        assertNotEquals("0000", call((l, e) -> LoginApi.getAccessToken(check.get("code").getAsString(), l, e))
                .get("errorCode").getAsString());
    }

    @Test
    public void passwordResetChain() throws Exception {
        JsonObject reset = call((l, e) -> LoginApi.requestPasswordReset("tester", l, e));
        assertEquals("mobile", reset.get("resetType").getAsString());
        assertEquals("138****0000", reset.get("mobileNoStr").getAsString());
        final String uid = reset.getAsJsonObject("user").get("uid").getAsString();

        final String wrongId = call((l, e) -> LoginApi.requestVcode(l, e)).get("vcodeId").getAsString();
        assertEquals("0052", call((l, e) -> LoginApi.sendForgetPwdOtp(uid, wrongId, "xxxx", l, e)).get("returnId").getAsString());
        final String vcodeId = call((l, e) -> LoginApi.requestVcode(l, e)).get("vcodeId").getAsString();
        final String vcode = GameServerStub.lastVcode();
        assertEquals("00", call((l, e) -> LoginApi.sendForgetPwdOtp(uid, vcodeId, vcode, l, e)).get("returnId").getAsString());
        assertNotEquals("0000", call((l, e) -> LoginApi.getForgetPwdSign(uid, l, e)).get("errorCode").getAsString());

        final String otp = GameServerStub.lastOtp("13800000000");
        assertEquals("00", call((l, e) -> LoginApi.checkForgetPwdOtp(uid, otp, l, e)).get("returnId").getAsString());
        assertNotNull(call((l, e) -> LoginApi.getForgetPwdSign(uid, l, e)).get("sign"));
        assertEquals("0000", call((l, e) -> LoginApi.resetPassword(uid, encrypt("newpw1"), l, e)).get("errorCode").getAsString());

        assertNotEquals("0000", call((l, e) -> LoginApi.login("tester", encrypt("abc123"), null, null, l, e))
                .get("errorCode").getAsString());
        assertEquals("0000", call((l, e) -> LoginApi.login("tester", encrypt("newpw1"), null, null, l, e))
                .get("errorCode").getAsString());
    }

    @Test
    public void visitorUpgradesToAPhoneAccount() throws Exception {
        NetworkResponse visitorInfo = serverInfo(null);
        LoginApi.storeCookies(visitorInfo);
        String visitorId = new Gson().fromJson(LoginApi.parseBody(visitorInfo), ServerInfoEntry.class).getConfigs().getUserId();

        final String phone = "13700000001";
        assertEquals("0049", call((l, e) -> LoginApi.checkRegistered(phone, l, e)).get("errorCode").getAsString());
        final String vcodeId = call((l, e) -> LoginApi.requestVcode(l, e)).get("vcodeId").getAsString();
        final String vcode = GameServerStub.lastVcode();
        assertTrue(call((l, e) -> LoginApi.verifyVcode(vcode, vcodeId, l, e)).get("valid").getAsBoolean());
        assertEquals("00", call((l, e) -> LoginApi.requestOtp(phone, vcodeId, vcode, l, e)).get("returnId").getAsString());
        final String otp = GameServerStub.lastOtp(phone);
        String sid = call((l, e) -> LoginApi.upgradeAccount(phone, otp, l, e)).get("sid").getAsString();

        ServerInfoEntry upgraded = new Gson().fromJson(LoginApi.parseBody(serverInfo(sid)), ServerInfoEntry.class);
        assertEquals(0, upgraded.getConfigs().getIsVistor());
        assertEquals(visitorId, upgraded.getConfigs().getUserId());

        // an unregistered phone cannot log in as an account
        final String other = "13700000002";
        call((l, e) -> LoginApi.requestOtp(other, null, null, l, e));
        final String otherOtp = GameServerStub.lastOtp(other);
        assertEquals("0049", call((l, e) -> LoginApi.loginAccount(other, otherOtp, l, e)).get("errorCode").getAsString());
    }

    private static String encrypt(String value) throws Exception {
        return PasswordEncryptor.encrypt(PasswordEncryptor.KEY, value, PasswordEncryptor.TRANSFORMATION);
    }

    private static NetworkResponse serverInfo(String sid) throws InterruptedException {
        final NetworkResponse[] answer = new NetworkResponse[1];
        LoginApi.requestServerInfo(sid, r -> answer[0] = r, e -> { throw new AssertionError(e); });
        await(answer);
        return answer[0];
    }

    private static JsonObject call(Call call) throws Exception {
        final String[] answer = new String[1];
        call.run(r -> answer[0] = r, e -> { throw new AssertionError(e); });
        await(answer);
        return JsonParser.parseString(answer[0]).getAsJsonObject();
    }

    /** Volley answers on the main looper. */
    private static void await(Object[] answer) throws InterruptedException {
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer from the server", answer[0]);
    }
}
