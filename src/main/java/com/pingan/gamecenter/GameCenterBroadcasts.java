/*
 * Holds the intent action strings for game center broadcasts, each built by the inherited
 * buildAction from a fixed suffix, so senders and receivers share one constant.
 */
package com.pingan.gamecenter;

import com.pingan.jkframe.FrameworkActions;

public class GameCenterBroadcasts extends FrameworkActions {

    public static final String downloadProgressAction = buildAction("BROADCAST_DOWNLOAD_PROGRESS");

    public static final String gameInstalledAction = buildAction("BROADCAST_GAME_INSTALLED");

    public static final String finishActivityAction = buildAction("BROADCAST_GAME_FINISH_ACTIVITY");

    public static final String webviewContainerAction = buildAction("BROADCAST_GAME_WEBVIEW_CONTAINER");
}
