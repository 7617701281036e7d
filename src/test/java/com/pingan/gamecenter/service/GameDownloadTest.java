/*
 * Exercises the hall page's download bridge end to end. A test calls a PAG_JS or PAG_NATIVE method
 * as the page would, that call queues a start of GameDownLoadService, and runService hands the
 * queued intent to one Robolectric-built service. The service fetches files from GameServerStub
 * under /download/ and reports by loading javascript urls into the WebView. pageGets pumps the
 * main looper and records each new url in page, which pageGot searches later. Results are also
 * read from the download directory, notification 111, started activities and getGameStatus;
 * tearDown destroys the service before stopping the server.
 */
package com.pingan.gamecenter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pingan.game.deepseaglory.HallTestSupport;
import com.pingan.game.deepseaglory.activity.MainActivity;
import com.pingan.gamecenter.AppResources;
import com.pingan.gamecenter.data.GameUser;
import com.pingan.gamecenter.js.GameCenterJavaScriptInterface;
import com.pingan.gamecenter.js.NativeGameCenterJavaScriptInterface;
import com.pingan.gamecenter.manager.GamePackageManager;
import com.pingan.gamecenter.manager.GamePackageManager.DownLoadGameInfo;
import com.pingan.stubserver.GameServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Game and app downloads from the page: progress, install, start, cancel, failures, update info. */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {

    /**
     * The path after this prefix selects how the server answers in these tests: slow/ keeps a
     * download in progress, error/ fails it, chunked/ sends no length, and the plain files arrive
     * as 32 KiB.
     */
    private static final String URL = "http://127.0.0.1:" + GameServerStub.PORT + "/download/";
    private static final String OTHER = "com.example.othergame";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Urls the WebView loaded, in the order pageGets saw them; a url loaded twice in a row is
     * recorded once.
     */
    private final List<String> page = new ArrayList<>();
    /**
     * Created by the first runService and reused after that; a test that never runs the service
     * leaves it null, so tearDown skips destroy.
     */
    private ServiceController<GameDownLoadService> service;
    private MainActivity main;
    private WebView web;
    private GameCenterJavaScriptInterface js;

    @Before
    public void setUp() throws Exception {
        GameServerStub.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = HallTestSupport.startHall();
        web = HallTestSupport.webView(main);
        // PAG_JS is the name the hall registers its bridge under on the WebView; the cast fails if
        // another object is registered there.
        js = (GameCenterJavaScriptInterface) shadowOf(web).getJavascriptInterface("PAG_JS");
        // Drops the activities started while the hall launched, so getNextStartedActivity in a
        // test returns only what the bridge started.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        GameServerStub.stop();
    }

    @Test
    public void anotherGameDownloadsAfterTheUserAllowsStorage() throws Exception {
        // Without storage permission, downloadGame first asks for it with request code 20. The
        // test then grants it and delivers the result to MainActivity, which queues the service
        // start that runService runs.
        js.downloadGame(OTHER, 3, "Other", URL + "other.apk");
        assertEquals(20, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(20, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        runService();

        // Waits for the final status first, then checks that a downloading status for the same
        // package was sent earlier, with the recorded urls as the failure message.
        assertTrue(pageGets("\"status\":\"downloaded\""));
        assertTrue(page.toString(), pageGot("\"packageName\":\"" + OTHER + "\",\"status\":\"downloading\""));
        File apk = downloaded(OTHER, 3);
        assertEquals(32 * 1024, apk.length());
        assertTrue(js.getGameStatus(OTHER, 3).contains("\"status\":\"downloaded\""));
        // Status is kept per version: version 3 is downloaded, while version 4 of the same package
        // reports non.
        assertTrue(js.getGameStatus(OTHER, 4).contains("\"status\":\"non\""));
    }

    @Test
    public void appUpdateShowsProgressThenOpensTheInstaller() throws Exception {
        // Granting storage up front skips the permission request, so the bridge call queues the
        // service start directly.
        allowStorage();
        js.appUpgrade(URL + "glory.apk");
        runService();

        assertTrue(pageGets("DOWNLOAD_SUCCESS()"));
        assertTrue(pageGot("DOWNLOAD_GetDownLoadProgress('100')"));
        assertEquals("下载完成，点击安装", notificationText(AppResources.IdRes.download_status));
        assertEquals("100%", notificationText(AppResources.IdRes.download_progress_rate));
        // The installer is a VIEW of the apk type, pointing at the file named from the app's own
        // package and its current version code.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        int version = GamePackageManager.INSTANCE.getGameVersion(app, app.getPackageName());
        assertEquals(downloaded(app.getPackageName(), version).getPath(), install.getData().getPath());
    }

    @Test
    public void appUpdateInstallsItselfWhileAnotherGameDownloads() throws Exception {
        allowStorage();
        // slow/ keeps the app update running while the second download is queued; both start
        // intents go to the same service instance, which has to finish both.
        js.appUpgrade(URL + "slow/glory.apk");
        runService();
        assertTrue(pageGets("DOWNLOAD_GetDownLoadProgress('"));
        js.downloadGame(OTHER, 3, "Other", URL + "other.apk");
        runService();

        assertTrue(pageGets("DOWNLOAD_SUCCESS()"));
        assertTrue(pageGets("{\"packageName\":\"" + OTHER + "\",\"status\":\"downloaded\""));
        // The installer can start after the page's success call, so the test polls for the started
        // activity.
        assertTrue(HallTestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        int version = GamePackageManager.INSTANCE.getGameVersion(app, app.getPackageName());
        assertEquals(downloaded(app.getPackageName(), version).getPath(), shadowOf(app).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void installsADownloadedGameAndStartsAnInstalledOne() throws Exception {
        // not downloaded: the page hears "downloaded" again, to reset its button
        js.installGame(OTHER, 5);
        assertTrue(pageGets("\"status\":\"downloaded\""));
        assertNull(shadowOf(app).getNextStartedActivity());

        // An empty file at the expected download path is enough for installGame to treat the game
        // as downloaded and launch the installer on it.
        File apk = downloaded(OTHER, 5);
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        js.installGame(OTHER, 5);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());

        // Registers the package and a launcher activity with Robolectric's package manager, so
        // getGameStatus reports installed and startGame can resolve a launch intent.
        installPackage(OTHER, 5);
        assertTrue(js.getGameStatus(OTHER, 5).contains("\"status\":\"installed\""));
        // startGame2 parses the JSON into a GameUser sent as the OBJ_GAME_USER extra; an empty
        // string starts the game with no such extra.
        js.startGame2(OTHER, "{\"token\":\"t1\",\"name\":\"tester\"}");
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(OTHER, start.getComponent().getPackageName());
        assertEquals("t1", ((GameUser) start.getSerializableExtra("OBJ_GAME_USER")).getToken());
        js.startGame2(OTHER, "");
        assertNull(shadowOf(app).getNextStartedActivity().getSerializableExtra("OBJ_GAME_USER"));
        js.startGame(OTHER);
        assertEquals(OTHER, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // A package the package manager does not know starts nothing.
        js.startGame("com.example.notinstalled");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cancelFromThePageStopsTheAppUpdate() throws Exception {
        allowStorage();
        // PAG_NATIVE is a second bridge object; its downloadGame takes only a url and drives the
        // app update here, as the DOWNLOAD_ page calls show.
        NativeGameCenterJavaScriptInterface nativeJs =
                (NativeGameCenterJavaScriptInterface) shadowOf(web).getJavascriptInterface("PAG_NATIVE");
        nativeJs.downloadGame(URL + "slow/glory.apk");
        runService();
        // Waiting for a progress value that begins with 1 makes sure the slow download is under
        // way before it is cancelled.
        assertTrue(pageGets("DOWNLOAD_GetDownLoadProgress('1"));

        // cancelDownload only queues another start intent; the download stops once runService
        // delivers it to the running service.
        js.cancelDownload();
        runService();
        assertTrue(pageGets("DOWNLOAD_FAILED()"));
        assertFalse(pageGot("DOWNLOAD_SUCCESS"));
        // the service drops the notification on the download thread, beside the page's answer
        assertTrue(HallTestSupport.idleUntil(() -> shadowOf((NotificationManager) app.getSystemService(
                Application.NOTIFICATION_SERVICE)).getNotification(111) == null));
        int version = GamePackageManager.INSTANCE.getGameVersion(app, app.getPackageName());
        // A cancelled update leaves no file at its download path.
        assertFalse(downloaded(app.getPackageName(), version).exists());
    }

    @Test
    public void serverErrorFailsAndMissingLengthStillDownloads() throws Exception {
        allowStorage();
        // error/ makes the download fail, so the page gets a failed status for the .a package.
        js.downloadGame(OTHER + ".a", 1, "A", URL + "error/a.apk");
        runService();
        assertTrue(pageGets("{\"packageName\":\"" + OTHER + ".a\",\"status\":\"failed\""));

        // chunked/ sends no content length, yet the whole 32 KiB file is stored and reported as
        // downloaded.
        js.downloadGame(OTHER + ".b", 1, "B", URL + "chunked/b.apk");
        runService();
        assertTrue(pageGets("{\"packageName\":\"" + OTHER + ".b\",\"status\":\"downloaded\""));
        assertEquals(32 * 1024, downloaded(OTHER + ".b", 1).length());
        assertTrue(js.getGameStatus(OTHER + ".b", 1).contains("\"status\":\"downloaded\""));

        // the app's own update failing shows it in the notification
        js.appUpgrade(URL + "error/glory.apk");
        runService();
        assertTrue(pageGets("DOWNLOAD_FAILED()"));
        // the service marks the notification on the download thread, beside the page's answer
        assertTrue(HallTestSupport.idleUntil(() -> "下载失败".equals(notificationText(AppResources.IdRes.download_status))));
    }

    @Test
    public void updateInfoFromThePageIsUsedByTheCancel() throws Exception {
        // upgradeMessage only records version 7 and downloads nothing; cancelDownload builds its
        // cancel info from it, read back from the OBJ_GAME_DOWNLOAD_INFO extra of the queued
        // start.
        js.upgradeMessage(1, 7, URL + "glory.apk");
        js.cancelDownload();
        DownLoadGameInfo info = (DownLoadGameInfo) nextDownloadService().getSerializableExtra("OBJ_GAME_DOWNLOAD_INFO");
        assertEquals(app.getPackageName(), info.packageName);
        assertEquals(7, info.versionCode);
        assertTrue(info.cancel);
    }

    private void allowStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Each call consumes started-service intents, skipping any that are not for
     * GameDownLoadService, and fails the test if the queue runs out first.
     */
    private Intent nextDownloadService() {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
            assertNotNull("no download service started", intent);
        } while (!GameDownLoadService.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Hands the next start request to the download service, as the system does (one service, created once). */
    private void runService() {
        // Only the first intent creates the service; each later one is delivered to the same
        // instance through withIntent and startCommand, as the system does for a running service.
        Intent intent = nextDownloadService();
        if (service == null) {
            service = Robolectric.buildService(GameDownLoadService.class, intent).create();
        }
        service.withIntent(intent).startCommand(0, 1);
    }

    private File downloaded(String pkg, int versionCode) {
        // Directory and file name are joined by plain string concatenation, so the path is right
        // only if getDownloadDir ends with a separator.
        return new File(GameDownLoadService.getDownloadDir()
                + GamePackageManager.INSTANCE.getDownloadGameFileName(pkg, versionCode));
    }

    /** Runs the main looper task by task while the download thread works, keeping every url the page is sent. */
    private boolean pageGets(String part) throws InterruptedException {
        // Up to 250 rounds with a 20 ms sleep give the download thread about five seconds. In each
        // round, every queued main-looper task is run and the last loaded url is read after each
        // one, so a url loaded by one task is not lost to the next. Returns false if the text
        // never appears, which callers assert.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 250; i++) {
            while (!looper.isIdle()) {
                looper.runOneTask();
                String url = shadowOf(web).getLastLoadedUrl();
                // getLastLoadedUrl keeps returning the previous url after tasks that load nothing,
                // so only a change from the last recorded url is added.
                if (page.isEmpty() || !page.get(page.size() - 1).equals(url)) {
                    page.add(url);
                }
            }
            if (pageGot(part)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Searches only what pageGets has already recorded and runs no tasks, so it is used after a
     * pageGets call to check earlier or absent messages.
     */
    private boolean pageGot(String part) {
        for (String url : page) {
            if (url.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private String notificationText(int id) {
        // The download service posts its notification under id 111, the same id the cancel test
        // waits to see removed.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
                .getNotification(111);
        // The notification's custom RemoteViews are inflated into a throwaway FrameLayout so the
        // TextView with the given id can be read back.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void installPackage(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The launcher name is made up from the package; startGame reaches it through the MAIN and
        // LAUNCHER filter added below, not by this name.
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }
}
