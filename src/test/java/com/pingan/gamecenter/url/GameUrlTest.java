/*
 * Checks how GameUrl builds the start url and the tracking values from an address and the channel
 * id set on GameCenterManager. The first test uses the TEST_URL and channel strings from the
 * huawei resources. The second clears GameUrl's static instance by reflection before and after, so
 * its init takes a new address and later tests do not see it.
 */
package com.pingan.gamecenter.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pingan.game.deepseaglory.huawei.R;
import com.pingan.gamecenter.GameCenterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** GameUrl reads the start address TEST_URL, or another one. */
@RunWith(RobolectricTestRunner.class)
public class GameUrlTest {

    @Test
    public void parsesTheTestUrl() {
        Application app = RuntimeEnvironment.getApplication();
        GameCenterManager.init(app);
        GameCenterManager.setChannelId(app.getString(R.string.TD_CHANNEL_VALUE));
        GameUrl.init(true, app.getString(R.string.TEST_URL));

        GameUrl url = GameUrl.getInstance();
        // The v parameter is matched as any run of digits, since the test does not fix its value.
        assertTrue(url.getUrl(), url.getUrl().matches("http://127\\.0\\.0\\.1:18080/\\?v=\\d+&act=game_glory&appName=glory"));
        assertEquals("http://127.0.0.1:18080/", url.getBaseUrl());
        assertEquals("glory", url.getAppName());
        // channel id plus the act without "game_"
        assertEquals("huaweiglory", url.getTrackCode());
        // package name without dots, then the channel id
        assertEquals("compingangamedeepseagloryhuawei_huawei", url.getTrackId());
    }

    @Test
    public void channelWithDigitsAndCapitalsAndAnAddressWithoutQuery() throws Exception {
        GameCenterManager.init(RuntimeEnvironment.getApplication());
        GameCenterManager.setChannelId("AppStore2");
        // GameUrl keeps a static instance; clearing it here lets init build a new one, and the
        // finally block clears it again.
        Field instance = GameUrl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        try {
            GameUrl.init(false, "http://127.0.0.1:18080/hall");
            GameUrl url = GameUrl.getInstance();
            assertTrue(url.getUrl(), url.getUrl().matches("http://127\\.0\\.0\\.1:18080/hall\\?v=\\d+"));
            // The channel id is lowercased, and with no act in this address nothing follows it.
            assertEquals("appstore2", url.getTrackCode());
        } finally {
            instance.set(null, null);
        }
    }
}
