package com.example.xykjsdk;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	public static String getNowTimeStamp() {
		String nowTimeStamp = String
				.valueOf(System.currentTimeMillis() / 1000);
		return nowTimeStamp;
	}

	public static String TimeStamp2Date(String timestampString, String formats) {
		String formatss = "yyyy-MM-dd HH:mm:ss";
		if (TextUtils.isEmpty(formats))
			formats = formatss;
		Long timestamp = Long.parseLong(timestampString) * 1000;
		String date = new SimpleDateFormat(formats, Locale.CHINA)
				.format(new Date(timestamp));
		return date;
	}

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	@SuppressLint("SimpleDateFormat")
	public static String DateNow() {
		String formate = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sDateFormat = new SimpleDateFormat(formate);
		String date = sDateFormat.format(new java.util.Date());
		return date;
	}

}
