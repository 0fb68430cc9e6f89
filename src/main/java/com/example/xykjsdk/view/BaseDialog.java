/*
 * A Dialog themed with the "dialogstyle" style, looked up by name, whose content is an already
 * resolved layout id.
 */
package com.example.xykjsdk.view;

import android.app.Dialog;
import android.content.Context;

import com.example.xykjsdk.MResource;

/**
 * 以给定布局为内容的对话框（样式 dialogstyle）
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int layoutId) {
		super(context, MResource.getIdByName(context, "style", "dialogstyle"));
		setContentView(layoutId);
	}
}
