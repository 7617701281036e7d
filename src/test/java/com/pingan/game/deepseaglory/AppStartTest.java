/*
 * Boots the app under Robolectric against the local game server stub. The test drives the splash
 * activity until it finishes, then starts the activity it launched, and checks the hall's WebView
 * URL, its two bridge objects and the start of the push service. setUp and tearDown bracket each
 * test, so the stub runs only for the span of one test.
 */
package com.pingan.game.deepseaglory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.pingan.game.deepseaglory.activity.MainActivity;
import com.pingan.game.deepseaglory.huawei.R;
import com.pingan.game.deepseaglory.push.PushService;
import com.pingan.gamecenter.huawei.SplashActivity;
import com.pingan.gamecenter.view.GameHallView;
import com.pingan.stubserver.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

/** The app as Android starts it: application, splash, then the game hall. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        GameServerStub.start();
    }

    @After
    public void tearDown() {
        GameServerStub.stop();
    }

    @Test
    public void splashOpensTheHallWithTheHomeUrlAndBothPageObjects() throws Exception {
        // Confirms that Robolectric created GloryApplication from the manifest before any activity
        // runs.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GloryApplication);
        // the splash's HMS connect and update check only print their results
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so everything printed is already in the buffer when the assertions read
        // it.
        System.setOut(new PrintStream(printed, true));
        ActivityController<SplashActivity> splash;
        try {
            splash = Robolectric.buildActivity(SplashActivity.class).setup();
            // Polls at most 100 times. Each pass advances the main looper by 200 ms and then
            // sleeps 20 ms so background threads can progress, which gives the splash up to 20 s
            // of looper time. The loop stops early once the splash is finishing.
            for (int i = 0; i < 100 && !splash.get().isFinishing(); i++) {
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
        } finally {
            // Restored in finally so that a failure during setup does not leave System.out
            // captured for later tests.
            System.setOut(out);
        }
        // The captured text is the failure message, so a missing line shows what was actually
        // printed.
        assertTrue(printed.toString(), printed.toString().contains("HMS connect end:0"));
        assertTrue(printed.toString(), printed.toString().contains("check app update end:0"));
        assertTrue(splash.get().isFinishing());
        // The splash's finish left its next start in the application's started-activity queue;
        // this takes the first one.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Built with the splash's own Intent, so MainActivity receives whatever extras the splash
        // passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowWebView shadowWebView = shadowOf(HallTestSupport.webView(main));
        String url = shadowWebView.getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/?v="));
        assertTrue(url, url.contains("act=game_glory"));
        assertNotNull(shadowWebView.getJavascriptInterface("PAG_JS"));
        assertNotNull(shadowWebView.getJavascriptInterface("PAG_NATIVE"));

        // the device registers for push, then the push service starts
        final Intent[] service = new Intent[1];
        // The one-element array lets the lambda store the service Intent it takes from the queue,
        // because a local captured by a lambda must be effectively final.
        HallTestSupport.idleUntil(() -> (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(PushService.class.getName(), service[0].getComponent().getClassName());
    }
}
