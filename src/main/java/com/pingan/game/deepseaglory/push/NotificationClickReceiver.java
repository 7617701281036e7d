/*
 * Handles taps on push notifications. It reads the content id and link extras that PushService
 * puts on the notification's intent and reports the click when an id is present. It then either
 * opens MainActivity or lets the user pick an app to view the link.
 */
package com.pingan.game.deepseaglory.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pingan.game.deepseaglory.activity.MainActivity;
import com.pingan.gamecenter.api.LoginApi;
import com.pingan.gamecenter.url.GameUrl;
import com.pingan.gamecenter.util.DeviceInfo;

public class NotificationClickReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String content_id = intent.getStringExtra("push_content_id");
        String url = intent.getStringExtra("push_link");

        System.out.println("onReceive=push_content_id="+content_id+",push_link=="+url);
        if (!TextUtils.isEmpty(content_id)) {
            // The report is skipped for an empty id, but the navigation below still happens.
            LoginApi.reportPushClick(context.getPackageName(),
                    DeviceInfo.getDeviceId(context),
                    GameUrl.getInstance().getTrackId(),
                    content_id,
                    null,
                    null);
        }
        // push_link为空则点击push消息后直接进入我们的app
        if (TextUtils.isEmpty(url)) {
            System.out.println("push_link==null");
            Intent launchIntent = new Intent(context, MainActivity.class);
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        } else {
            System.out.println("push_link不为null");
            // push_link不为空,点击push消息后打开外部浏览器
            Intent viewIntent = new Intent();
            viewIntent.setAction(Intent.ACTION_VIEW);
            viewIntent.setData(Uri.parse(url));
            viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent chooser = Intent.createChooser(viewIntent, "请选择浏览器");
            // The chooser is the intent actually started from the receiver context, so it needs
            // the new-task flag itself; the flag on viewIntent covers the app picked from it.
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);

        }
    }
}
