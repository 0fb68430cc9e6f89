/*
 * Stand-in for the channel SDK com.cy.yyjia.sdk (a sign-in and billing service, not rebuilt here):
 * its log helper.
 */
package com.cy.yyjia.sdk.util;

import android.util.Log;

public class LogUtil {

    public static void log(String msg) {
        Log.d("yyjsdk", msg);
    }
}
