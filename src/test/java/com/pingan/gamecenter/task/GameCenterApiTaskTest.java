package com.pingan.gamecenter.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pingan.gamecenter.GameCenterManager;
import com.pingan.gamecenter.request.GameCenterApiError;
import com.pingan.gamecenter.request.GameExchangeInfoRequest;
import com.pingan.gamecenter.request.GameLoginRequest;
import com.pingan.gamecenter.request.GameLoginResponse;
import com.pingan.jkframe.api.ApiException;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestListener;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.Response;
import com.pingan.stubserver.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** Game-center requests through RequestManager and GameCenterApiTask against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterApiTaskTest {

    /** Records the one callback a request gets. */
    private static class Result implements RequestListener {
        Response response;
        ApiException apiError;
        IOException netError;

        @Override
        public void onSuccess(Request request, Response response) {
            this.response = response;
        }

        @Override
        public void onApiError(Request request, ApiException exception) {
            apiError = exception;
        }

        @Override
        public void onNetError(Request request, IOException exception) {
            netError = exception;
        }

        Result await() throws InterruptedException {
            for (int i = 0; i < 200 && response == null && apiError == null && netError == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        GameServerStub.start();
        GameCenterManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        GameServerStub.stop();
    }

    @Test
    public void wanLiTongLoginAnswersTheGameUser() throws Exception {
        Result result = new Result();
        // GameLoginTask DES-encrypts the password, the task signs the request and parses the answer
        assertTrue(RequestManager.INSTANCE.startRequest(result,
                GameLoginRequest.wanlitong2("tester", "abc123", null, null)));

        GameLoginResponse response = (GameLoginResponse) result.await().response;
        assertEquals("0000", response.getStatusCode());
        assertEquals("测试玩家", response.getGameUser().getName());
        assertFalse(response.getGameUser().getToken().isEmpty());
    }

    @Test
    public void failingStatusCodeArrivesAsGameCenterApiError() throws Exception {
        Result result = new Result();
        RequestManager.INSTANCE.startRequest(result, new GameExchangeInfoRequest("no-such-token", "glory", null));

        GameCenterApiError error = (GameCenterApiError) result.await().apiError.getApiError();
        assertEquals("101", error.getErrorCode());
        assertEquals("登录已失效，请重新登录", error.getErrorMessage());
    }

    @Test
    public void serverDownIsANetError() throws Exception {
        GameServerStub.stop();
        Result result = new Result();
        RequestManager.INSTANCE.startRequest(result, new GameExchangeInfoRequest("any", "glory", null));

        assertTrue(result.await().netError != null);
    }
}
