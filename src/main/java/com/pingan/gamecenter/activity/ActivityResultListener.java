/*
 * Callback contract for handing an activity's request code, result code and data to a listener.
 */
package com.pingan.gamecenter.activity;

import android.content.Intent;

public interface ActivityResultListener {
	public void onResult(int requestCode, int resultCode, Intent data);
}
