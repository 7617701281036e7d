package com.pingan.gamecenter.util;

/**
 * Receives the state of the SMS-code button from LoginFlow.
 */
public interface ButtonStateListener {

    void setButtonState(boolean enabled, String text);
}
