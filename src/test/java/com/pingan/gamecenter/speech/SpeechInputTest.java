/*
 * Drives speech input through the hall's PAG_JS bridge with RECORD_AUDIO granted, and checks the
 * sequence of calls the page receives. SpeechRecognizer.setResultText decides what recognition
 * returns; with null it ends in a no-speech error. Page calls are gathered with
 * HuaweiChannelTest.awaitPageCall, and its list is compared whole.
 */
package com.pingan.gamecenter.speech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;

import com.iflytek.cloud.SpeechRecognizer;
import com.pingan.game.deepseaglory.HallTestSupport;
import com.pingan.game.deepseaglory.activity.MainActivity;
import com.pingan.gamecenter.huawei.HuaweiChannelTest;
import com.pingan.gamecenter.js.GameCenterJavaScriptInterface;
import com.pingan.stubserver.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Speech input as the page drives it: voiceStart/voiceEnd, answers through mscBegin/mscEnd/mscResult/mscError. */
@RunWith(RobolectricTestRunner.class)
public class SpeechInputTest {

    @Before
    public void setUp() throws Exception {
        GameServerStub.start();
    }

    @After
    public void tearDown() {
        // The result text is static on SpeechRecognizer, so it is cleared after every test to keep
        // it from reaching other tests.
        SpeechRecognizer.setResultText(null);
        GameServerStub.stop();
    }

    @Test
    public void spokenTextAndRecognitionErrorsReachThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = HallTestSupport.startHall();
        WebView webView = HallTestSupport.webView(main);
        GameCenterJavaScriptInterface js = (GameCenterJavaScriptInterface) shadowOf(webView).getJavascriptInterface("PAG_JS");

        SpeechRecognizer.setResultText("打开背包");
        js.voiceStart();
        js.voiceEnd();
        // The list is compared whole, so mscBegin and mscEnd must arrive in this order before the
        // result.
        assertEquals(Arrays.asList("mscBegin()", "mscEnd()", "mscResult(\"打开背包\")"),
                HuaweiChannelTest.awaitPageCall(webView, "mscResult"));

        SpeechRecognizer.setResultText(null);
        // With no text set, voiceStart alone ends in mscEnd and an error, so no voiceEnd call is
        // needed.
        js.voiceStart();
        assertEquals(Arrays.asList("mscBegin()", "mscEnd()", "mscError(\"no speech(1)\")"),
                HuaweiChannelTest.awaitPageCall(webView, "mscError"));
    }
}
