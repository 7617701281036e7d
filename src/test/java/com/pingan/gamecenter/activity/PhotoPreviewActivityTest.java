/*
 * Robolectric tests for PhotoPreviewActivity, the avatar flow the hall page opens after a login.
 * Before each test a fake media provider is registered to answer the platform's lookup of the
 * camera file, storage is mounted and permissions are granted. The test plays the camera, the
 * gallery and the crop screen itself: it writes a small JPEG to the Uri each request names and
 * delivers RESULT_OK, then waits for the upload to finish the screen. It covers the camera path,
 * the gallery path, and a gallery pick delivered after the screen was recreated.
 */
package com.pingan.gamecenter.activity;

import static com.pingan.gamecenter.activity.ScreenSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.pingan.game.deepseaglory.HallTestSupport;
import com.pingan.game.deepseaglory.activity.MainActivity;
import com.pingan.gamecenter.js.GameCenterJavaScriptInterface;
import com.pingan.gamecenter.manager.GameUserManager;
import com.pingan.jkframe.util.FileUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Avatar: a picture taken or picked (also past a recreated screen), cropped by the system, uploaded; the page gets the icons. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {

    /** The media scanner: the platform asks it for a content Uri of the camera's output file. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Returns the file Uri of the path passed as arg, under EXTRA_STREAM.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * Nothing else of the provider is used, so these methods return empty results.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Rule
    public final ExternalResource server = server();

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the provider under the "media" authority, the one MediaStore uses.
        Robolectric.buildContentProvider(MediaScanner.class).create("media");
        // Granted up front; any permission request the screen still makes is skipped by
        // nextForResult.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Writes a 40 × 30 JPEG at quality 90; the Uri must be a file Uri, since only its path is
     * used.
     */
    private static void writePicture(Uri uri) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(uri.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Answers the system crop screen by writing its output file, then waits for the upload. */
    private static void crop(PhotoPreviewActivity photo, Uri source) throws Exception {
        // The crop is the next request after the picture is delivered.
        ShadowActivity.IntentForResult crop = nextForResult(photo);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop input must be the picture that was just taken or picked.
        assertEquals(source, crop.intent.getData());
        // Writes the cropped output where the crop request asked for it.
        writePicture((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Delivering RESULT_OK makes the screen upload the crop; the screen finishes once the
        // upload is done.
        shadowOf(photo).receiveResult(crop.intent, Activity.RESULT_OK, null);
        HallTestSupport.idleUntil(photo::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
    }

    @Test
    public void takenOrPickedPictureBecomesTheAvatar() throws Exception {
        MainActivity main = HallTestSupport.startHall();
        WebView web = HallTestSupport.webView(main);
        GameCenterJavaScriptInterface js = pageJs(web);
        // Login is opened from the page first, so the photo request runs for a logged-in user.
        js.requestLogin();
        logIn(main);

        js.photo();
        ShadowActivity.IntentForResult started = nextForResult(main);
        // The photo request uses request code 1003.
        assertEquals(1003, started.requestCode);
        PhotoPreviewActivity photo = Robolectric.buildActivity(PhotoPreviewActivity.class, started.intent).setup().get();
        // The screen opens the camera for a result as soon as it is set up.
        ShadowActivity.IntentForResult camera = nextForResult(photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri taken = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file must exist before the result arrives, because the screen hands it on to the
        // crop.
        writePicture(taken);
        shadowOf(photo).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(photo, taken);
        // The hall passes the uploaded icon URLs to the page's photo callback.
        returnResult(main, started, photo);
        assertEquals("javascript:if(typeof(PAG_CALLBACK_photo)!='undefined'){PAG_CALLBACK_photo({\"small\":"
                + "\"http://127.0.0.1:18080/icon/10001_s.gif\",\"big\":\"http://127.0.0.1:18080/icon/10001.gif\"});};",
                shadowOf(web).getLastLoadedUrl());

        // Clearing the icons makes the next assertion depend on a new upload.
        GameUserManager.INSTANCE.clearUserIcon();
        js.album();
        started = nextForResult(main);
        PhotoPreviewActivity pick = Robolectric.buildActivity(PhotoPreviewActivity.class, started.intent).setup().get();
        ShadowActivity.IntentForResult gallery = nextForResult(pick);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // A file in the app's temp directory serves as the picked picture.
        Uri picked = Uri.fromFile(new File(FileUtil.getTempDirectory(), "picked.jpg"));
        writePicture(picked);
        // The pick result carries the picture's Uri as its data.
        shadowOf(pick).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        crop(pick, picked);
        assertTrue(GameUserManager.INSTANCE.getUser().getIcons().get("big").endsWith("/icon/10001.gif"));

        // the screen is recreated while the gallery is open
        GameUserManager.INSTANCE.clearUserIcon();
        js.album();
        // The controller is kept so the screen can be recreated.
        ActivityController<PhotoPreviewActivity> again = Robolectric.buildActivity(PhotoPreviewActivity.class,
                nextForResult(main).intent).setup();
        gallery = nextForResult(again.get());
        // The screen is destroyed and rebuilt from saved state while the gallery request is still
        // outstanding.
        again.recreate();
        // The result goes to the new instance, which must still carry the pick on to the crop.
        shadowOf(again.get()).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        crop(again.get(), picked);
        assertTrue(GameUserManager.INSTANCE.getUser().getIcons().get("big").endsWith("/icon/10001.gif"));
    }
}
