/*
 * Runs a background thread that polls the push endpoint about every 15 minutes while the
 * ENABLE_PUSH switch is on. Each successful reply with content becomes a notification whose tap is
 * routed to NotificationClickReceiver. The thread starts in onCreate and is told to stop in
 * onDestroy, and the time tick receiver is registered and unregistered in the same pair of
 * callbacks. The poll loop reads the last reply time from the maData preferences to shorten its
 * wait, and each reply records the time through PrefsStore.
 */
package com.pingan.game.deepseaglory.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.android.volley.Response;
import com.pingan.game.deepseaglory.huawei.R;
import com.pingan.gamecenter.api.LoginApi;
import com.pingan.gamecenter.url.GameUrl;
import com.pingan.gamecenter.util.DeviceInfo;
import com.pingan.gamecenter.util.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

public class PushService extends Service {

    private PushPollThread pushThread;
    private BroadcastReceiver timeTickReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }

    @Override
    public void onCreate() {
        pushThread = new PushPollThread(this);
        pushThread.start();
        registerTimeTickReceiver();
    }

    private void registerTimeTickReceiver() {
        timeTickReceiver = new TimeTickReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // quit only clears the flag; the thread exits once its current sleep returns and the loop
        // condition is checked again.
        pushThread.quit();
        pushThread = null;
        unregisterReceiver(timeTickReceiver);
        super.onDestroy();
    }

    private static class PushPollThread extends Thread {

        /**
         * Static, so ids keep counting across thread instances in the same process; they cycle
         * through 1 to 1000.
         */
        private static int notificationId = 1;

        private Context context;
        /**
         * Declared volatile so the poll thread sees the change that quit makes from the main
         * thread.
         */
        private volatile boolean running = true;
        private NotificationManager notificationManager = null;

        public PushPollThread(Context context) {
            this.context = context;
        }

        public synchronized void quit() {
            running = false;
        }

        private SharedPreferences getPreferences() {
            return context.getSharedPreferences(
                    "maData", Context.MODE_PRIVATE);
        }

        public void run() {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            final String deviceId = DeviceInfo.getDeviceId(context);

            while (running) {
                try {
                    // While push is switched off, the loop only re-checks the switch every 2
                    // minutes and never contacts the server.
                    if (!AppConfig.ENABLE_PUSH.getValueAsBoolean()) {
                        Thread.sleep(TimeUnit.MINUTES.toMillis(2));
                        continue;
                    }
                    final String NAME_LONG_LAST_PUSH_TIME = "NAME_LONG_LAST_PUSH_TIME";
                    long lastTime = getPreferences().getLong(NAME_LONG_LAST_PUSH_TIME, 0);
                    long POLL_INTERVAL = TimeUnit.MINUTES.toMillis(15);
                    long delta = System.currentTimeMillis() - lastTime;
                    // Example: a last reply 10 minutes ago gives a delta of 10 minutes, so the
                    // thread waits 5 more minutes before requesting. A stored 0 gives a huge
                    // delta, and a clock behind the stored time gives a negative one; neither case
                    // waits.
                    if (delta > 0 && delta < POLL_INTERVAL) {
                        Thread.sleep(POLL_INTERVAL - delta);
                    }
                    // Results arrive through the listener and no error listener is passed, so only
                    // onResponse records the time; the fixed 15-minute sleep below paces the next
                    // round either way.
                    LoginApi.requestPush(context.getPackageName(), deviceId,
                            GameUrl.getInstance().getTrackId(),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject jObject = new JSONObject(response);
                                        // Only code "00" counts as success; any other code skips
                                        // the notification but still records the reply time below.
                                        if (jObject.optString("code").equals("00")) {
                                            JSONObject jsonObject = jObject.optJSONObject("data");
                                            String push_content = jsonObject.optString("push_content");
                                            String push_title = jsonObject.optString("title");
                                            String push_content_id = jsonObject.optString("push_content_id");
                                            String push_link = jsonObject.optString("push_link");
                                            System.out.println("push_link="+push_link+",pushContent=="+push_content);
                                            // Empty content means there is nothing to show, so no
                                            // notification is posted.
                                            if (!TextUtils.isEmpty(push_content)) {
                                                showNotification(push_title, push_content, push_content_id, push_link);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Written for every reply that reaches onResponse, whether or
                                    // not it parsed, so the next wait is measured from this
                                    // moment.
                                    PrefsStore.putLong(context, NAME_LONG_LAST_PUSH_TIME, System.currentTimeMillis());
                                }
                            }, null);
                    Thread.sleep(POLL_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }


        private void showNotification(String title, String pushContent, String pushContentId, String pushLink) {


            Intent intent = new Intent(context, NotificationClickReceiver.class);
            intent.putExtra("push_content_id",pushContentId);
            intent.putExtra("push_link",pushLink);
            // The request code is the notification's id, so each notification keeps its own
            // PendingIntent and extras.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT
            );

            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context);
            builder.setWhen(System.currentTimeMillis()).setContentTitle(title)
                    .setContentText(pushContent)
                    .setTicker(context.getString(ren.yale.android.cachewebviewlib.R.string.app_name))
                    .setSmallIcon(R.mipmap.app_icon)
                    .setContentIntent(pendingIntent)
            ;

            Notification notification = builder.build();
            // FLAG_AUTO_CANCEL is assigned rather than added to the existing flags, and it removes
            // the notification once it is tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Example: after id 1000 is posted the counter is 1001, so the next call resets it and
            // posts id 1, replacing any notification still shown under 1.
            if (notificationId > 1000) {
                notificationId = 1;
            }
            notificationManager.notify(notificationId++, notification);
        }
    }


}
