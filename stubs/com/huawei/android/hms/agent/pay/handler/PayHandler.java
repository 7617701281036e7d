// Stand-in for the Huawei HMS agent's pay callback (see HMSAgent stand-in); the result is a
// PayResultInfo.
package com.huawei.android.hms.agent.pay.handler;

public interface PayHandler {
    void onResult(int retCode, Object result);
}
