/*
 * Payment screen that reads the order details from the launching intent and the stored account
 * fields from preferences, then sends a pay request through HttpService during setup. doPaySuccess
 * takes a JSON reply whose data field is a URL, loads that URL in the WebView with the saved token
 * appended as ticket, and sends payment-app schemes to external apps. Each exit path (fail button,
 * return button, close icon, back-key dialog and the page's PayExit bridge call) restarts
 * XinyouFloatService with ontype 1, reports a status code to XinyouManagerListener and finishes.
 * Only PayExit reports CallBack_PaySuccess.
 */
package com.example.xykjsdk.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.XinyouCallBackNumber;
import com.example.xykjsdk.XinyouManagerListener;
import com.example.xykjsdk.domain.httpmodel.PayModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ValueUtil;
import com.example.xykjsdk.view.XinyouMyDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class XinyouPayGameActivity extends BaseActivity {
	private WebView web;
	private LinearLayout sdk_pay_llfail;
	private RelativeLayout sdk_pay_rlpay;
	private Button sdk_pay_btnfail, sdk_pay_btnreturn;
	private XinyouMyDialog myDialog;
	private ImageView sdk_txt_exit;
	/**
	 * Login state (sname, gid, sid, uname, uid, muid, pid) comes from preferences and order data
	 * (gameSid, roleName, roleNumber, money, other) comes from the intent; initView fills all of
	 * them before doPay reads them.
	 */
	private String sname, gid, sid;
	private String uname, uid, muid, pid;
	private String roleName;
	private String roleNumber;
	private String money, gameSid, other;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_pay"));
		initView();
	}

	private void initView() {
		// getStringExtra returns null for an absent extra, so any missing order field stays null
		// here.
		gameSid = this.getIntent().getStringExtra("gameSid");
		roleName = this.getIntent().getStringExtra("roleName");
		roleNumber = this.getIntent().getStringExtra("roleNumber");
		money = this.getIntent().getStringExtra("money");// 充值金额
		other = this.getIntent().getStringExtra("other");
		uname = PreferenceUtil.getString(mContext, "uname");
		uid = PreferenceUtil.getString(mContext, "uid");//用户标示id
		muid = PreferenceUtil.getString(mContext, "muid");//用户标示id
		sname = PreferenceUtil.getString(mContext, "sname");
		pid = PreferenceUtil.getString(mContext, "pid");
		gid = PreferenceUtil.getString(mContext, "gid");
		sid = PreferenceUtil.getString(mContext, "sid");
		// doPay only builds and sends the request and uses no views, so it can run before the
		// views below are looked up.
		doPay();
		sdk_pay_rlpay = findViewById(MResource.getIdByName(mContext, "id", "sdk_pay_rlpay"));
		sdk_pay_llfail = findViewById(MResource.getIdByName(mContext, "id", "sdk_pay_llfail"));
		sdk_pay_btnfail = findViewById(MResource.getIdByName(mContext, "id", "sdk_pay_btnfail"));
		sdk_pay_btnfail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every exit path restarts the float service with ontype 1; this fail button then
				// reports CallBack_PayFail.
				Intent intent = new Intent(getApplication(), XinyouFloatService.class);
				intent.putExtra("ontype", "1");
				startService(intent);
				XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_PayFail);
				finish();
			}
		});
		sdk_pay_btnreturn = findViewById(MResource.getIdByName(mContext, "id", "sdk_pay_btnreturn"));
		sdk_pay_btnreturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplication(), XinyouFloatService.class);
				intent.putExtra("ontype", "1");
				startService(intent);
				XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_PayExit);
				finish();
			}
		});
		// 加载支付界面
		web = findViewById(MResource.getIdByName(mContext, "id", "sdk_pay"));
		// JavaScript, script-opened windows and DOM storage are enabled for the payment page; the
		// interface exposes this activity as window.android, so the page can call the
		// @JavascriptInterface method PayExit.
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		web.getSettings().setDomStorageEnabled(true);
		web.addJavascriptInterface(this, "android");
		sdk_txt_exit = findViewById(MResource.getIdByName(mContext, "id", "sdk_txt_exit"));
		sdk_txt_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 没有支付成功退出
				Intent intent = new Intent(getApplication(), XinyouFloatService.class);
				intent.putExtra("ontype", "1");
				startService(intent);
				XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_PayExit);
				finish();
			}
		});
	}

	/***
	 * 充值
	 */
	public void doPay() {
		// A non-empty sname is taken as the sign that login data was stored; otherwise nothing is
		// sent and a toast asks for initialization.
		if (sname != null && sname.length() > 0) {
			String time = TimeUtil.getNowTimeStamp();
			PayModel payModel = new PayModel();
			payModel.setType("pay");
			// The pid sent and signed comes from HttpInterface.URL_Pid, not from the pid field
			// read from preferences.
			payModel.setPid(HttpInterface.URL_Pid);
			payModel.setTime(time);
			payModel.setGid(gid);// 游戏id
			payModel.setSid(sid);// 当前服务器id
			payModel.setGsid(gameSid);// 服务器显示名称
			payModel.setUid(uid);// 用户游戏id
			payModel.setUname(uname);
			payModel.setPlayerid(muid);// 用户游戏id
			payModel.setPlayer(uname);
			payModel.setRolename(roleName);// 角色名字
			payModel.setRolenumber(roleNumber);
			payModel.setMoney(money);// 充值金额
			payModel.setOther(other);
			payModel.setCurcode("");
			// The signature is MD5 over pid, key, timestamp and the literal pay joined by '#'. For
			// example, pid 10, key k and time t give MD5("10#k#t#pay"). No order field is part of
			// the signed string.
			payModel.setSign(MD5Tools
					.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + "pay"));
			HttpService.doPay(payModel);
		} else {
			Toast.makeText(this, "请初始化", Toast.LENGTH_SHORT).show();
		}
	}

	/***
	 * 充值成功
	 * @param object
	 */
	public void doPaySuccess(Object object) {
		try {
			// Expects object.toString() to be JSON with a string data field; if the field is
			// missing, a JSONException is only printed, so no page is loaded and no WebViewClient
			// is set.
			JSONObject json = new JSONObject(object.toString());
			String url = json.getString("data");
			// The ticket is joined with '&', so the URL is expected to already carry a query
			// string.
			web.loadUrl(url + "&ticket=" + PreferenceUtil.getString(mContext, "token"));
			web.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url == null) return false;
					try {
						// Payment-app, mail and phone schemes go to an external app through
						// ACTION_VIEW. If no app handles the scheme, startActivity throws, and
						// returning false lets the WebView handle the URL instead.
						if (url.startsWith("weixin://") //微信
								|| url.startsWith("alipays://") //支付宝
								|| url.startsWith("mailto://") || url.startsWith("tel://")) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
							return true;
						}
					} catch (Exception e) {//防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
						return false;
					}
					//处理http和https开头的url
					view.loadUrl(url);
					return true;
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Set outside the try block, so JavaScript alerts are handled even when parsing the reply
		// failed.
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				//  确定按钮
				AlertDialog.Builder builder = new AlertDialog.Builder(XinyouPayGameActivity.this);
				builder.setTitle("Alert");
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
				// 禁止取消
				builder.setCancelable(false);
				builder.create().show();
				return true;
			}
		});
	}

	/***
	 * 网页调用：退出支付界面并回调支付成功
	 */
	@JavascriptInterface
	public void PayExit() {
		// WebView calls JavascriptInterface methods on a background thread; this one restarts the
		// float service, finishes, and then reports CallBack_PaySuccess.
		Intent intent = new Intent(getApplication(), XinyouFloatService.class);
		intent.putExtra("ontype", "1");
		startService(intent);
		finish();// 销毁当前activity
		XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_PaySuccess);
	}

	/**
	 * 判断支付所需的数据
	 * @return
	 */
	private Boolean checkPay() {
		// Checks the fields in a fixed order and stops at the first empty one with a toast that
		// names it. Money must then parse to at least 1: 0.5 fails and 1 passes. A non-numeric
		// money makes parseDouble throw NumberFormatException out of this method.
		if (ValueUtil.isStrEmpty(pid)) {
			Toast.makeText(this, "Pid为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (ValueUtil.isStrEmpty(gid)) {
			Toast.makeText(this, "Gid为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (ValueUtil.isStrEmpty(sid)) {
			Toast.makeText(this, "Sid为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (ValueUtil.isStrEmpty(uid)) {
			Toast.makeText(this, "Uid为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (ValueUtil.isStrEmpty(uname)) {
			Toast.makeText(this, "账号为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (ValueUtil.isStrEmpty(other)) {
			Toast.makeText(this, "订单号为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (ValueUtil.isStrEmpty(money)) {
			Toast.makeText(this, "支付金额为空", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			Double d_money = Double.parseDouble(money.toString());
			if (d_money < 1) {
				Toast.makeText(this, "充值金额必须大于1元", Toast.LENGTH_SHORT).show();
				return false;
			} else return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens a confirm dialog; 继续充值 only closes it, while 确认退出 finishes the
		// activity and reports CallBack_PayExit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			myDialog = new XinyouMyDialog(this, MResource.getIdByName(mContext, "style", "dialogstyle"));
			myDialog.setTitle("温馨提示");
			myDialog.setMessage("确认退出  返回游戏");
			myDialog.setYesOnclickListener("继续充值", new XinyouMyDialog.onYesOnclickListener() {
				@Override
				public void onYesOnclick() {
					myDialog.dismiss();
				}
			});
			myDialog.setNoOnclickListener("确认退出", new XinyouMyDialog.onNoOnclickListener() {
				@Override
				public void onNoClick() {
					myDialog.dismiss();
					// finish() only schedules the activity's end, so the service start and the
					// status callback below still run.
					XinyouPayGameActivity.this.finish();
					// 没有支付成功退出
					Intent intent = new Intent(getApplication(), XinyouFloatService.class);
					intent.putExtra("ontype", "1");
					startService(intent);
					XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_PayExit);
				}
			});
			myDialog.show();
		}
		return super.onKeyDown(keyCode, event);
	}
}
