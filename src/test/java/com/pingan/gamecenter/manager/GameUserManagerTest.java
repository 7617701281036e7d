/*
 * Checks that GameUserManager keeps the logged-in user in stored preferences, and that a login
 * through the request path records a login id. setUp initialises GameCenterManager with the
 * Robolectric application, then clears the manager's in-memory gameUser field by reflection. The
 * next read therefore has to come from what was stored, as a new process would see it. The first
 * test puts a reset after each manager call that writes. The second test starts GameServerStub,
 * sends a login request and polls until the LOGLOGIN_ID preference appears; the server is stopped
 * in finally even if that wait fails.
 */
package com.pingan.gamecenter.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.pingan.gamecenter.GameCenterManager;
import com.pingan.game.deepseaglory.HallTestSupport;
import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.manager.SharedPreferencesManager.SharedPreferencesObject;
import com.pingan.gamecenter.request.EmptyRequestCallback;
import com.pingan.gamecenter.request.GameLoginRequest;
import com.pingan.gamecenter.request.GameLoginResponse;
import com.pingan.jkframe.request.Request;
import com.pingan.jkframe.request.RequestManager;
import com.pingan.jkframe.request.Response;
import com.pingan.stubserver.GameServerStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The logged-in user survives a restart (a manager that has not loaded it yet); a first login is logged. */
@RunWith(RobolectricTestRunner.class)
public class GameUserManagerTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the reset after it drops whatever an earlier test left loaded in
        // the shared INSTANCE.
        GameCenterManager.init(RuntimeEnvironment.getApplication());
        forgetLoadedUser();
    }

    /** What a new process sees: nothing loaded, only the stored preferences. */
    private static void forgetLoadedUser() throws Exception {
        // The field is looked up by its string name, so renaming gameUser in GameUserManager makes
        // getDeclaredField throw NoSuchFieldException, and every test here fails in setUp.
        Field field = GameUserManager.class.getDeclaredField("gameUser");
        field.setAccessible(true);
        // Nulling the field on the shared INSTANCE makes the next isLogin or getUser start with
        // nothing in memory.
        field.set(GameUserManager.INSTANCE, null);
    }

    @Test
    public void loginAndLogoutAreKept() throws Exception {
        assertFalse(GameUserManager.INSTANCE.isLogin());

        // The user is built from JSON as a server answer would be; iconList becomes the map
        // returned by getIcons, which the assertion on the "small" key reads back.
        GameUserManager.INSTANCE.login(new Gson().fromJson(
                "{\"token\":\"t1\",\"name\":\"玩家\",\"mobile\":\"13800000000\",\"iconList\":{\"small\":\"s.gif\"}}",
                GameUser.class));
        forgetLoadedUser();
        assertTrue(GameUserManager.INSTANCE.isLogin());
        assertEquals("t1", GameUserManager.INSTANCE.getUser().getToken());
        assertEquals("s.gif", GameUserManager.INSTANCE.getUser().getIcons().get("small"));
        forgetLoadedUser();
        // clearUserIcon runs on a freshly reset manager, so it must load the stored user, drop the
        // icons and write the user back; the null icons after the next reset show the change was
        // stored, not only held in memory.
        GameUserManager.INSTANCE.clearUserIcon();
        forgetLoadedUser();
        assertNull(GameUserManager.INSTANCE.getUser().getIcons());

        // After logout and a reset, isLogin is false and getUser is null, so logout has to remove
        // the stored user as well as the loaded one.
        GameUserManager.INSTANCE.logout();
        forgetLoadedUser();
        assertFalse(GameUserManager.INSTANCE.isLogin());
        assertNull(GameUserManager.INSTANCE.getUser());
    }

    @Test
    public void firstLoginIsLogged() throws Exception {
        GameServerStub.start();
        try {
            GameCenterManager.init(RuntimeEnvironment.getApplication(), "glory");
            // as the legacy login screen does with the answer
            RequestManager.INSTANCE.startRequest(new EmptyRequestCallback() {
                @Override
                public void onSuccess(Request request, Response response) {
                    GameUserManager.INSTANCE.login(((GameLoginResponse) response).getGameUser());
                }
            }, GameLoginRequest.wanlitong2("tester", "abc123", null, null));
            // The request completes asynchronously, so the preference is polled rather than read
            // at once; the assertNotNull after the poll fails the test if the wait gave up.
            HallTestSupport.idleUntil(() -> SharedPreferencesManager.INSTANCE.getString(SharedPreferencesObject.LOGLOGIN_ID) != null);
            assertNotNull(SharedPreferencesManager.INSTANCE.getString(SharedPreferencesObject.LOGLOGIN_ID));
        } finally {
            GameServerStub.stop();
        }
    }
}
