/*
 * Wrapper holding one DeviceInfo snapshot of the host app and device. initDeviceInfo fills it from
 * the PackageManager and from the static getters of com.pingan.gamecenter.util.DeviceInfo.
 */
package com.pingan.gamecenter.data;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 设备信息，整体转成 JSON 交给页面（PAG_JS.getDeviceInfo）。
 */
public class DeviceInfoBean {

    private DeviceInfo deviceInfo;

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * This nested class has the same simple name as com.pingan.gamecenter.util.DeviceInfo, which
     * is why that class is always written fully qualified below.
     */
    public static class DeviceInfo {
        private String packageName;
        private String versionName;
        private int versionCode;
        private String deviceId;
        private String imei;
        private String brand;
        private String model;
        private String osVersion;
        private String language;
        private int screenWidth;
        private int screenHeight;

        /**
         * 读取 activity 所在应用与设备的信息填入 info。没有 READ_PHONE_STATE 权限时 imei 为空串。
         */
        public void initDeviceInfo(DeviceInfo info, Activity activity) {
            info.packageName = activity.getPackageName();
            try {
                // Flags 0 asks only for the basic package fields, which include versionName and
                // versionCode.
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(info.packageName, 0);
                info.versionName = packageInfo.versionName;
                // If the lookup throws, versionName stays null and versionCode stays 0.
                info.versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // 自身包名总能找到
            }
            info.deviceId = com.pingan.gamecenter.util.DeviceInfo.getDeviceId(activity);
            info.imei = com.pingan.gamecenter.util.DeviceInfo.getImei(activity);
            info.brand = com.pingan.gamecenter.util.DeviceInfo.getBrand();
            info.model = com.pingan.gamecenter.util.DeviceInfo.getModel();
            info.osVersion = com.pingan.gamecenter.util.DeviceInfo.getOsVersion();
            info.language = com.pingan.gamecenter.util.DeviceInfo.getLanguage(activity);
            // The array must hold at least two entries: index 0 is taken as width and index 1 as
            // height.
            int[] size = com.pingan.gamecenter.util.DeviceInfo.getScreenSize(activity);
            info.screenWidth = size[0];
            info.screenHeight = size[1];
        }

        public String getPackageName() {
            return packageName;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }
}
