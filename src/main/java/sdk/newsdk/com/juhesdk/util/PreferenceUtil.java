/*
 * Stores strings in the private SharedPreferences file "juhesdk", so its keys cannot clash with
 * those in the "xykjsdk" file. Reads return the caller's default for a missing key, and writes use
 * apply.
 */
package sdk.newsdk.com.juhesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聚合SDK的本地存储
 */
public class PreferenceUtil {

    private static final String NAME = "juhesdk";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }
}
