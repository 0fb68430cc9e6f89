/*
 * Keeps at most one loading dialog in a static field. showWaitDialog dismisses any earlier dialog
 * before building a new one, and closeDialog dismisses the dialog and drops the reference.
 */
package com.example.xykjsdk.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.xykjsdk.MResource;

/**
 * 等待对话框：showWaitDialog 打开（同一时间只有一个），closeDialog 关闭
 */
public class DialogThridUtils {

	private static Dialog dialog;

	public static Dialog showWaitDialog(Context context, String msg) {
		closeDialog();
		dialog = new Dialog(context, MResource.getIdByName(context, "style", "dialogstyle"));
		dialog.setContentView(MResource.getIdByName(context, "layout", "xykj_support_loading"));
		// A null or empty msg leaves the text that the layout already has.
		if (ValueUtil.isStrNotEmpty(msg)) {
			((TextView) dialog.findViewById(MResource.getIdByName(context, "id", "xykj_support_loading_msg"))).setText(msg);
		}
		// The dialog is not cancelable, so the back key cannot close it; only closeDialog does.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public static void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
