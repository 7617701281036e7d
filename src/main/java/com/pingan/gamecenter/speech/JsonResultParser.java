/*
 * Flattens one dictation result into text by taking the first candidate of each ws segment in
 * order, e.g. two segments 你 and 好 give 你好.
 */
package com.pingan.gamecenter.speech;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析听写结果的JSON：{"sn":1,"ls":true,"ws":[{"cw":[{"w":"词"}]}]}，
 * 按顺序取每段ws第一个候选词cw[0].w拼成文本
 */
public class JsonResultParser {

    public static String parseResult(String json) {
        StringBuffer text = new StringBuffer();
        try {
            JSONArray words = new JSONObject(json).optJSONArray("ws");
            for (int i = 0; words != null && i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                // An empty cw or a missing w throws JSONException, which is caught below, so the
                // text appended so far is returned.
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
