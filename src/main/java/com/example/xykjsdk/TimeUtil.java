/*
 * Produces Unix timestamps in seconds as strings and turns them, or the current time, into
 * formatted date text.
 */
package com.example.xykjsdk;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/**
	 * Whole seconds, truncated: 1500 ms gives "1".
	 */
	public static String getNowTimeStamp() {
		return String
				.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String TimeStamp2Date(String timestampString, String format) {
		String defaultFormat = "yyyy-MM-dd HH:mm:ss";
		if (TextUtils.isEmpty(format))
			format = defaultFormat;
		// Input is seconds, scaled to milliseconds. A non-numeric string throws
		// NumberFormatException.
		Long timestamp = Long.parseLong(timestampString) * 1000;
		return new SimpleDateFormat(format, Locale.CHINA)
				.format(new Date(timestamp));
	}

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	@SuppressLint("SimpleDateFormat")
	public static String DateNow() {
		String formate = "yyyy-MM-dd HH:mm:ss";
		// Uses the device's default locale, unlike TimeStamp2Date, which fixes Locale.CHINA.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(formate);
		return sDateFormat.format(new java.util.Date());
	}

}
