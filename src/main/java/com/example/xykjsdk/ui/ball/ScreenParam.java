/*
 * Lazily builds one shared ScreenParam whose width and height are read from the system display
 * metrics on the first getInstance call. They are not read again, so later changes such as a
 * rotation do not reach them.
 */
package com.example.xykjsdk.ui.ball;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕宽高（像素）
 */
public class ScreenParam {
	private static ScreenParam instance;
	public int width;
	public int height;

	private ScreenParam() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	public static ScreenParam getInstance() {
		if (instance == null) {
			instance = new ScreenParam();
		}
		return instance;
	}
}
