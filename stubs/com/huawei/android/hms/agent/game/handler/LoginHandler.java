// Stand-in for the Huawei HMS agent's game login callback (see HMSAgent stand-in); the result is a
// GameUserData.
package com.huawei.android.hms.agent.game.handler;

public interface LoginHandler {
    void onResult(int retCode, Object result);

    void onChange();
}
