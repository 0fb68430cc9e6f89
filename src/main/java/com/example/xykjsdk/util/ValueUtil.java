/*
 * Checks whether a string is empty; null counts as empty, while whitespace does not.
 */
package com.example.xykjsdk.util;

public class ValueUtil {

	public static boolean isStrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isStrNotEmpty(String str) {
		return !isStrEmpty(str);
	}
}
