/*
 * Robolectric tests for push delivery against GameServerStub. Each test opens the hall, captures
 * the service intent the hall started, builds PushService from that intent and waits for its first
 * notification. The notification's content intent is then fired to check the click report and the
 * hall launch. The service is destroyed and re-created to check when it polls again. Both tests
 * read the shared application and NotificationManager shadows, and the stub runs only for the
 * length of each test.
 */
package com.pingan.game.deepseaglory.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pingan.game.deepseaglory.HallTestSupport;
import com.pingan.game.deepseaglory.activity.MainActivity;
import com.pingan.stubserver.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Push: the hall registers the device and starts PushService, whose poll shows a notification; a click opens the hall. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The Robolectric application, whose shadow records the services and activities started during
     * a test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow counts the posted notifications, and the waits below poll that count.
     */
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() throws Exception {
        // The stub must be running before the hall starts, since the hall and PushService talk to
        // it.
        GameServerStub.start();
    }

    @After
    public void tearDown() {
        // Stopped after every test so the next test can start it again.
        GameServerStub.stop();
    }

    /** Opens the hall and creates the PushService it started (its intent goes to started[0]); waits for the first notification. */
    private ServiceController<PushService> firstPush(Intent[] started) throws Exception {
        HallTestSupport.startHall();
        // The intent is written into the array because a lambda can't assign a captured local; the
        // caller reuses it to re-create the service later.
        assertTrue(HallTestSupport.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null));
        // Built from the hall's own intent so the service gets the same extras the hall sent; the
        // controller is returned so the caller can destroy and rebuild it.
        ServiceController<PushService> service = Robolectric.buildService(PushService.class, started[0]).create();
        // Waits for exactly one posted notification, which the callers then read at index 0.
        assertTrue(HallTestSupport.idleUntil(() -> shadowOf(manager).size() == 1));
        return service;
    }

    @Test
    public void polledPushShowsANotificationWhoseClickIsReportedAndOpensTheHall() throws Exception {
        Intent[] started = new Intent[1];
        ServiceController<PushService> service = firstPush(started);
        // The only notification posted so far, from firstPush.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("游戏大厅", shadowOf(notification).getContentTitle());
        assertEquals("今日礼包已发放，快来领取", shadowOf(notification).getContentText());

        // Drains the queue of started activities, so the getNextStartedActivity call after the
        // click returns what the notification opened rather than something the hall started
        // earlier.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the hall started before
        }
        // Fires the notification's PendingIntent as a tap would.
        notification.contentIntent.send();
        // Waiting on the stub's click record also gives the resulting activity start time to run.
        assertTrue(HallTestSupport.idleUntil(() -> "1".equals(GameServerStub.lastPushClick())));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The flag is needed because the hall is launched from outside an activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // a re-created service waits out the rest of the 15 minutes since the last poll
        service.destroy();
        // Same intent as the first service, so only the time since the last poll differs.
        service = Robolectric.buildService(PushService.class, started[0]).create();
        // The wait is expected to give up without a second notification, which shows the
        // re-created service did not poll at once.
        assertFalse(HallTestSupport.idleUntil(() -> shadowOf(manager).size() > 1));
        // Destroyed before the test ends, like the first instance.
        service.destroy();
    }

    @Test
    public void eachNotificationOpensItsOwnPush() throws Exception {
        Intent[] started = new Intent[1];
        ServiceController<PushService> service = firstPush(started);
        // Kept so it can be fired after a second notification exists.
        Notification older = shadowOf(manager).getAllNotifications().get(0);

        service.destroy();
        // Without this the re-created service would wait out the interval, as the other test
        // shows, and no second notification would come.
        app.getSharedPreferences("maData", Context.MODE_PRIVATE).edit().clear().commit(); // poll again at once
        service = Robolectric.buildService(PushService.class, started[0]).create();
        // Two notifications now exist side by side.
        assertTrue(HallTestSupport.idleUntil(() -> shadowOf(manager).size() == 2));
        // The older notification is clicked after the newer one is posted, which checks that its
        // PendingIntent still carries its own push.
        older.contentIntent.send();
        assertTrue(HallTestSupport.idleUntil(() -> GameServerStub.lastPushClick() != null));
        // The older notification reports "1", the same value as in the single-notification test.
        assertEquals("1", GameServerStub.lastPushClick());
        service.destroy();
    }
}
