/*
 * Decodes Base64 text to bytes; malformed input makes android.util.Base64 throw
 * IllegalArgumentException.
 */
package sdk.newsdk.com.juhesdk.util;

import android.util.Base64;

public class Base64Decoder {

    public static byte[] decodeToBytes(String input) {
        return Base64.decode(input, Base64.DEFAULT);
    }
}
