/*
 * Shows customer-service WeChat, QQ and phone contacts and copies any tapped entry to the
 * clipboard. When the "isShow" extra is false, it requests the contacts at once without uid or
 * token. When it is true, onCreate first checks the stored token through doToken. doTokenSuccess
 * then either requests the contacts or, when the server returns no Uid, logs in again with the
 * stored gid, account and password. In that case doLoginSuccess saves the new token before
 * requesting. getCustomerInfoSuccess fills the views, and leaving with isShow true restarts
 * XinyouFloatService with ontype "1".
 */
package com.example.xykjsdk.ui.ball.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.domain.httpmodel.CustomerModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.util.DialogThridUtils;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView xykjsdk_customer_back;
	private TextView xykjsdk_customer_wechat_account_first;
	private TextView xykjsdk_customer_wechat_account_second;
	private TextView xykjsdk_customer_qq_account_first;
	private TextView xykjsdk_customer_qq_account_second;
	private TextView xykjsdk_customer_tel_account_first;
	private TextView xykjsdk_customer_tel_account_second;
	
	private ClipboardManager clipboardManager;
	/**
	 * Loaded from preferences in onCreate. token is replaced after a relogin, and the other three
	 * feed doUserLogin.
	 */
	private String account,password,gid,token;
	/**
	 * Chooses both the startup path and whether the contact request and the exit carry session
	 * context.
	 */
	private boolean isShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_customer"));
		initView();
		clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
		token = PreferenceUtil.getString(mContext, "token");
		account = PreferenceUtil.getString(mContext, "account");
		password = PreferenceUtil.getString(mContext, "password");
		gid = PreferenceUtil.getString(mContext, "gid");
		// Defaults to false when the extra is absent, which takes the direct request path.
		isShow = getIntent().getBooleanExtra("isShow", false);
		if (isShow) {
			doToken(token);
		} else {
			getCustomerInfo();
		}
	}
	
	private void initView() {
		xykjsdk_customer_back = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_customer_back"));
		xykjsdk_customer_wechat_account_first = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_customer_wechat_account_first"));
		xykjsdk_customer_wechat_account_second = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_customer_wechat_account_second"));
		xykjsdk_customer_qq_account_first = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_customer_qq_account_first"));
		xykjsdk_customer_qq_account_second = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_customer_qq_account_second"));
		xykjsdk_customer_tel_account_first = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_customer_tel_account_first"));
		xykjsdk_customer_tel_account_second = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_customer_tel_account_second"));
		
		xykjsdk_customer_back.setOnClickListener(this);
		xykjsdk_customer_wechat_account_first.setOnClickListener(this);
		xykjsdk_customer_wechat_account_second.setOnClickListener(this);
		xykjsdk_customer_qq_account_first.setOnClickListener(this);
		xykjsdk_customer_qq_account_second.setOnClickListener(this);
		xykjsdk_customer_tel_account_first.setOnClickListener(this);
		xykjsdk_customer_tel_account_second.setOnClickListener(this);
	}
	
	@Override
	protected void doTokenSuccess(String responseStr) {
		super.doTokenSuccess(responseStr);
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			String code = jsonObject.getString("code");
			// Only code "1" proceeds; any other code is shown in a long toast and nothing is
			// requested. A JSON error is printed and likewise ends the flow, leaving the contacts
			// unset.
			if (code.equals("1")) {
				String uid = jsonObject.getJSONObject("data").getString("Uid");
				// An empty Uid or the literal text "null" counts as no session. For example,
				// {"code":"1","data":{"Uid":"null"}} triggers a relogin with the stored
				// credentials.
				if (uid.equals("") || uid.equals("null")) {
					doUserLogin(gid, account, password);
				} else {
					getCustomerInfo();
				}
			} else {
				Toast.makeText(mContext, "Code"+code, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void doLoginSuccess(JSONObject jsonObject) {
		super.doLoginSuccess(jsonObject);
		DialogThridUtils.closeDialog();
		//解析用户数据
		try {
			// If "data" is missing, the exception is only printed, and the previous token is
			// written back and used unchanged.
			token = jsonObject.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PreferenceUtil.putString(mContext, "token", token);
		getCustomerInfo();
	}
	
	private void getCustomerInfo() {
		String type = "xy.user.get.vip.customer";
		String time = TimeUtil.getNowTimeStamp();
		// The same scheme as the other requests: the MD5 of pid#key#time#type, with this type
		// string.
		String sign = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type;
		sign = MD5Tools.MD5(sign);
		CustomerModel customerModel = new CustomerModel();
		customerModel.setType(type);
		customerModel.setPid(HttpInterface.URL_Pid);
		customerModel.setTime(time);
		customerModel.setSign(sign);
		// uid and token are attached only on the isShow path, where the token was checked or
		// refreshed first.
		if (isShow) {
			customerModel.setUid(PreferenceUtil.getString(mContext, "uid"));
			customerModel.setToken(token);
		}
		HttpService.getCustomerInfo(customerModel);
	}
	
	public void getCustomerInfoSuccess(Object orgResponse) {
		try {
			JSONObject jsonObject = new JSONObject(orgResponse.toString());
			JSONObject dataObject = jsonObject.getJSONObject("data");
			// Each getString throws if its key is missing. Because all three reads come before any
			// setText, a missing key leaves every view untouched.
			String weChat = dataObject.getString("xy_cs_wechat");
			String qq = dataObject.getString("xy_cs_qq");
			String tel = dataObject.getString("xy_cs_phone");
			// Only the "first" views receive server values; the "second" views keep their layout
			// text but can still be copied.
			xykjsdk_customer_wechat_account_first.setText(weChat);
			xykjsdk_customer_qq_account_first.setText(qq);
			xykjsdk_customer_tel_account_first.setText(tel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MResource.getIdByName(mContext, "id", "xykjsdk_customer_back")) {
			// The float service is restarted only on the isShow path; the direct path just
			// finishes.
			if (isShow) {
				Intent intent = new Intent(getApplication(), XinyouFloatService.class);
				intent.putExtra("ontype", "1");
				startService(intent);
			}
			finish();
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "xykjsdk_customer_wechat_account_first")) {
			copyText(xykjsdk_customer_wechat_account_first);
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "xykjsdk_customer_wechat_account_second")) {
			copyText(xykjsdk_customer_wechat_account_second);
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "xykjsdk_customer_qq_account_first")) {
			copyText(xykjsdk_customer_qq_account_first);
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "xykjsdk_customer_qq_account_second")) {
			copyText(xykjsdk_customer_qq_account_second);
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "xykjsdk_customer_tel_account_first")) {
			copyText(xykjsdk_customer_tel_account_first);
		} else if (v.getId() == MResource.getIdByName(mContext, "id", "xykjsdk_customer_tel_account_second")) {
			copyText(xykjsdk_customer_tel_account_second);
		}
	}
	
	//拷贝文本到剪切板
	private void copyText(TextView textView) {  
		// Copies the view's current text, so a tap before the response arrives copies the layout
		// text. "Label" is only the clip's description.
		ClipData clipData = ClipData.newPlainText("Label", textView.getText().toString());
		
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(this, "内容已复制到剪切板", Toast.LENGTH_SHORT).show();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key reuses the back icon's click, including the float-service restart.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			xykjsdk_customer_back.callOnClick();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
