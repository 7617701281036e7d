/*
 * Loads key-value settings from the pagConfig.properties asset into a static Properties held by an
 * enum with no constants. A missing or unreadable asset only logs a warning.
 */
package com.pingan.gamecenter;

import android.content.Context;

import com.pingan.jkframe.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public enum GameCenterConfig {
	;
	private static Properties configProperties = new Properties();
	public static void loadConfig(Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open("pagConfig.properties");
			configProperties.load(in);
		} catch (IOException e) {
			LogUtil.warn("pagConfig.properties not found.");
		} finally {
			// The stream is closed in finally so it is released even when load fails; a close
			// error is ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		
	}
}
