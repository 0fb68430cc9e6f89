/*
 * Stand-in for the channel SDK com.cy.yyjia.sdk (a sign-in and billing service, not rebuilt here):
 * its store of the signed-in account; storing an account starts a new session for it.
 */
package com.cy.yyjia.sdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AccountPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("yyj_sdk_account", Context.MODE_PRIVATE);
    }

    public static void setLoginAccount(Context context, String account) {
        prefs(context).edit().putString("login_account", account)
                .putString("session_id", UUID.randomUUID().toString().replace("-", "")).apply();
    }

    public static String getLoginAccount(Context context) {
        return prefs(context).getString("login_account", "");
    }

    public static String getSessionId(Context context) {
        return prefs(context).getString("session_id", "");
    }

    public static void clear(Context context) {
        prefs(context).edit().remove("login_account").remove("session_id").apply();
    }
}
