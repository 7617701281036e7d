/*
 * Checks and requests Android runtime permissions, then carries on with whatever feature asked for
 * them once the system returns a result. Before requesting, callers store the details of their
 * task in the public static fields: target paths, request codes, select ids or game download data.
 * They then pass the activity's result callback to onRequestPermissionsResult, which switches on
 * the request code and reads those fields to start album picking, camera capture, speech input or
 * a download. Below API 23 every check reports success and no dialog is shown.
 * requestAllPermissions asks for the fixed startup set under code 0, whose result sets up storage
 * and device info. The fields are static and shared, so a later caller overwrites an earlier one's
 * values.
 */
package com.pingan.gamecenter.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.pingan.gamecenter.activity.BaseWebActivity;
import com.pingan.gamecenter.activity.PhotoPreviewActivity;
import com.pingan.gamecenter.data.DeviceInfoBean;
import com.pingan.gamecenter.manager.GamePackageManager;
import com.pingan.jkframe.util.StorageUtil;
import com.pingan.jkframe.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    public static float imageRotationDegrees = 90;
    /**
     * Used as the download URL when request code 13 is granted.
     */
    public static String appDownloadUrl = "";
    //跳转相册的activity
    public static Activity currentActivity = null;
    //相册选图使用的路径
    public static String selectedPhotoPath = "";
    //拍照使用的路径
    public static String cameraPhotoPath = "";

    //专门给意见反馈使用的
    public static String albumFeedbackPath = "";
    /**
     * Stays -1 until a feedback screen sets it, and case 16 does not open the picker while it is
     * -1; the value is passed on so the picked image returns to that screen.
     */
    public static int albumFeedbackRequestCode = -1;
    public static String photoFeedbackPath = "";
    /**
     * Passed to startCapture by case 17 together with photoFeedbackPath.
     */
    public static int photoFeedbackRequestCode = -1;

    //专门给积分墙使用的
    public static String integralAlbumPath = "";
    /**
     * Used together with integralAlbumSelectId and integralAlbumPath by case 18, which does
     * nothing while this is -1.
     */
    public static int integralAlbumRequestCode = -1;
    public static int integralAlbumSelectId = -1;
    public static String integralPhotoPath = "";
    /**
     * Used together with integralPhotoSelectId and integralPhotoPath by case 19, which does
     * nothing while this is -1.
     */
    public static int integralPhotoRequestCode = -1;
    public static int integralPhotoSelectId = -1;
    /**
     * Must be assigned before a code 0 result grants phone state, because that branch stores
     * freshly read device info into it.
     */
    public static DeviceInfoBean deviceInfoBean;

    //专门给手动下载游戏使用的
    public static String gamePackageName = "";
    /**
     * Case 20 downloads only when gameVersionCode is not -1 and gameDownloadSource is not empty;
     * gamePackageName and gameTitle are passed on without any check.
     */
    public static String gameTitle = "";
    public static String gameDownloadSource = "";
    public static int gameVersionCode = -1;

    /**
     * Five permissions asked for at startup under request code 0; the trailing comma adds no
     * element.
     */
    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,};

    /**
     * Runtime permission prompts exist only from API 23 (M); on older versions permissions are
     * granted at install time.
     */
    private static boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns the denied permissions found in {@code permissions}, or null if there are none
     */
    public static List<String> getDeniedPermissions(Activity context, String... permissions) {
        // Returning null here as well means null stands for "nothing to request", not for "every
        // permission was checked and granted".
        if (!isRuntimePermissionSupported()) {
            return null;
        }
        List<String> deniedList = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        // An empty list becomes null, so callers test only for null; for example, if every
        // permission is granted the result is null.
        return deniedList.isEmpty() ? null : deniedList;
    }

    /**
     * Checks a given array of permissions to see whether permission is granted
     */
    public static boolean hasPermissions(Activity context, String... permissions) {
        // On pre-M devices permissions are granted at install, so this reports success without
        // checking.
        if (!isRuntimePermissionSupported()) {
            return true;
        }
        for (String permission : permissions) {
            // Returns on the first denied permission without checking the rest.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true for no runtime permission checks below API 23 or when all permissions are granted,
     * false if runtime permission granting is needed and an actual request will be made.
     */
    public static boolean requestPermissionsIfNeeded(Activity context, int permissionRequestCode, String... permissions) {
        if (!isRuntimePermissionSupported()) {
            return true;
        }
        if (!hasPermissions(context, permissions)) {
            // Only the denied subset is requested: asking for CAMERA and READ_EXTERNAL_STORAGE
            // while storage is already granted shows a dialog for CAMERA alone, and the answer
            // comes back later through onRequestPermissionsResult with the same request code.
            List<String> deniedPermissions = getDeniedPermissions(context, permissions);
            if (null != deniedPermissions) {
                ActivityCompat.requestPermissions(context, deniedPermissions.toArray(new String[deniedPermissions.size()]), permissionRequestCode);
            }
            // Returns false while the request is still pending, so the caller should wait for the
            // result callback instead of going ahead.
            return false;
        }
        return true;
    }

    /**
     * 处理各请求码的权限申请结果
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, final Activity activity) {
        // Request codes are the ones callers passed to requestPermissionsIfNeeded, plus 0 from
        // requestAllPermissions; any other code falls to default and does nothing.
        switch (requestCode) {
            case 0: // all permissions
                // The two arrays are parallel, so index i of grantResults is the answer for
                // permissions[i].
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    // Either storage permission being granted sets up storage, so if both are
                    // granted initStorage runs twice.
                    if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            StorageUtil.initStorage();
                        }
                    }
                    if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            if (activity != null) {
                                // Device info is rebuilt now that phone state can be read, and it
                                // replaces whatever deviceInfoBean held.
                                DeviceInfoBean.DeviceInfo deviceInfo = new DeviceInfoBean.DeviceInfo();
                                deviceInfo.initDeviceInfo(deviceInfo, activity);
                                deviceInfoBean.setDeviceInfo(deviceInfo);
                            }
                        }
                    }
                    if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            // nothing to set up for location
                        }
                    }
                    if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            // nothing to set up for location
                        }
                    }
                }
                break;
            case 2: // phone
                FileLogger.log("PermissionUtil:电话权限询问框回调");
                break;
            case 3: // location
                // Only the first result is checked, so the request for this code should hold a
                // single permission; an empty array, as when the dialog is cancelled, counts as
                // denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // granted: nothing more to do
                } else {
                    ToastUtil.show(activity, "此功能请打开定位权限！");
                }
                break;
            case 7: // record audio
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The activity is cast to BaseWebActivity to start speech input, so only that
                    // kind of activity should request code 7.
                    if (null != activity) {
                        ((BaseWebActivity) activity).onStartSpeech();
                    }
                } else {
                    ToastUtil.show(activity, "使用此功能请打开录音权限！");
                }
                break;
            case 11: // album
                FileLogger.log("PermissionUtil:上传头像--相册--询问框回调");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (null != activity) {
                        FileLogger.log("PermissionUtil:上传头像--相册--询问框回调允许");
                        // This overload takes no path, unlike case 14, which passes
                        // selectedPhotoPath.
                        PhotoPreviewActivity.startPicking(activity);
                    } else {
                        FileLogger.log("PermissionUtil:CODE_ALBUM---activity为空");
                    }
                } else {
                    ToastUtil.show(activity, "使用此功能请打开操作SD卡权限！");
                }
                break;
            case 12: // photo
                if (null != activity) {
                    // Both permissions are checked again instead of reading grantResults, so
                    // capture starts only when storage read and camera are both granted, whichever
                    // of them this request covered.
                    if (hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                        PhotoPreviewActivity.startCapture(activity);
                    } else {
                        ToastUtil.show(activity, "使用此功能请打开操作SD卡权限和相机权限！");
                    }
                } else {
                    FileLogger.log("PermissionUtil:CODE_PHOTO---activity为空");
                }
                break;
            case 13: // download
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (null != activity) {
                        // Downloads this app's own package, at the version installed now, with
                        // source "GameHall" and the static appDownloadUrl.
                        GamePackageManager.INSTANCE.downloadGame(activity, new GamePackageManager.DownLoadGameInfo(activity.getPackageName(), GamePackageManager.INSTANCE.getGameVersion(activity, activity.getPackageName()), "GameHall", appDownloadUrl));
                    }
                } else {
                    ToastUtil.show(activity, "使用此功能请打开操作SD卡权限！");
                }
                break;
            case 14: // select album
                if (null != activity) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Reads selectedPhotoPath, which the caller has to set before requesting
                        // code 14.
                        PhotoPreviewActivity.startPicking(activity, selectedPhotoPath);
                    } else {
                        ToastUtil.show(activity, "使用此功能请打开操作SD卡权限！");
                    }
                } else {
                    FileLogger.log("PermissionUtil:CODE_SELECTALBUM---activity为空");
                }
                break;
            case 15: // select photo
                if (null != activity) {
                    if (hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                        // Reads cameraPhotoPath, which the caller has to set before requesting
                        // code 15.
                        PhotoPreviewActivity.startCapture(activity, cameraPhotoPath);
                    } else {
                        ToastUtil.show(activity, "使用此功能请打开操作SD卡权限和相机权限！");
                    }
                } else {
                    FileLogger.log("PermissionUtil:CODE_SELECTPHOTO---activity为空");
                }
                break;
            case 16: // select album for feedback
                if (null != activity) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (null != activity) {
                            if (albumFeedbackRequestCode != -1) {
                                PhotoPreviewActivity.startPicking(activity, albumFeedbackRequestCode, albumFeedbackPath);
                            }
                        }
                    } else {
                        ToastUtil.show(activity, "使用此功能请打开操作SD卡权限！");
                    }
                } else {
                    FileLogger.log("PermissionUtil:CODE_SELECTALBUMFORFEEDBACK---activity为空");
                }
                break;
            case 17: // select photo for feedback
                if (null != activity) {
                    if (hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                        PhotoPreviewActivity.startCapture(activity, photoFeedbackRequestCode, photoFeedbackPath);
                    } else {
                        ToastUtil.show(activity, "使用此功能请打开操作SD卡权限和相机权限！");
                    }
                } else {
                    FileLogger.log("PermissionUtil:CODE_SELECTPHOTOFORFEEDBACK---activity为空");
                }
                break;
            case 18: // select album for integral wall
                if (null != activity) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (null != activity) {
                            if (integralAlbumRequestCode != -1) {
                                // The select id is passed on with the request code so the screen
                                // that set them can tell which slot the picked image is for.
                                PhotoPreviewActivity.startPicking(activity, integralAlbumRequestCode, integralAlbumSelectId, integralAlbumPath);
                            }
                        }
                    } else {
                        ToastUtil.show(activity, "使用此功能请打开操作SD卡权限！");
                    }
                } else {
                    FileLogger.log("PermissionUtil:CODE_SELECTALBUMFORINTEGRALWALL---activity为空");
                }
                break;
            case 19: // select photo for integral wall
                if (null != activity) {
                    if (hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                        if (integralPhotoRequestCode != -1) {
                            PhotoPreviewActivity.startCapture(activity, integralPhotoRequestCode, integralPhotoSelectId, integralPhotoPath);
                        }
                    } else {
                        ToastUtil.show(activity, "使用此功能请打开操作SD卡权限和相机权限！");
                    }
                } else {
                    FileLogger.log("PermissionUtil:CODE_SELECTPHOTOFORINTEGRALWALL---activity为空");
                }
                break;
            case 20: // manual download
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The download needs both a version code and a source that were set before the
                    // request; otherwise the failure is only logged.
                    if (null != activity && gameVersionCode != -1 && !"".equals(gameDownloadSource)) {
                        GamePackageManager.INSTANCE.downloadGame(activity, new GamePackageManager.DownLoadGameInfo(gamePackageName, gameVersionCode, gameTitle, gameDownloadSource));
                    } else {
                        FileLogger.log("PermissionUtil:参数有误，无法下载游戏");
                    }
                } else {
                    ToastUtil.show(activity, "使用此功能请打开操作SD卡权限！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 申请应用的所有权限
     */
    public static void requestAllPermissions(Activity activity) {
        // Same API 23 gate as isRuntimePermissionSupported; without it, the direct
        // checkSelfPermission call below would not exist on older platforms.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> deniedPermissions = new ArrayList<String>();
        for (String permission : requiredPermissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        if (!deniedPermissions.isEmpty()) {
            // Code 0 sends the answer to the first case of onRequestPermissionsResult, which sets
            // up storage and device info for each granted permission.
            ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), 0);
        }
    }

}
