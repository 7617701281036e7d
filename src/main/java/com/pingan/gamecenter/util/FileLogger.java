/*
 * Writes debug messages to logcat and to a text file on external storage when the app's debug flag
 * is on. log tags each message and passes it to writeToFile, which appends a timestamped entry to
 * myLog.txt in a directory at the storage root. The file is written only when PermissionUtil has a
 * current activity holding WRITE_EXTERNAL_STORAGE and storage is mounted; otherwise only logcat
 * gets the message.
 */
package com.pingan.gamecenter.util;

import android.Manifest;
import android.os.Environment;
import android.util.Log;

import com.pingan.gamecenter.url.GameUrl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件记录器
 * <p>
 * 用于在手机SD卡的指定目录下生成一个myLog.txt文件
 * 
 *
 */
public class FileLogger {

	/**
	 * Read once when the class loads, so a later change of the debug flag does not switch logging
	 * on or off.
	 */
	private static final boolean logEnabled= GameUrl.getInstance().isDebug();
	
	public static void log(String msg) {
		if(logEnabled){
			String tag="myLog";
			Log.e(tag,msg);
			writeToFile(tag,msg, "com.pingan.deepseaglory.log");
		}
	}
	/**
	 * 将日志信息写到文本中
	 * 
	 * @param   tag 日志标签
	 * @param   msg  日志信息
	 * @param   directory 目录名
	 */
	private synchronized static  void writeToFile(String tag,String msg,String directory) {
		// The method is synchronized so that entries from different threads are not interleaved in
		// the file.
		boolean isPermission = false;

		// Without a current activity the permission counts as missing and nothing is written.
		if (PermissionUtil.currentActivity != null) {
			isPermission = PermissionUtil.hasPermissions(PermissionUtil.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (isPermission && Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// log文件的目录:"/com.pingan.deepseaglory.log"
			File sdCardDir = Environment.getExternalStorageDirectory();
			File logDirectory = new File(sdCardDir, directory);
			if (!logDirectory.exists()) {
				// mkdir creates only this single directory level, directly under the storage root.
				logDirectory.mkdir();
			}
			File txtFile=new File(logDirectory,"myLog.txt");
			if(!txtFile.exists()){
				try {
					txtFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			try {
				FileWriter fw = new FileWriter(txtFile, true);
				PrintWriter writer = new PrintWriter(fw);
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				writer.print("\n");
				// Each entry sits on its own line between line breaks, as "yyyy-MM-dd
				// HH:mm:ss:myLog: message".
				writer.print(df.format(new Date())+":"+tag+": "+msg);
				writer.print("\n");
				writer.flush();
				writer.close();
				fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
