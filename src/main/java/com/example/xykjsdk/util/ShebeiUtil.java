/*
 * Returns the device's Settings.Secure.ANDROID_ID and turns null into "", so callers always get a
 * string.
 */
package com.example.xykjsdk.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识（ANDROID_ID）
 */
public class ShebeiUtil {

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
