package com.pingan.game.deepseaglory;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.pingan.game.deepseaglory.activity.MainActivity;
import com.pingan.game.deepseaglory.huawei.R;
import com.pingan.gamecenter.huawei.SplashActivity;
import com.pingan.stubserver.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command (named so that the normal test run leaves it out): starts the stand-in game server,
 * launches the app from its manifest (GloryApplication, SplashActivity, then MainActivity), lets the splash end and
 * saves a picture of the hall's screen to target/hall.png. Robolectric's WebView renders no page, so the page the
 * hall's WebView loaded is fetched from the stand-in and its HTML is drawn in the WebView's place by a TextView.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        GameServerStub.start();
        try {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            for (int i = 0; i < 100 && !splash.get().isFinishing(); i++) {
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the hall's own splash overlay ends

            View decor = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);

            // the WebView fills the hall view (Robolectric measures the WebView itself as 0 x 0)
            View hall = main.findViewById(R.id.webView);
            String url = shadowOf(HallTestSupport.webView(main)).getLastLoadedUrl();
            if (hall.isShown() && url != null) {
                String html;
                try (InputStream in = new URL(url).openStream()) {
                    html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                TextView page = new TextView(main);
                page.setBackgroundColor(Color.WHITE);
                page.setTextColor(Color.BLACK);
                page.setPadding(16, 16, 16, 16);
                page.setText(Html.fromHtml(html.replaceAll("(?s).*<body>|</body>.*", "")));
                page.measure(View.MeasureSpec.makeMeasureSpec(hall.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(hall.getHeight(), View.MeasureSpec.EXACTLY));
                page.layout(0, 0, hall.getWidth(), hall.getHeight());
                int[] at = new int[2];
                hall.getLocationInWindow(at);
                canvas.translate(at[0], at[1]);
                page.draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream("target/hall.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("hall " + url + " (its page HTML drawn in the WebView's place) saved to target/hall.png");
        } finally {
            GameServerStub.stop();
        }
    }
}
