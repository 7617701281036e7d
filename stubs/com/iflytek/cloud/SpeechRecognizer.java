// Stand-in for the iFlytek speech recognizer (no microphone): on the main thread it reports begin and end of
// speech, then setResultText's text as one iat JSON result, or an error when none was given.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {

    private static volatile String resultText;

    /** For tests: the text the next recognitions hear; null makes them fail. */
    public static void setResultText(String text) {
        resultText = text;
    }

    public static SpeechRecognizer createRecognizer(Context context, Object initListener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        final String text = resultText;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
                listener.onEndOfSpeech();
                if (text == null) {
                    listener.onError(new SpeechError(1, "no speech"));
                } else {
                    listener.onResult(new RecognizerResult(toJson(text)), true);
                }
            }
        });
        return 0;
    }

    public void stopListening() {
    }

    private static String toJson(String text) {
        try {
            JSONObject word = new JSONObject().put("w", text);
            JSONObject segment = new JSONObject().put("cw", new JSONArray().put(word));
            return new JSONObject().put("sn", 1).put("ls", true)
                    .put("ws", new JSONArray().put(segment)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
