/*
 * Broadcast receiver that asks PushService to start on each ACTION_TIME_TICK and ignores every
 * other action.
 */
package com.pingan.game.deepseaglory.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 每分钟收到一次ACTION_TIME_TICK，确保推送服务在运行
 */
public class TimeTickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            // Calling startService on a service that is already running only delivers another
            // start command to it.
            context.startService(new Intent(context, PushService.class));
        }
    }
}
