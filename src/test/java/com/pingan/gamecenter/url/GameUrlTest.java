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

/** GameUrl reads the start address TEST_URL. */
@RunWith(RobolectricTestRunner.class)
public class GameUrlTest {

    @Test
    public void parsesTheTestUrl() {
        Application app = RuntimeEnvironment.getApplication();
        GameCenterManager.init(app);
        GameCenterManager.setChannelId(app.getString(R.string.TD_CHANNEL_VALUE));
        GameUrl.init(true, app.getString(R.string.TEST_URL));

        GameUrl url = GameUrl.getInstance();
        assertTrue(url.getUrl(), url.getUrl().matches("http://127\\.0\\.0\\.1:18080/\\?v=\\d+&act=game_glory&appName=glory"));
        assertEquals("http://127.0.0.1:18080/", url.getBaseUrl());
        assertEquals("glory", url.getAppName());
        // channel id plus the act without "game_"
        assertEquals("huaweiglory", url.getTrackCode());
        // package name without dots, then the channel id
        assertEquals("compingangamedeepseagloryhuawei_huawei", url.getTrackId());
    }
}
