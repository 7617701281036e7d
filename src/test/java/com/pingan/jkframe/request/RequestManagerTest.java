/*
 * Checks RequestManager. A request names its RequestThread class, and the manager builds that
 * thread with a (Handler, Request) constructor. The thread's result then reaches exactly one
 * RequestListener callback on the main looper. OutcomeThread picks success, API error or network
 * error from the request's outcome string, and Recorder keeps the last callback and the thread it
 * ran on. run starts a request and polls, idling Robolectric's main looper so posted callbacks
 * run. Starts are refused when the thread class lacks that constructor, or while the same request
 * type is pending for the same listener.
 */
package com.pingan.jkframe.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pingan.jkframe.api.ApiError;
import com.pingan.jkframe.api.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    public static class TestResponse implements Response {
    }

    /** The request's outcome decides what the thread does. */
    public static class OutcomeRequest extends Request {
        /**
         * "api" throws ApiException, "net" throws IOException, and any other value succeeds.
         */
        String outcome;

        OutcomeRequest(String outcome) {
            this.outcome = outcome;
        }

        @Override
        public Class<? extends RequestThread> getRequestThreadClass() {
            return OutcomeThread.class;
        }

        @Override
        public Class<? extends Response> getResponseClass() {
            return TestResponse.class;
        }
    }

    public static class OutcomeThread extends RequestThread {
        /**
         * This is the constructor signature the manager needs.
         */
        public OutcomeThread(Handler handler, Request request) {
            super(handler, request);
        }

        @Override
        protected void execute() throws ApiException, IOException {
            // runs off the main thread
            assertFalse(Looper.getMainLooper().isCurrentThread());
            // The generic getRequest is typed here so the outcome field can be read.
            String outcome = this.<OutcomeRequest>getRequest().outcome;
            if ("api".equals(outcome)) {
                throw new ApiException(ApiError.INTERNAL_ERROR);
            } else if ("net".equals(outcome)) {
                throw new IOException("down");
            }
            // The response is what the listener's onSuccess is expected to receive.
            onSuccess(new TestResponse());
        }
    }

    /**
     * The base RequestThread class is named, so the start is refused before any thread runs.
     */
    public static class NoThreadRequest extends OutcomeRequest {
        NoThreadRequest() {
            super("ok");
        }

        @Override
        public Class<? extends RequestThread> getRequestThreadClass() {
            return RequestThread.class;
        }
    }

    /**
     * Only the last callback is kept, so each run call uses a new Recorder.
     */
    private static class Recorder implements RequestListener {
        String result;
        Request request;
        Object payload;
        boolean onMain;

        private void record(String result, Request request, Object payload) {
            this.result = result;
            this.request = request;
            this.payload = payload;
            // This records whether the callback came on the main thread, which run asserts.
            this.onMain = Looper.getMainLooper().isCurrentThread();
        }

        @Override
        public void onApiError(Request request, ApiException exception) {
            record("api", request, exception);
        }

        @Override
        public void onNetError(Request request, IOException exception) {
            record("net", request, exception);
        }

        @Override
        public void onSuccess(Request request, Response response) {
            record("success", request, response);
        }
    }

    /**
     * params may be null, meaning no progress dialog arguments.
     */
    private Recorder run(Request request, ProgressParams params) throws InterruptedException {
        Recorder recorder = new Recorder();
        assertTrue(RequestManager.INSTANCE.startRequest(recorder, request, params));
        // The wait is at most 500 × 10 ms, about 5 s, and ends as soon as a callback sets result.
        for (int i = 0; i < 500 && recorder.result == null; i++) {
            Thread.sleep(10);
            // Callbacks posted to the main looper run only when it is idled here, so without this
            // result stays null.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On a timeout, result is still null and onMain false, so the test fails here.
        assertTrue(recorder.onMain);
        assertSame(request, recorder.request);
        return recorder;
    }

    @Test
    public void successReachesTheListenerOnTheMainLooper() throws Exception {
        // A real started Activity is needed so the progress dialog can be shown.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder r = run(new OutcomeRequest("ok"), RequestListenerFactory.create(activity, false));
        assertEquals("success", r.result);
        assertTrue(r.payload instanceof TestResponse);
        // the progress dialog was shown and is dismissed by the result
        assertNotNull(ShadowDialog.getLatestDialog());
        // isShowing is false once the result has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void apiAndNetErrorsReachTheListener() throws Exception {
        Recorder api = run(new OutcomeRequest("api"), null);
        assertEquals("api", api.result);
        // The same ApiError constant the thread threw reaches the listener.
        assertSame(ApiError.INTERNAL_ERROR, ((ApiException) api.payload).getApiError());
        Recorder net = run(new OutcomeRequest("net"), null);
        assertEquals("net", net.result);
        assertEquals("down", ((IOException) net.payload).getMessage());
    }

    @Test
    public void requestsThatCannotStartAreRefused() throws Exception {
        // One recorder is used for every start, since the duplicate check pairs listener with
        // request type.
        Recorder recorder = new Recorder();
        // no (Handler, Request) constructor on the thread class
        assertFalse(RequestManager.INSTANCE.startRequest(recorder, new NoThreadRequest()));
        // the same request type with the same listener while it is pending
        OutcomeRequest first = new OutcomeRequest("ok");
        // The return value is not checked, but the wait below needs this start to finish.
        RequestManager.INSTANCE.startRequest(recorder, first);
        assertFalse(RequestManager.INSTANCE.startRequest(recorder, new OutcomeRequest("ok")));
        for (int i = 0; i < 500 && recorder.result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The pending request delivered its result, and the refused one never ran.
        assertSame(first, recorder.request);
    }
}
