/*
 * Generates picture captchas. createBitmap picks a new random four-character code, stores it and
 * draws it on a 120×48 bitmap with three noise lines. getCode returns the stored code, or null
 * before the first bitmap. getInstance shares one instance, so a code read through it belongs to
 * the latest bitmap that instance drew.
 */
package com.example.xykjsdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：createBitmap() 生成新的随机码并画出，getCode() 取当前的码
 */
public class Code {

	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int LENGTH = 4, WIDTH = 120, HEIGHT = 48, FONT_SIZE = 32, LINES = 3;
	private static Code instance;

	private final Random random = new Random();
	private String code;

	public static Code getInstance() {
		if (instance == null) {
			instance = new Code();
		}
		return instance;
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(FONT_SIZE);
		paint.setFakeBoldText(true);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(darkColor());
			// Character i is drawn at x = 8 + 27·i plus 0 to 5, with its baseline at 36 plus 0 to
			// 5. The fourth character starts at x 94 at most, which leaves room inside the
			// 120-pixel width.
			canvas.drawText(String.valueOf(code.charAt(i)), 8 + i * 27 + random.nextInt(6), 36 + random.nextInt(6), paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINES; i++) {
			paint.setColor(darkColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private int darkColor() {
		// Each channel lies in 0 to 149, so text and lines stay darker than the (238, 238, 238)
		// background.
		return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
	}
}
