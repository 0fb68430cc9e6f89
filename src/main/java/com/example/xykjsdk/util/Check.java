/*
 * isFastClick returns true only when 1000 ms or more have passed since its previous call, and
 * rejected calls also count as a previous call. For example, calls at 0, 600 and 1200 ms give
 * true, false and false.
 */
package com.example.xykjsdk.util;

/**
 * 防止重复点击：距上次点击不到 1 秒时返回 false
 */
public class Check {

	private static final long MIN_CLICK_DELAY_TIME = 1000;
	private static long lastClickTime;

	public static boolean isFastClick() {
		long now = System.currentTimeMillis();
		boolean clickAllowed = now - lastClickTime >= MIN_CLICK_DELAY_TIME;
		lastClickTime = now;
		return clickAllowed;
	}
}
