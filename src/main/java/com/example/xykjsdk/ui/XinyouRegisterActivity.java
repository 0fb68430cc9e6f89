/*
 * Runs the registration form. doLockSuccess decides from the registration switch whether the
 * phone-code row shows. The send button requests an SMS code and, on success, locks itself for 60
 * seconds. Tapping the agreement text fetches the agreement and shows it in a dialog whose accept
 * button ticks the checkbox. checkreg gates the signed xy.user.reg request, and doRegSuccess
 * returns the typed account and password with RESULT_OK, which XinyouLoginActivity uses to log
 * straight in.
 */
package com.example.xykjsdk.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.ConfigUtils;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.domain.httpmodel.RegModel;
import com.example.xykjsdk.domain.httpmodel.SendModel;
import com.example.xykjsdk.domain.httpmodel.UserxieyiModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.ValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class XinyouRegisterActivity extends BaseActivity {

	private ImageView sdk_reg_btnexit;
	private EditText sdk_reg_edtaccount, sdk_reg_edtpassword, sdk_reg_edtphone, sdk_reg_edtcode;
	private LinearLayout sdk_reg_llphone;
	private Button sdk_reg_btnsend, sdk_reg_btnreg;
	private CheckBox sdk_reg_checkbox;
	private TextView sdk_reg_txtxieyi;
	/**
	 * Game id from the launching intent, forwarded into the registration request.
	 */
	private String gid;

	/**
	 * Holds the running resend countdown, so that a later successful send can cancel it before
	 * starting a new one.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_register"));
		currentActivity = this;
		gid = getIntent().getStringExtra("gid");
		initView();
		// doLock comes after initView because doLockSuccess changes sdk_reg_llphone, which
		// initView looks up.
		doLock();
	}

	private void initView() {
		sdk_reg_btnexit = findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_btnexit"));
		sdk_reg_btnexit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sdk_reg_edtaccount = findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_edtaccount"));
		sdk_reg_edtpassword = findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_edtpassword"));
		sdk_reg_llphone = findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_llphone"));
		sdk_reg_edtphone = findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_edtphone"));
		sdk_reg_edtcode = findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_edtcode"));
		sdk_reg_btnsend = findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_btnsend"));
		sdk_reg_btnsend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked here, not the phone number's format. The request type
				// sendmsc is passed through to sendMessage.
				if (ValueUtil.isStrEmpty(sdk_reg_edtphone.getText().toString())) {
					Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
				} else {
					sendMessage("sendmsc", sdk_reg_edtphone.getText().toString());
				}
			}
		});
		sdk_reg_checkbox = findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_checkbox"));
		sdk_reg_txtxieyi = findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_txtxieyi"));
		sdk_reg_txtxieyi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The agreement is fetched from the server on every tap, and the dialog appears
				// only in doUserxieyiSuccess.
				douserxieyi();
			}
		});
		sdk_reg_btnreg = findViewById(MResource.getIdByName(mContext, "id", "sdk_reg_btnreg"));
		sdk_reg_btnreg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// doReg runs only when checkreg returns true; a failed check has already shown its
				// toast.
				if (checkreg()) {
					doReg();
				}
			}
		});
	}

	// 用户协议
	private void douserxieyi() {
		String time = TimeUtil.getNowTimeStamp();
		String type = "xy.get.config";
		UserxieyiModel userxieyiModel = new UserxieyiModel();
		userxieyiModel.setType(type);
		userxieyiModel.setPid(HttpInterface.URL_Pid);
		userxieyiModel.setTime(time);
		userxieyiModel.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type));
		HttpService.douserxieyi(userxieyiModel);
	}

	/**
	 * type serves both as the request type and as part of the sign, so the two always match
	 * whatever the caller passes. The phone number goes into the account field.
	 */
	public void sendMessage(String type, String phone) {
		String time = TimeUtil.getNowTimeStamp();
		SendModel sendModel = new SendModel();
		sendModel.setPid(HttpInterface.URL_Pid);
		sendModel.setAccount(phone);
		sendModel.setType(type);
		sendModel.setTime(time);
		sendModel.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type));
		HttpService.doSend(sendModel);
	}

	/**
	 * Phone and code are read even when the phone row is hidden, so they may be sent as empty
	 * strings.
	 */
	private void doReg() {
		String time = TimeUtil.getNowTimeStamp();
		String type = "xy.user.reg";
		RegModel regModel = new RegModel();
		regModel.setType(type);
		regModel.setPid(HttpInterface.URL_Pid);
		regModel.setGid(gid);
		regModel.setUname(sdk_reg_edtaccount.getText().toString());
		regModel.setPassword(sdk_reg_edtpassword.getText().toString());
		regModel.setPhone(sdk_reg_edtphone.getText().toString());
		regModel.setSmccode(sdk_reg_edtcode.getText().toString());
		regModel.setUsersource(ConfigUtils.getProperty(mContext));// 渠道号
		regModel.setTime(time);
		// As in every request here, the sign covers only pid, key, time and type; uname, password
		// and the other fields play no part in it.
		regModel.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type));
		HttpService.doReg(regModel);
	}

	// 注册开关为 on 时需验证手机
	public void doLockSuccess(Object object) {
		try {
			JSONObject json = new JSONObject(object.toString());
			String validate = json.getJSONObject("data").getString("validate");
			// Any value other than on, off for example, hides the row. If data or validate is
			// missing, the exception is caught and the row keeps its current visibility.
			sdk_reg_llphone.setVisibility("on".equals(validate) ? View.VISIBLE : View.GONE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void doUserxieyiSuccess(Object object) {
		try {
			JSONObject json = new JSONObject(object.toString());
			// The data text becomes the dialog body. Only the accept button ticks the checkbox, so
			// dismissing the dialog another way leaves it as it was. A missing data key means no
			// dialog appears.
			new AlertDialog.Builder(this).setTitle("用户协议").setMessage(json.getString("data"))
					.setPositiveButton("同意", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sdk_reg_checkbox.setChecked(true);
						}
					}).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 注册成功，带账号密码回到登录页
	public void doRegSuccess(Object object) {
		// The response object is not inspected; reaching this method is treated as success.
		Toast.makeText(mContext, "注册成功", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		// Account and password are read from the inputs at callback time, so any edit made while
		// the request was in flight is what gets returned.
		intent.putExtra("account", sdk_reg_edtaccount.getText().toString());
		intent.putExtra("password", sdk_reg_edtpassword.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
	}

	public void doSendSuccess(Object object) {
		// Cancelling the old timer keeps two countdowns from writing to the same button at once.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// 60000 ms in total with a tick every 1000 ms.
		countDownTimer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Whole seconds come from integer division; for example, 42500 ms shows 42秒后重发.
				// The button is made unclickable again on every tick.
				sdk_reg_btnsend.setText(millisUntilFinished / 1000 + "秒后重发");
				sdk_reg_btnsend.setClickable(false);
				sdk_reg_btnsend.setTextColor(0xffcbcbcb);
			}

			@Override
			public void onFinish() {
				// When the countdown ends, the button can be clicked again and gets back its white
				// text and original label.
				sdk_reg_btnsend.setClickable(true);
				sdk_reg_btnsend.setTextColor(0xffffffff);
				sdk_reg_btnsend.setText("发送验证码");
			}
		};
		countDownTimer.start();
	}

	/**
	 * Checks run in a fixed order: account, password, the SMS code (only when the phone row is
	 * visible), then the agreement checkbox. The first failure shows its toast and the method
	 * returns false. The phone number itself is not checked here.
	 */
	private Boolean checkreg() {
		Boolean checkreg = false;
		if (ValueUtil.isStrEmpty(sdk_reg_edtaccount.getText().toString())) {
			Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
		} else if (ValueUtil.isStrEmpty(sdk_reg_edtpassword.getText().toString())) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (sdk_reg_llphone.getVisibility() == View.VISIBLE
				&& ValueUtil.isStrEmpty(sdk_reg_edtcode.getText().toString())) {
			Toast.makeText(this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
		} else if (!sdk_reg_checkbox.isChecked()) {
			Toast.makeText(this, "请先同意用户协议", Toast.LENGTH_SHORT).show();
		} else {
			checkreg = true;
		}
		return checkreg;
	}
}
