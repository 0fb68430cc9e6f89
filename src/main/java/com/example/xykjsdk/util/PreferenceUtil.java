/*
 * Reads and writes the private SharedPreferences file "xykjsdk". Each call fetches the file again
 * through the given context. Writes use apply, so a new value is readable at once while the disk
 * write happens later.
 */
package com.example.xykjsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储（会话、配置）；没有存过的字符串为 ""，整数为 0
 */
public class PreferenceUtil {

	private static final String NAME = "xykjsdk";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		return sp(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).apply();
	}

	public static int getInt(Context context, String key) {
		return sp(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).apply();
	}

	/**
	 * After a key is removed, getString gives "" and getInt gives 0, exactly as for a key that was
	 * never written.
	 */
	public static void removeKey(Context context, String key) {
		sp(context).edit().remove(key).apply();
	}
}
