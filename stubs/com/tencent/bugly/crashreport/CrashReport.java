// Stand-in for Tencent Bugly's crash reporting, which no registry serves. It records the calls
// (see getCalls) and sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrashReport {

    private static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CALLS.add("initCrashReport " + appId + " " + isDebug);
    }

    public static List<String> getCalls() {
        return CALLS;
    }

    public static class UserStrategy {

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
            CALLS.add("setUploadProcess " + uploadProcess);
        }

        public void setAppChannel(String appChannel) {
            CALLS.add("setAppChannel " + appChannel);
        }
    }
}
