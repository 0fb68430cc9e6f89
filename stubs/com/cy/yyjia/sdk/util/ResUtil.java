/*
 * Stand-in for the channel SDK com.cy.yyjia.sdk (a sign-in and billing service, not rebuilt here):
 * its resources looked up by name in the app's package.
 */
package com.cy.yyjia.sdk.util;

import android.content.Context;

public class ResUtil {

    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static String getString(Context context, String name) {
        return context.getString(get(context, name, "string"));
    }
}
