/*
 * Test helpers for the game-center screens, which are built in code and so are found by walking
 * the view tree instead of by id. views collects the visible views of a type in tree order, and
 * find, has, click and type build on it. The dialog helpers wait for alerts and dismiss them, and
 * the result helpers read Robolectric's record of started activities and feed results back. logIn
 * ties these together for the login screen a host opened.
 */
package com.pingan.gamecenter.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.webkit.WebView;

import com.pingan.game.deepseaglory.HallTestSupport;
import com.pingan.gamecenter.js.GameCenterJavaScriptInterface;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.stubserver.GameServerStub;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Drives the code-built game-center screens: finds their views, answers their dialogs, logs in. */
final class ScreenSupport {

    private ScreenSupport() {
    }

    /** The stand-in server for one test, nobody logged in. */
    static ExternalResource server() {
        // A JUnit rule: each test gets a running stub and no logged-in user, and the stub is
        // stopped afterwards.
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                GameServerStub.start();
                GameUserManager.INSTANCE.logout();
            }

            @Override
            protected void after() {
                GameServerStub.stop();
            }
        };
    }

    static GameCenterJavaScriptInterface pageJs(WebView web) {
        // The hall's JavaScript interface, registered on the WebView under "PAG_JS"; tests call
        // its methods as the page would.
        return (GameCenterJavaScriptInterface) shadowOf(web).getJavascriptInterface("PAG_JS");
    }

    static <T extends View> List<T> views(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Starts at the decor view so the whole window is searched.
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // Only shown views count, so hidden rows such as a code field that isn't visible yet don't
        // shift the positions type relies on.
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        // Depth-first in child order; for a plain View the loop condition is false at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    static <T extends TextView> T find(Activity activity, Class<T> type, String text) {
        for (T view : views(activity, type)) {
            // Matches the whole text exactly; the first match in tree order wins, and null comes
            // back when nothing matches.
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    static boolean has(Activity activity, String text) {
        return find(activity, TextView.class, text) != null;
    }

    static void click(Activity activity, String buttonText) {
        // A missing button gives null here, and the test fails with a NullPointerException.
        find(activity, Button.class, buttonText).performClick();
    }

    static void type(Activity activity, String... values) {
        List<EditText> fields = views(activity, EditText.class);
        for (int i = 0; i < values.length; i++) {
            // Values go to the visible fields in tree order; more values than fields throws
            // IndexOutOfBoundsException.
            fields.get(i).setText(values[i]);
        }
    }

    /** Waits until the validate image has loaded (its spinner is gone). */
    static void awaitImage(Activity activity) throws Exception {
        // The image view shows a ProgressBar while it loads, so no visible ProgressBar means
        // loading is done.
        HallTestSupport.idleUntil(() -> views(activity, ProgressBar.class).isEmpty());
    }

    /** Waits for the message dialog that follows a request. */
    static AlertDialog awaitAlert() throws Exception {
        HallTestSupport.idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // ProgressDialog extends AlertDialog, so it is excluded to keep a loading spinner from
            // counting as the message; a dismissed dialog doesn't count either.
            return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing();
        });
        // Read again because the lambda can't hand its dialog out.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs whatever the click posted, such as the next request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started for a result, past the system's permission requests. */
    static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        ShadowActivity.IntentForResult started;
        do {
            // Permission requests are recorded as started activities too, so they are skipped;
            // null means nothing else was started.
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(started.intent.getAction()));
        return started;
    }

    static void returnResult(Activity host, ShadowActivity.IntentForResult started, Activity finished) {
        // Delivers the finished screen's result code and intent to the host's onActivityResult for
        // the recorded request.
        shadowOf(host).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Idled so that any work the host posts in response runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs "tester" in on the login screen the host opened (request 1000) and hands the result back. */
    static void logIn(Activity host) throws Exception {
        ShadowActivity.IntentForResult started = nextForResult(host);
        // The same start is also queued among the plain started activities; popping it here keeps
        // later getNextStartedActivity calls, such as the exchange result lookup, from returning
        // the login screen.
        shadowOf(host).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        type(login, "tester", "abc123");
        click(login, "登录");
        // The login screen finishes once the stub accepts these credentials.
        HallTestSupport.idleUntil(login::isFinishing);
        returnResult(host, started, login);
    }
}
