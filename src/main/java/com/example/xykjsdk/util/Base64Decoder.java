/*
 * Decodes Base64 text into raw bytes using android.util.Base64 with DEFAULT flags.
 */
package com.example.xykjsdk.util;

import android.util.Base64;

public class Base64Decoder {

	public static byte[] decodeToBytes(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}
}
