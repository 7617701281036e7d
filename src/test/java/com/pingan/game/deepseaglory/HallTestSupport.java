package com.pingan.game.deepseaglory;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pingan.game.deepseaglory.activity.MainActivity;
import com.pingan.game.deepseaglory.huawei.R;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Shared by the tests that drive the game hall: open it, find its WebView, wait for answers. */
public final class HallTestSupport {

    private HallTestSupport() {
    }

    /** Opens the hall as the splash does (the stand-in server must be running). */
    public static MainActivity startHall() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static WebView webView(MainActivity main) {
        return findWebView(main.findViewById(R.id.webView));
    }

    /** Idles the main looper until the condition holds, giving background threads (Volley, the server) time. */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
