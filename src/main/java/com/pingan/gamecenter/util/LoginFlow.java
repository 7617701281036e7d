package com.pingan.gamecenter.util;

import android.os.CountDownTimer;

import com.pingan.gamecenter.AppResources;
import com.pingan.gamecenter.GameCenterManager;

/**
 * SMS resend countdown: after a code was sent the button stays disabled and shows the seconds
 * left, then it is enabled again with the resend text.
 */
public class LoginFlow {

    private static final long COUNTDOWN_MILLIS = 60 * 1000;

    private final ButtonStateListener listener;
    private CountDownTimer timer;

    public LoginFlow(ButtonStateListener listener) {
        this.listener = listener;
    }

    /**
     * Restarts the countdown if one is running.
     */
    public void startCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.setButtonState(false, Math.round(millisUntilFinished / 1000f) + "s");
            }

            @Override
            public void onFinish() {
                listener.setButtonState(true,
                        GameCenterManager.getContext().getString(AppResources.StringRes.login_resend_verification));
            }
        }.start();
    }
}
