/*
 * Resolves a resource id from its type and name inside the app's own package, using
 * Resources.getIdentifier.
 */
package com.example.xykjsdk;

import android.content.Context;

/**
 * 按名称取应用包里的资源 id（layout、id、drawable、style ...），找不到时为 0
 */
public class MResource {

	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
