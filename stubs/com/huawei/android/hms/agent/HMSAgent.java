// Stand-in for the Huawei channel SDK's HMS agent, which no registry serves. Nothing is reached; handlers
// answer on the main thread: success, a test player (or Game.setLoginResult's code), and "not paid" unless a
// test called Pay.setResult(0).
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

public final class HMSAgent {

    private HMSAgent() {
    }

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean init(Application application) {
        return true;
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        later(new Runnable() {
            @Override
            public void run() {
                handler.onConnect(0);
            }
        });
    }

    public static void checkUpdate(Activity activity, final CheckUpdateHandler handler) {
        later(new Runnable() {
            @Override
            public void run() {
                handler.onResult(0);
            }
        });
    }

    public static final class Game {

        private static volatile int loginResult = 0;
        private static volatile boolean floatWindowShown;

        private Game() {
        }

        /** For tests: the code the next logins answer; 0 signs in the test player. */
        public static void setLoginResult(int retCode) {
            loginResult = retCode;
        }

        /** For tests: whether the float window is showing. */
        public static boolean isFloatWindowShown() {
            return floatWindowShown;
        }

        /** Signs in a fixed, authenticated test player. */
        public static void login(final LoginHandler handler, int forceLogin) {
            final int retCode = loginResult;
            final GameUserData player = retCode != 0 ? null : new GameUserData("test-player", "Test Player", 1, 1,
                    String.valueOf(System.currentTimeMillis()), "stand-in-auth-sign");
            later(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(retCode, player);
                }
            });
        }

        public static void savePlayerInfo(GamePlayerInfo playerInfo, final SaveInfoHandler handler) {
            later(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(0);
                }
            });
        }

        public static void showFloatWindow(Activity activity) {
            floatWindowShown = activity != null;
        }

        public static void hideFloatWindow(Activity activity) {
            floatWindowShown = false;
        }
    }

    public static final class Pay {

        /** 30000: the payment was not made (cancelled). */
        private static volatile int result = 30000;

        private Pay() {
        }

        /** For tests: the code the next payments answer; 0 pays. */
        public static void setResult(int retCode) {
            result = retCode;
        }

        public static void pay(PayReq payReq, final PayHandler handler) {
            final int retCode = result;
            final PayResultInfo info = retCode == 0 ? PaySignUtil.markPaid(new PayResultInfo()) : null;
            later(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(retCode, info);
                }
            });
        }
    }
}
