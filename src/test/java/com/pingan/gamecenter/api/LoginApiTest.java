/*
 * Calls LoginApi.requestServerInfo against GameServerStub and passes the raw Volley answer to
 * LoginApi.storeCookies and LoginApi.parseBody directly, then checks the parsed ServerInfoEntry,
 * the WebView session cookie and the static LoginApi.mainLoginTypes. setUp runs in a fixed order:
 * start the server, init GameCenterManager and its channel id, point GameUrl at the test URL, and
 * clear cookies so the first request carries no session.
 */
package com.pingan.gamecenter.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.CookieManager;

import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.pingan.game.deepseaglory.huawei.R;
import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.entry.ServerInfoEntry;
import com.pingan.gamecenter.url.GameUrl;
import com.pingan.stubserver.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LoginApi's own handling of the server info answer: its cookie, its body and its login types. */
@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {

    @Before
    public void setUp() throws Exception {
        GameServerStub.start();
        Application app = RuntimeEnvironment.getApplication();
        GameCenterManager.init(app);
        GameCenterManager.setChannelId(app.getString(R.string.TD_CHANNEL_VALUE));
        GameUrl.init(true, app.getString(R.string.TEST_URL));
        // With no cookie left, the first server info request is answered as a new visitor.
        CookieManager.getInstance().removeAllCookies(null);
    }

    @After
    public void tearDown() {
        GameServerStub.stop();
    }

    @Test
    public void serverInfoKeepsTheSessionCookie() throws Exception {
        NetworkResponse first = serverInfo();
        LoginApi.storeCookies(first);
        ServerInfoEntry visitor = new Gson().fromJson(LoginApi.parseBody(first), ServerInfoEntry.class);
        assertEquals("0000", visitor.getCode());
        // The first, cookie-free answer marks the caller as a visitor.
        assertEquals(1, visitor.getConfigs().getIsVistor());
        assertTrue(CookieManager.getInstance().getCookie(GameUrl.getInstance().getBaseUrl()).contains("sid="));
        // After the first answer has been handled, the static field holds only qq.
        assertArrayEquals(new String[] {"qq"}, LoginApi.mainLoginTypes);

        // the stored cookie goes with the next call: the same visitor comes back
        ServerInfoEntry again = new Gson().fromJson(LoginApi.parseBody(serverInfo()), ServerInfoEntry.class);
        // The same userId shows that the server matched the sid cookie to the earlier session.
        assertEquals(visitor.getConfigs().getUserId(), again.getConfigs().getUserId());
    }

    /** Volley answers on the main looper. */
    private static NetworkResponse serverInfo() throws InterruptedException {
        // A one-slot array, because the lambda cannot assign a local variable.
        final NetworkResponse[] answer = new NetworkResponse[1];
        // The error listener throws, so a failed request fails the test from inside the looper
        // instead of running until the timeout.
        LoginApi.requestServerInfo(null, r -> answer[0] = r, e -> { throw new AssertionError(e); });
        // Up to 500 rounds of 10 ms, about 5 seconds; each round idles the main looper so that a
        // delivered answer is seen.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer from the server", answer[0]);
        return answer[0];
    }
}
