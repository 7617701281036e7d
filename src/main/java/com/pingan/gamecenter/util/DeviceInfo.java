/*
 * Collects device and network facts as strings, mostly returning an empty string when a permission
 * is missing, a value is blank or a system call throws. The device ID is the one stateful value:
 * getDeviceId reads it from shared preferences, then from device.txt on external storage, and only
 * otherwise builds it from the IMEI or from generateRandomDeviceId, after which it saves the
 * result in both places so later calls return the same value. The other getters query Build,
 * TelephonyManager, ConnectivityManager, WifiManager or WindowManager on each call and keep no
 * state. isEmpty is the shared blank test and also counts the text "null" as empty.
 */
package com.pingan.gamecenter.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pingan.gamecenter.manager.SharedPreferencesManager;
import com.pingan.jkframe.util.LogUtil;
import com.pingan.jkframe.util.StorageUtil;
import com.pingan.jkframe.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

public class DeviceInfo {

	/**
	 * 
	 * 终端ID
	 * 
	 * 规则：取IMEI，不足15位，用0在前面补齐;IMEI超过15位时，取前15位。
	 * 
	 * 如果IMEI小于6位，那么终端ID用随机生成的IMEI码 SharedPreferences
	 */
	public static String getDeviceId(Context context) {
		// The value cached in preferences wins over everything else, so once any ID is saved, a
		// changed IMEI or file no longer affects the result.
		SharedPreferences sp = SharedPreferencesManager.INSTANCE.getSharedPreferences();
		String deviceId = sp.getString("deviceId", "");
		if (!StringUtil.isEmpty(deviceId)) {
			return deviceId;
		} else {
			// 是否有读写SD卡的权限
			boolean isPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
			// Reading device.txt lets an ID outlive cleared app data while external storage is
			// readable; an ID found here is returned without being put back into preferences, so
			// later calls read the file again.
			if (isPermission && StorageUtil.isSdCardAvailable()) {

				File file = new File(StorageUtil.getSdCardDirectory(), "device.txt");
				if (file.exists()) {
					FileReader fr = null;
					BufferedReader br = null;
					try {
						StringBuffer sb = new StringBuffer("");
						fr = new FileReader(file);
						br = new BufferedReader(fr);
						String fileDeviceId = br.readLine();
						// All lines of the file are joined with no separator, so an ID spread over
						// several lines comes back as one string.
						while (fileDeviceId != null) {
							sb.append(fileDeviceId);
							fileDeviceId = br.readLine();
						}
						fileDeviceId = sb.toString();
						br.close();
						fr.close();

						// An empty file falls through to the IMEI path below, just as a read
						// failure does.
						if (!StringUtil.isEmpty(fileDeviceId)) {
							return fileDeviceId;
						}

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			String imei = getImei(context);
			// An IMEI shorter than 6 characters, or an empty one because READ_PHONE_STATE is
			// denied, is replaced by a random ID.
			if (!StringUtil.isEmpty(imei) && imei.length() >= 6) {
				if (imei.length() < 15) {
					StringBuilder sb = new StringBuilder(imei);
					// Left-pads with '0' until the length is 15; e.g. "12345678" gets seven zeros
					// and becomes "000000012345678". The loop ends because the length is below 15
					// on entry and grows by one each pass.
					while (true) {
						sb.insert(0, 0);
						if (sb.toString().length() == 15) {
							imei = sb.toString();
							break;
						}
					}

				} else if (imei.length() > 15) {
					imei = imei.substring(0, 15);
				}
				deviceId = imei;
			} else {
				deviceId = generateRandomDeviceId(context);
			}

			// commit() writes synchronously, so the ID is stored in preferences before this method
			// returns.
			SharedPreferencesManager.INSTANCE.getSharedPreferences().edit().putString("deviceId", deviceId).commit();

			if (isPermission && StorageUtil.isSdCardAvailable()) {
				File file = new File(StorageUtil.getSdCardDirectory(), "device.txt");
				try {
					if (!file.exists()) {
						file.createNewFile();
					}
					// Append mode adds the ID after any text already in the file; when the file
					// was missing or empty, the ID becomes its whole content.
					FileWriter fw = new FileWriter(file, true);
					PrintWriter writer = new PrintWriter(fw);
					writer.print(deviceId);
					writer.flush();
					writer.close();
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return deviceId;
	}

	/**
	 * 品牌
	 */
	public static String getBrand() {
		String brand = Build.BRAND;
		// Blank values, or the text "null", from Build are turned into "".
		if (!isEmpty(brand)) {
			return brand;
		}
		return "";
	}

	/**
	 * 手机终端类型名称
	 * 
	 * 手机型号规格
	 */
	public static String getModel() {
		String model = Build.MODEL;
		if (!isEmpty(model)) {
			return model;
		}
		return "";
	}

	/**
	 * 当前时间
	 * 
	 * 格式：z yyyy-MM-dd HH:mm:ss EEE，时区GMT+8
	 */
	public static String getCurrentTime() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"z yyyy-MM-dd HH:mm:ss EEE");
		// The time is always formatted in GMT+8, whatever the device's own zone; the leading "z"
		// in the pattern prints that zone's name before the date.
		TimeZone localTime = TimeZone.getTimeZone("GMT+8");
		formatter.setTimeZone(localTime);
		return formatter.format(currentTime);
	}

	/**
	 * IMEI 使用READ_PHONE_STATE权限
	 * 
	 * 移动设备识别码（International Mobile Equipment Identity）
	 */
	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {

		boolean isPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
		if (isPermission) {

			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// 获取IMEI码
			String imei = "";
			try {
				// From Android O on getImei() is used, older versions use getDeviceId(); any
				// exception, such as a SecurityException, is printed and gives "".
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					imei = telephonyManager.getImei();
				} else {
					imei = telephonyManager.getDeviceId();
				}
				if (!isEmpty(imei)) {
					return imei;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return "";
	}

	/**
	 * IMSI
	 * 
	 * 国际移动用户识别码（International Mobile SubscriberIdentity）
	 */
	public static String getSubscriberId(Context context) {

		boolean isPermission = ContextCompat.checkSelfPermission(context,
				Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
		if (isPermission) {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// 获取IMSI码
			String imsi = "";
			try {
				// Returns "" when the permission is missing, the IMSI is blank or the call throws.
				imsi = telephonyManager.getSubscriberId();
				if (!isEmpty(imsi)) {
					return imsi;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return "";
	}

	/**
	 * 基站信息。
	 * <p>
	 * 返回格式：[MCC,MNC,LAC(CDMA为网络ID),CELLID(CDMA为基站ID),邻近基站数]
	 */
	public static String getCellSiteInfo(Context context) {
		boolean isPermission = ContextCompat.checkSelfPermission(context,
				Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		if (isPermission) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = tm.getNetworkOperator();
			try {
				// The operator string is the three-digit MCC followed by the MNC; e.g. "46001"
				// gives mcc 460 and mnc 1. A shorter or non-numeric value throws, which is logged
				// below and gives "".
				if (operator != null && !"".equals(operator)) {
					int mcc = Integer.parseInt(operator.substring(0, 3));
					int mnc = Integer.parseInt(operator.substring(3));
					int cellid = 0;
					int phoneType = tm.getPhoneType();
					int lac = 0;
					// Only CDMA and GSM phones fill lac and cellid; for other phone types, or a
					// location of another class, both stay 0 and the string is still returned.
					if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
						CellLocation location = tm.getCellLocation();
						if (location == null) {
							return "";
						}

						CdmaCellLocation cdmaLocation = null;
						if (location instanceof CdmaCellLocation) {
							cdmaLocation = (CdmaCellLocation) location;
							lac = cdmaLocation.getNetworkId();
							cellid = cdmaLocation.getBaseStationId();
						}
					} else if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
						CellLocation location = tm.getCellLocation();

						if (location == null) {
							return "";
						}

						GsmCellLocation gsmLocation = null;
						if (location instanceof GsmCellLocation) {
							gsmLocation = (GsmCellLocation) location;
							lac = gsmLocation.getLac();
							cellid = gsmLocation.getCid();
						}

					}

					List<NeighboringCellInfo> list = tm.getNeighboringCellInfo();

					// Produces e.g. "[460,1,4321,12345,3]"; a null neighbour list counts as 0
					// neighbours.
					return "[" + mcc + "," + mnc + "," + lac + "," + cellid + "," + (list == null ? 0 : list.size()) + "]";
				}

			} catch (Exception e) {
				LogUtil.error("getBaseSiteInfo() error!", e);
			}
		}

		return "";
	}

	/**
	 * IP地址
	 */
	public static String getIpAddress2(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Only the Wi-Fi interface is consulted, so with Wi-Fi down the result is "" even when
		// mobile data is connected.
		if (wifiNetworkInfo.isConnectedOrConnecting()) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			return intToIp(wifiInfo.getIpAddress());

		}

		return "";
	}

	/**
	 * 国际化语言
	 * 
	 * 返回当前语言代码
	 */
	public static String getLanguage(Context context) {
		// Returns only the language code of the configuration's locale, such as "zh" or "en",
		// without a region.
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	/**
	 * MAC地址
	 */
	public static String getMacAddress2(Context context) {
		boolean isPermission = ContextCompat.checkSelfPermission(context,
				Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;
		if (isPermission) {

			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String macAddress = wifiInfo.getMacAddress();
			// A blank MAC, or the text "null", gives "".
			if (!isEmpty(macAddress)) {
				return macAddress;
			}
		}
		return "";
	}

	/**
	 * Android操作系統版本
	 */
	public static String getOsVersion() {
		String osVersion = Build.VERSION.RELEASE;
		if (!isEmpty(osVersion)) {
			return osVersion;
		}

		return "";
	}

	/**
	 * 如果IMEI小于6位，那么终端ID用随机生成的IMEI码
	 */
	public static String generateRandomDeviceId(Context context) {
		Random rand = new Random(System.currentTimeMillis());
		// The decimal string of nextInt() is at most 11 characters, so the padding branch runs;
		// e.g. 123456789 becomes "000000123456789".
		String deviceId = String.valueOf(Math.abs(rand.nextInt()));

		if (!StringUtil.isEmpty(deviceId)) {
			if (deviceId.length() < 15) {
				StringBuilder sb = new StringBuilder(deviceId);
				while (true) {
					sb.insert(0, 0);
					if (sb.toString().length() == 15) {
						deviceId = sb.toString();
						break;
					}
				}

			} else if (deviceId.length() > 15) {
				deviceId = deviceId.substring(0, 15);
			}
		}

		return deviceId;
	}

	/**
	 * 屏幕尺寸
	 * 
	 * @return 屏幕的宽和高
	 */
	public static int[] getScreenSize(Context context) {
		int[] scnDimension = new int[2];
		DisplayMetrics outMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		// Index 0 holds the width and index 1 the height, in pixels of the default display.
		scnDimension[0] = outMetrics.widthPixels;
		scnDimension[1] = outMetrics.heightPixels;

		return scnDimension;
	}

	/**
	 * WiFi已连接时的MAC地址
	 * 
	 * WiFi已连接或正在连接时返回WiFi连接信息中的MAC地址，否则返回空串
	 */
	public static String getConnectedWifiMac(Context context) {

		boolean isPermission = ContextCompat.checkSelfPermission(context,
				Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
		if (isPermission) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// Unlike getMacAddress2, the MAC is returned exactly as WifiInfo gives it, with no
			// isEmpty check, and this path requires ACCESS_COARSE_LOCATION.
			if (wifiNetworkInfo.isConnectedOrConnecting()) {
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				String macAddress = wifiInfo.getMacAddress();

				return macAddress;
			}

		}

		return "";
	}

	private static String intToIp(int i) {
		return ((i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF));
	}

	/**
	 * 判断是否空值
	 */
	public static boolean isEmpty(String v) {
		
		// The text "null" in any letter case counts as empty, which is why getters above map it to
		// "".
		if (null == v || v.equals("") || v.equalsIgnoreCase("null")) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否已经root
	 */
	public static boolean isRooted() {

		OutputStream internalStream = null;
		try {

			Runtime runtime = Runtime.getRuntime();
			// Returns true whenever starting "su" succeeds, destroying the process at once without
			// writing to it; only an IOException from exec, such as su not being found, gives
			// false.
			Process process = runtime.exec("su");
			internalStream = process.getOutputStream();
			process.destroy();

		} catch (IOException e) {

			e.printStackTrace();
			return false;
		}

		if (null != internalStream)
			return true;

		return false;
	}
}
