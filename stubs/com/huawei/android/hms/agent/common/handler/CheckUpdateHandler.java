// Stand-in for the Huawei HMS agent's update-check callback (see HMSAgent stand-in).
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
    void onResult(int rst);
}
