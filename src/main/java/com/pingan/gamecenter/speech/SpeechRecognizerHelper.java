/*
 * Wraps an iFlytek SpeechRecognizer so an Activity can start and stop dictation and get the
 * recognizer's events as broadcasts. init must run before startSpeech or stopSpeech, because it
 * creates the recognizer and stores the activity that sends every broadcast. startSpeech clears
 * the stored partial results, applies a fixed parameter set and starts listening with the shared
 * listener. The listener turns begin, end, error and the final assembled text into broadcast
 * intents whose action and "function" extra carry the same name.
 */
package com.pingan.gamecenter.speech;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizerHelper
{
    // 语音识别对象
    private SpeechRecognizer recognizer;
    /**
     * Set only by init and used by the listener as the sender of all broadcasts.
     */
    private Activity activity;

    //云端引擎类型
    private String engineType = "cloud";

    //用HashMap存储听写结果
    private HashMap<String, String> resultMap = new LinkedHashMap<String, String>();

    public String tag = SpeechRecognizerHelper.class.getSimpleName();

    /**
     * Must be called before any other method, since recognizer stays null until then.
     */
    public void init(Activity activity)
    {
        this.activity = activity;
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        recognizer = SpeechRecognizer.createRecognizer(activity, null);
    }

    //听写监听器，将识别过程中的事件以广播发出
    private RecognizerListener listener = new RecognizerListener() {

        public void onVolumeChanged(int volume, byte[] data) {

        }

        public void onBeginOfSpeech() {
            Intent intent = new Intent();
            intent.setAction("mscBegin");
            intent.putExtra("function", "mscBegin");
            activity.sendBroadcast(intent);
            Log.e(tag, "onBeginOfSpeech");
        }

        public void onResult(RecognizerResult results, boolean isLast) {
            // Every partial result is merged into resultMap, so the text built here always covers
            // the whole utterance so far.
            String text = "\"" + assembleResult(results) + "\"";

            // Only the last callback broadcasts. For example, segments sn 1 "今天" and sn 2 "天气"
            // produce the single result "\"今天天气\"".
            if (isLast) {
                Intent intent = new Intent();
                intent.setAction("mscResult");
                intent.putExtra("function", "mscResult");
                intent.putExtra("result", text);
                activity.sendBroadcast(intent);
            }
        }

        public void onEndOfSpeech() {
            Intent intent = new Intent();
            intent.setAction("mscEnd");
            intent.putExtra("function", "mscEnd");
            activity.sendBroadcast(intent);
            Log.e(tag, "onEndOfSpeech");
        }

        public void onError(SpeechError error) {
            // 与结果一样加引号，作为字符串传给页面
            String errorText = "\"" + error.getPlainDescription(true) + "\"";
            Intent intent = new Intent();
            intent.setAction("mscError");
            intent.putExtra("function", "mscError");
            intent.putExtra("errorCode", errorText);
            activity.sendBroadcast(intent);
            Log.e(tag, "onEndOfSpeech");
        }

        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

            // 20001：会话ID事件
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                Log.e(tag, "onEvent session id =" + sid);
            }
        }
    };

    /**
     * Extracts the text with JsonResultParser and the segment number from the same JSON, stores
     * it, then rebuilds the full text from all stored segments. If the JSON does not parse, sn
     * stays null and the text is stored under the null key, which LinkedHashMap allows once.
     */
    private String assembleResult(RecognizerResult results) {
        String text = JsonResultParser.parseResult(results.getResultString());
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        resultMap.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key: resultMap.keySet()) {
            resultBuffer.append(resultMap.get(key));
        }

        return resultBuffer.toString();
    }

    private void configureParameters()
    {

        // Setting "params" to null clears parameters left from an earlier session before the fixed
        // set below is applied again.
        recognizer.setParameter("params", null);
        // 设置听写引擎
        recognizer.setParameter("engine_type", engineType);
        // 设置返回结果格式
        recognizer.setParameter("result_type", "json");
        // 设置听写领域
        recognizer.setParameter("domain", "iat");
        // 设置语言
        recognizer.setParameter("language", "zh_cn");
        // 设置语言区域
        recognizer.setParameter("accent", "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter("vad_bos", "5000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer.setParameter("vad_eos", "5000");
        // 设置录音超时时间
        recognizer.setParameter("speech_timeout", "5000");
    }

    public void startSpeech(Activity activity) {
        // Clearing first keeps segments of the previous session out of the new result.
        resultMap.clear();
        engineType = "cloud";
        // Parameters are applied on every start, after engineType is reset, so each session uses
        // the same configuration.
        configureParameters();

        recognizer.startListening(listener);
        Log.e(tag, "startSpeech");
    }

    public void stopSpeech() {
        // Depends on init having created recognizer.
        recognizer.stopListening();
        Log.e(tag, "stopSpeech");
    }
}
