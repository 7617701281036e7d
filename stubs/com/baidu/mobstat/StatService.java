/*
 * Stand-in for the Baidu Mobile Stats SDK (com.baidu.mobstat.StatService), which no package
 * registry serves. Only the calls BaiduTracker makes; they are recorded here and nothing is sent.
 */
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatService {
    /** Recorded calls, e.g. "onEvent:login:ok", "onPageStart:hall". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String eventId, String label) {
        calls.add("onEvent:" + eventId + ":" + label);
    }

    public static void onPageStart(Context context, String pageName) {
        calls.add("onPageStart:" + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        calls.add("onPageEnd:" + pageName);
    }
}
