/*
 * Exposes methods to JavaScript in a WebView so a web page can report a payment result to the
 * native side and open QQ chats. Payment results go to the callback held by PayCenter, and the
 * hosting activity is then closed. The QQ methods fire view intents and return whether one
 * launched.
 */
package com.cy.yyjia.sdk.js;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cy.yyjia.sdk.center.PayCenter;
import com.cy.yyjia.sdk.util.LogUtil;
import com.cy.yyjia.sdk.util.ResUtil;
import com.cy.yyjia.sdk.util.ToastUtil;

public class SdkJs {
	
	private Activity mActivity;
	
	
	public SdkJs(Activity mActivity) {
		super();
		this.mActivity = mActivity;
	}
	
	
	/**
	 * Called on a bridge thread, so the toast, the callback and finish are posted to the UI
	 * thread. Status "success" calls onSuccess(status, data). Any other non-empty status shows
	 * message and calls onError. A null or empty status fires no callback, but the activity is
	 * still finished.
	 */
	@JavascriptInterface
	public void payCompletion(final String status,final String data,final String message) {
		LogUtil.log("---status----:"+status);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if("success".equals(status)) {
					ToastUtil.show(mActivity, ResUtil.getString(mActivity, "yyj_sdk_pay_success"));
					PayCenter.getInstance().getCallback().onSuccess(status, data);
				}else if(!TextUtils.isEmpty(status)) {
					ToastUtil.show(mActivity, message);	
					PayCenter.getInstance().getCallback().onError();
				}
				
				if(mActivity!=null) {
					mActivity.finish();
				}
			}
		});
		
	}
	
	/**
	 * 唤起QQ临时对话窗口
	 * @param qq 对方的QQ号
	 */
	@JavascriptInterface
	public boolean openQQChart(String qq) {
		boolean result = false;
		try {
			// The number is appended to the URI unescaped. The method returns false only when no
			// app handles the scheme.
			String url = "mqqwpa://im/chat?chat_type=wpa&uin="+qq;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			mActivity.startActivity(intent);
			result = true;
		}catch (ActivityNotFoundException e) {
			
		}
		
		return result;
	}
	
	
	/**
	 * 唤起qq群聊天窗口
	 * @param key
	 */
	
	@JavascriptInterface
	public boolean joinQQGroup(String key) {
		Intent intent = new Intent();
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+key));
		boolean result = false;
		try {
			// Any exception from startActivity, not just a missing handler, yields false.
			mActivity.startActivity(intent);
			result = true;
		}catch (Exception e) {
			
		}
		
		return result;
	}
	
	
	
}
