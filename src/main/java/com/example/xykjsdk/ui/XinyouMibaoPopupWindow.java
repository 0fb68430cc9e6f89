/*
 * Shows a bottom-anchored popup that lists six security-question choices and a cancel button,
 * inflated from a layout that MResource looks up by name. The constructor points every button at
 * this class's onClick, builds an inner focusable PopupWindow and dims the host activity's window
 * to half opacity. show() then anchors that inner popup to the activity's content view. A click on
 * any button closes the popup, and a click on any button but cancel is passed to the caller's
 * listener with the clicked view, so the caller tells choices apart by view id. The dismiss
 * listener brings the window back to full opacity.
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

public class XinyouMibaoPopupWindow extends PopupWindow implements View.OnClickListener {
	/**
	 * The six choice buttons and the cancel button, all found in the inflated menu view through
	 * ids that are resolved at runtime by resource name.
	 */
	private Button sdk_wenti_btn1,sdk_wenti_btn2,sdk_wenti_btn3,sdk_wenti_btncancel,sdk_wenti_btn4,sdk_wenti_btn5,sdk_wenti_btn6;
	/**
	 * Caller's listener; it receives the clicked view for every button except cancel.
	 */
	private View.OnClickListener itemsOnClick;
	/**
	 * Inner popup that holds the menu view; show() and onClick() act on it, not on this instance.
	 */
	private PopupWindow popupWindow;
	private Activity mContext;


	/**
	 * 密保填写选项对话框
	 * @param context
	 * @param itemsOnClick
	 */
	public XinyouMibaoPopupWindow(Activity context,View.OnClickListener itemsOnClick) {
		this.itemsOnClick = itemsOnClick;
		this.mContext=context;
		View menuView = LayoutInflater.from(context).inflate(MResource.getIdByName(mContext,"layout","xykjsdk_activity_mibaoitem"),null);
		sdk_wenti_btn1 = menuView.findViewById(MResource.getIdByName(mContext,"id","sdk_wenti_btn1"));
		sdk_wenti_btn2 = menuView.findViewById(MResource.getIdByName(mContext,"id","sdk_wenti_btn2"));
		sdk_wenti_btn3 = menuView.findViewById(MResource.getIdByName(mContext,"id","sdk_wenti_btn3"));
		sdk_wenti_btn4 = menuView.findViewById(MResource.getIdByName(mContext,"id","sdk_wenti_btn4"));
		sdk_wenti_btn5 =menuView.findViewById(MResource.getIdByName(mContext,"id","sdk_wenti_btn5"));
		sdk_wenti_btn6 = menuView.findViewById(MResource.getIdByName(mContext,"id","sdk_wenti_btn6"));
		sdk_wenti_btncancel = menuView.findViewById(MResource.getIdByName(mContext,"id","sdk_wenti_btncancel"));

		//取消按钮
		sdk_wenti_btncancel.setOnClickListener(this);
		//设置按钮监听
		sdk_wenti_btn1.setOnClickListener(this);
		sdk_wenti_btn2.setOnClickListener(this);
		sdk_wenti_btn3.setOnClickListener(this);
		sdk_wenti_btn4.setOnClickListener(this);
		sdk_wenti_btn5.setOnClickListener(this);
		sdk_wenti_btn6.setOnClickListener(this);
		// Passing true makes the popup focusable, so it takes key and touch focus; the width fills
		// the parent and the height wraps the buttons.
		popupWindow = new PopupWindow(menuView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		//设置弹出窗体动画效果
		popupWindow.setAnimationStyle(MResource.getIdByName(mContext,"style","PopWindowAnimStyle"));
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable colorDrawable = new ColorDrawable(0x33333333);
		// The colour is ARGB, so alpha 0x33 (51 of 255, about 20%) lies over a dark grey.
		popupWindow.setBackgroundDrawable(colorDrawable);
		//点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
		popupWindow.setOutsideTouchable(true);
		//获取窗口对象的参数，改变透明度
		WindowManager.LayoutParams lp=mContext.getWindow().getAttributes();
		// Dimming happens here during construction, before show() is called; the dismiss listener
		// below sets alpha back to 1.
		lp.alpha=0.5f;
		mContext.getWindow().setAttributes(lp);
		//PopupWindow关闭时，恢复背景亮度
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Re-reads the current attributes so that only alpha changes and the other window
				// settings stay as they are.
				WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
				lp.alpha = 1f;
				mContext.getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Displays this dialog !
	 */
	public void show(){
		ViewGroup rootView=mContext.findViewById(android.R.id.content);
		// Anchored at the bottom and centred horizontally with zero offsets; android.R.id.content
		// is the activity's content root, so the activity must already have set its content view.
		popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View view) {
		// Dismissing first closes the popup and restores window brightness before the caller's
		// handler runs.
		popupWindow.dismiss();
		// Cancel only closes the popup; its id is looked up by name again and compared with the
		// clicked view's id.
		if(view.getId()==MResource.getIdByName(mContext,"id","sdk_wenti_btncancel")){
		}else{
			itemsOnClick.onClick(view);
		}

	}
}
