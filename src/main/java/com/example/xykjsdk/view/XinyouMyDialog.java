/*
 * A two-button confirm dialog. The setters only store the title, message, button labels and
 * listeners in fields. onCreate, which Dialog runs on the first show, copies them into the views,
 * so the setters must be called before show; later calls no longer reach the views. A null text
 * leaves the layout's default.
 */
package com.example.xykjsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.xykjsdk.MResource;

/**
 * 确认对话框：标题、内容，“是”“否”两个按钮各有文字和监听
 */
public class XinyouMyDialog extends Dialog {

	private Button yes, no;
	private TextView titleTv, messageTv;
	private String titleStr, messageStr, yesStr, noStr;
	private onYesOnclickListener yesOnclickListener;
	private onNoOnclickListener noOnclickListener;

	public XinyouMyDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public void setYesOnclickListener(String str, onYesOnclickListener listener) {
		yesStr = str;
		yesOnclickListener = listener;
	}

	public void setNoOnclickListener(String str, onNoOnclickListener listener) {
		noStr = str;
		noOnclickListener = listener;
	}

	/**
	 * This String overload sits beside Dialog's own setTitle(CharSequence). A String argument
	 * binds here, so only the stored field changes.
	 */
	public void setTitle(String title) {
		titleStr = title;
	}

	public void setMessage(String message) {
		messageStr = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context c = getContext();
		setContentView(MResource.getIdByName(c, "layout", "xykj_support_dialog"));
		// Touching outside the dialog does not close it, but the back key still can, because
		// cancelable keeps Dialog's default.
		setCanceledOnTouchOutside(false);
		titleTv = findViewById(MResource.getIdByName(c, "id", "xykj_support_dialog_title"));
		messageTv = findViewById(MResource.getIdByName(c, "id", "xykj_support_dialog_message"));
		yes = findViewById(MResource.getIdByName(c, "id", "xykj_support_dialog_yes"));
		no = findViewById(MResource.getIdByName(c, "id", "xykj_support_dialog_no"));
		if (titleStr != null) {
			titleTv.setText(titleStr);
		}
		if (messageStr != null) {
			messageTv.setText(messageStr);
		}
		if (yesStr != null) {
			yes.setText(yesStr);
		}
		if (noStr != null) {
			no.setText(noStr);
		}
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Neither click dismisses the dialog, so the listener has to do that. A button
				// with no listener does nothing.
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesOnclick();
				}
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				}
			}
		});
	}

	public interface onYesOnclickListener {
		void onYesOnclick();
	}

	public interface onNoOnclickListener {
		void onNoClick();
	}
}
