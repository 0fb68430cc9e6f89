/*
 * Shows a bottom-anchored menu with four option buttons and a cancel button in an inner
 * PopupWindow, dimming the host activity while the menu is open. Every button dismisses the menu.
 * All buttons except cancel are then forwarded to the click listener given to the constructor,
 * which tells them apart by view id.
 */
package com.example.xykjsdk.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.example.xykjsdk.MResource;

public class XinyouForgetPopupWindow extends PopupWindow implements View.OnClickListener {

	private Button sdk_forget_btn0, sdk_forget_btn1, sdk_forget_btn2, sdk_forget_btn3, sdk_forget_btncancel;
	/**
	 * show and onClick act only on this inner window.
	 */
	private PopupWindow popupWindow;
	private View.OnClickListener itemsOnClick;
	private Activity mContext;



	public XinyouForgetPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		this.itemsOnClick = itemsOnClick;
		mContext = context;
		View menuView = LayoutInflater.from(context)
				.inflate(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_forgetitem"), null);
		sdk_forget_btn0 = menuView.findViewById(MResource.getIdByName(mContext, "id", "sdk_forget_btn0"));
		sdk_forget_btn1 = menuView.findViewById(MResource.getIdByName(mContext, "id", "sdk_forget_btn1"));
		sdk_forget_btn2 = menuView.findViewById(MResource.getIdByName(mContext, "id", "sdk_forget_btn2"));
		sdk_forget_btn3 = menuView.findViewById(MResource.getIdByName(mContext, "id", "sdk_forget_btn3"));
		sdk_forget_btncancel = menuView.findViewById(MResource.getIdByName(mContext, "id", "sdk_forget_btncancel"));
		sdk_forget_btncancel.setOnClickListener(this);
		sdk_forget_btn0.setOnClickListener(this);
		sdk_forget_btn1.setOnClickListener(this);
		sdk_forget_btn2.setOnClickListener(this);
		sdk_forget_btn3.setOnClickListener(this);
		// Passing true makes the window focusable, so it takes focus while open. With outside
		// touch enabled and a background set, a tap outside the window dismisses it.
		popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(MResource.getIdByName(mContext, "style", "PopWindowAnimStyle"));
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x33333333));
		popupWindow.setOutsideTouchable(true);

		// This runs on every dismissal, whether from a button or an outside tap, so the alpha of
		// 0.5 set in show always returns to 1.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
				lp.alpha = 1f;
				mContext.getWindow().setAttributes(lp);
			}
		});
	}

	public void show() {
		View rootView = mContext.findViewById(android.R.id.content);
		// The activity is dimmed at each show; the dismiss listener restores it.
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = 0.5f;
		mContext.getWindow().setAttributes(lp);
		popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Dismissal comes first for every button, including the four forwarded ones, so the
		// caller's handler never has to close the menu itself.
		popupWindow.dismiss();
		// The cancel id is looked up again on each click and compared with the tapped view's id;
		// only the cancel button is kept from the caller.
		if (v.getId() != MResource.getIdByName(mContext, "id", "sdk_forget_btncancel")) {
			itemsOnClick.onClick(v);
		}
	}
}
