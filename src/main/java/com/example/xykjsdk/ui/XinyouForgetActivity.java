/*
 * Runs a password recovery screen with three stacked panels, verify, update and finish, and shows
 * one of them at a time. On the verify panel the user picks a recovery method and confirms an
 * account. That leads either through douserinfo and doUserInfoSuccess to Bind, or, when a uname
 * extra was supplied, straight to Bind with the cached uid. doBindSuccess opens the sub-panel for
 * the chosen method, and each method's success callback moves to the update panel, which resets
 * the login password or sets a pay password. Each request carries an MD5 sign of pid, key,
 * timestamp and request type joined by '#'. The public do*Success callbacks, which nothing in this
 * class calls, write results back into the shared uid, uname, mibaotype and countDownTimer fields.
 */
package com.example.xykjsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.domain.httpmodel.BindModel;
import com.example.xykjsdk.domain.httpmodel.BindsecretModel;
import com.example.xykjsdk.domain.httpmodel.MailcodeModel;
import com.example.xykjsdk.domain.httpmodel.MsccodeModel;
import com.example.xykjsdk.domain.httpmodel.PaypwdModel;
import com.example.xykjsdk.domain.httpmodel.ResetpassModel;
import com.example.xykjsdk.domain.httpmodel.SendModel;
import com.example.xykjsdk.domain.httpmodel.UserInfoModel;
import com.example.xykjsdk.domain.httpmodel.VerifymailModel;
import com.example.xykjsdk.domain.httpmodel.VerifyphoneModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.ball.ui.CustomerActivity;
import com.example.xykjsdk.util.Code;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ValueUtil;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码菜单
 */
public class XinyouForgetActivity extends BaseActivity {

	/**
	 * Captcha images for the email and phone panels; the expected text for each is kept lowercased
	 * in emailcode and phonecode.
	 */
	public ImageView sdk_email_imgcode, sdk_phone_imgcode;
	/**
	 * uid and uname are set only by doUserInfoSuccess; hcuid is read from preferences in initView
	 * and used instead when a uname extra was passed. emailcode, phonecode and mibaocode hold the
	 * lowercase captcha text for each panel and are replaced whenever that image is tapped.
	 */
	private String uid, uname, emailcode, phonecode, mibaocode, hcuid;
	/**
	 * Parsed from the bind response in doBindSuccess; a value of 0 lets the matching sub-panel
	 * open, and any other value produces a toast instead.
	 */
	private int issecret, ismail, isphone;
	/**
	 * Set to "mail" or "phone" by the send-code buttons so that doSendSuccess knows which button
	 * to put on the countdown.
	 */
	public String mibaotype;

	private TextView sdk_yanzheng_txttype, sdk_mibao_txtwenti, sdk_llfinish_text, sdk_pwd_title;
	private EditText sdk_yanzheng_edtaccount, sdk_mibao_edtpassword, sdk_mibao_edtcode;
	private EditText sdk_email_edtemail, sdk_email_edtcode, sdk_phone_edtphone, sdk_phone_edtcode;
	private EditText sdk_phone_msm, sdk_email_msm, sdk_update_edtpwd, sdk_update_edttwopwd;

	private Button sdk_renzheng_btnok, sdk_mibao_btnok, sdk_email_btnmsm, sdk_email_btnok;
	private Button sdk_phone_btnmsm, sdk_phone_btnok, sdk_update_btnok, sdk_finish_btnok;
	private ImageView sdk_forget_btnexit, sdk_mibao_imgcode;
	/**
	 * Top-level step panels; each step callback makes exactly one of them visible and hides the
	 * other two.
	 */
	private LinearLayout sdk_forget_llyanzheng, sdk_forget_llupdate, sdk_forget_llfinish;
	private LinearLayout sdk_yanzheng_lltype, sdk_mibao_llwenti;
	/**
	 * Sub-panels of the verify step; doBindSuccess hides the account row and shows the one for the
	 * chosen method.
	 */
	private LinearLayout sdk_yanzheng_llaccount, sdk_yanzheng_llmibao, sdk_yanzheng_llemail, sdk_yanzheng_llphone, sdk_llaccount;

	private TextView sdk_forget_password_contact_customer;
	// 密保类型的弹出框
	XinyouForgetPopupWindow menuWindow;
	// 密保问题的弹出框
	XinyouMibaoPopupWindow menuMibaoWindow;

	/**
	 * One timer shared by both send buttons; it is cancelled before being replaced and again in
	 * onDestroy, so no tick updates views after the activity has gone.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and every view below are looked up by resource name through MResource rather
		// than through generated R constants.
		setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_forget"));
		// Stores this instance in the inherited currentActivity field.
		currentActivity = this;
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any running resend countdown so its callbacks no longer touch this activity's
		// buttons.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	private void initView() {
		// Cached uid used on the pay-password route, where no account lookup takes place.
		hcuid = PreferenceUtil.getString(this, "uid");
		String title = getIntent().getStringExtra("title");
		// Declared final so the click listeners can capture it; an empty value selects the
		// lookup-by-account route and a non-empty one the cached-uid route.
		final String getuname = getIntent().getStringExtra("uname");

		sdk_pwd_title = findViewById(MResource.getIdByName(mContext, "id", "sdk_pwd_title"));
		sdk_pwd_title.setText(title);

		sdk_forget_btnexit = findViewById(MResource.getIdByName(mContext, "id", "sdk_forget_btnexit"));
		sdk_forget_btnexit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sdk_forget_llyanzheng = findViewById(MResource.getIdByName(mContext, "id", "sdk_forget_llyanzheng"));
		sdk_forget_llupdate = findViewById(MResource.getIdByName(mContext, "id", "sdk_forget_llupdate"));
		sdk_forget_llfinish = findViewById(MResource.getIdByName(mContext, "id", "sdk_forget_llfinish"));
		// The screen always starts on the verify step.
		sdk_forget_llyanzheng.setVisibility(View.VISIBLE);
		sdk_forget_llupdate.setVisibility(View.GONE);
		sdk_forget_llfinish.setVisibility(View.GONE);

		sdk_forget_password_contact_customer = findViewById(MResource.getIdByName(mContext, "id",
				"sdk_forget_password_contact_customer"));
		// The HTML font tag colours only the contact phrase inside the hint text.
		sdk_forget_password_contact_customer.setText(Html.fromHtml("*若无密保，请<font color='#FFA91F'>联系客服</font>修改密码"));
		sdk_forget_password_contact_customer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String WDKF_show = PreferenceUtil.getString(mContext, "WDKF_show");
				// Customer service opens only when the stored flag is exactly "1"; otherwise a
				// toast reports that the module is not configured.
				if ("1".equals(WDKF_show)) {
					Intent intent = new Intent(mContext, CustomerActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("isShow", false);
					startActivity(intent);
				} else {
					Toast.makeText(mContext, "未配置客服模块，请联系管理员", Toast.LENGTH_SHORT).show();
				}
			}
		});

		sdk_yanzheng_llaccount = findViewById(MResource.getIdByName(mContext, "id", "sdk_yanzheng_llaccount"));
		sdk_yanzheng_llmibao = findViewById(MResource.getIdByName(mContext, "id", "sdk_yanzheng_llmibao"));
		sdk_yanzheng_llemail = findViewById(MResource.getIdByName(mContext, "id", "sdk_yanzheng_llemail"));
		sdk_yanzheng_llphone = findViewById(MResource.getIdByName(mContext, "id", "sdk_yanzheng_llphone"));
		sdk_llaccount = findViewById(MResource.getIdByName(mContext, "id", "sdk_llaccount"));
		sdk_yanzheng_edtaccount = findViewById(MResource.getIdByName(mContext, "id", "sdk_yanzheng_edtaccount"));
		sdk_yanzheng_txttype = findViewById(MResource.getIdByName(mContext, "id", "sdk_yanzheng_txttype"));
		sdk_yanzheng_lltype = findViewById(MResource.getIdByName(mContext, "id", "sdk_yanzheng_lltype"));
		// A new popup is built on each tap. The chosen label is written into sdk_yanzheng_txttype,
		// and checkrenzheng and doBindSuccess compare that text literally, so these strings must
		// match theirs exactly.
		sdk_yanzheng_lltype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuWindow = new XinyouForgetPopupWindow(XinyouForgetActivity.this, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Choosing btn0 restores the placeholder label, which checkrenzheng then
						// rejects.
						if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_forget_btn0")) {
							sdk_yanzheng_txttype.setText("请选择密保方式?");
						}
						if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_forget_btn1")) {
							sdk_yanzheng_txttype.setText("密保邮箱");
						}
						if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_forget_btn2")) {
							sdk_yanzheng_txttype.setText("密保问题");
						}
						if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_forget_btn3")) {
							sdk_yanzheng_txttype.setText("密保手机");
						}
					}
				});
				menuWindow.show();
			}
		});
		sdk_renzheng_btnok = findViewById(MResource.getIdByName(mContext, "id", "sdk_renzheng_btnok"));
		sdk_renzheng_btnok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a uname extra, the typed account is first resolved to a uid via
				// douserinfo, whose callback calls Bind; with one, Bind runs at once on hcuid.
				if (checkrenzheng()) {
					if (getuname.equals("")) {
						douserinfo(sdk_yanzheng_edtaccount.getText().toString());
					} else {
						Bind(hcuid);
					}
				}
			}
		});

		sdk_mibao_txtwenti = findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_txtwenti"));
		sdk_mibao_llwenti = findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_llwenti"));
		// The selected question text is itself what verifySecret sends as the question, so
		// changing a label here changes the value submitted.
		sdk_mibao_llwenti.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuMibaoWindow = new XinyouMibaoPopupWindow(XinyouForgetActivity.this, new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn1")) {
							sdk_mibao_txtwenti.setText("您父亲的姓名是?");
						}
						if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn2")) {
							sdk_mibao_txtwenti.setText("您母亲的姓名是?");
						}
						if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn3")) {
							sdk_mibao_txtwenti.setText("您配偶的生日是?");
						}
						if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn4")) {
							sdk_mibao_txtwenti.setText("您最喜欢的颜色是?");
						}
						if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn5")) {
							sdk_mibao_txtwenti.setText("您最喜欢的食物是?");
						}
						if (v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn6")) {
							sdk_mibao_txtwenti.setText("您最好的朋友姓名是?");
						}
					}
				});
				menuMibaoWindow.show();
			}
		});

		sdk_mibao_edtpassword = findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_edtpassword"));
		sdk_mibao_edtcode = findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_edtcode"));
		sdk_mibao_imgcode = findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_imgcode"));
		// Each captcha image gets its expected text from getCode, stored lowercased; the checks
		// use equalsIgnoreCase, so "AbC" typed against "abc" passes.
		sdk_mibao_imgcode.setImageBitmap(Code.getInstance().createBitmap());
		mibaocode = Code.getInstance().getCode().toLowerCase();
		sdk_mibao_imgcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sdk_mibao_imgcode.setImageBitmap(Code.getInstance().createBitmap());
				mibaocode = Code.getInstance().getCode().toLowerCase();
			}
		});

		sdk_mibao_btnok = findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_btnok"));
		sdk_mibao_btnok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the uid from the account lookup, or hcuid when the screen was opened with a
				// uname.
				if (getuname.equals("")) {
					verifySecret(uid);
				} else {
					verifySecret(hcuid);
				}
			}
		});

		sdk_email_edtemail = findViewById(MResource.getIdByName(mContext, "id", "sdk_email_edtemail"));
		sdk_email_edtcode = findViewById(MResource.getIdByName(mContext, "id", "sdk_email_edtcode"));
		sdk_email_imgcode = findViewById(MResource.getIdByName(mContext, "id", "sdk_email_imgcode"));
		sdk_email_imgcode.setImageBitmap(Code.getInstance().createBitmap());
		emailcode = Code.getInstance().getCode().toLowerCase();
		sdk_email_imgcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sdk_email_imgcode.setImageBitmap(Code.getInstance().createBitmap());
				emailcode = Code.getInstance().getCode().toLowerCase();
			}
		});

		sdk_email_msm = findViewById(MResource.getIdByName(mContext, "id", "sdk_email_msm"));
		sdk_email_btnmsm = findViewById(MResource.getIdByName(mContext, "id", "sdk_email_btnmsm"));
		sdk_email_btnmsm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mibaotype is set before validation, so it changes even when the captcha check
				// below fails.
				mibaotype = "mail";
				// Only the captcha is checked before verifying the email; on success
				// doVerifymailSuccess sends the code, and doSendSuccess starts the countdown.
				if (ValueUtil.isStrEmpty(sdk_email_edtcode.getText().toString())) {
					Toast.makeText(getApplication(), "请先输入图片验证码", Toast.LENGTH_SHORT).show();
				} else if (!sdk_email_edtcode.getText().toString().equalsIgnoreCase(emailcode)) {
					Toast.makeText(getApplication(), "图片验证码有误", Toast.LENGTH_SHORT).show();
				} else if (getuname.equals("")) {
					doverifymail(uid);
				} else {
					doverifymail(hcuid);
				}
			}
		});
		sdk_email_btnok = findViewById(MResource.getIdByName(mContext, "id", "sdk_email_btnok"));
		sdk_email_btnok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mailcode validates the whole panel, including the emailed code, before
				// submitting it.
				mailcode();
			}
		});

		sdk_phone_edtphone = findViewById(MResource.getIdByName(mContext, "id", "sdk_phone_edtphone"));
		sdk_phone_edtcode = findViewById(MResource.getIdByName(mContext, "id", "sdk_phone_edtcode"));
		sdk_phone_imgcode = findViewById(MResource.getIdByName(mContext, "id", "sdk_phone_imgcode"));
		sdk_phone_imgcode.setImageBitmap(Code.getInstance().createBitmap());
		phonecode = Code.getInstance().getCode().toLowerCase();
		sdk_phone_imgcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sdk_phone_imgcode.setImageBitmap(Code.getInstance().createBitmap());
				phonecode = Code.getInstance().getCode().toLowerCase();
			}
		});
		sdk_phone_msm = findViewById(MResource.getIdByName(mContext, "id", "sdk_phone_msm"));
		sdk_phone_btnmsm = findViewById(MResource.getIdByName(mContext, "id", "sdk_phone_btnmsm"));
		sdk_phone_btnmsm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same sequence as the email button, but leading to doverifyphone and then the
				// phone countdown.
				mibaotype = "phone";
				if (ValueUtil.isStrEmpty(sdk_phone_edtcode.getText().toString())) {
					Toast.makeText(getApplication(), "请先输入图片验证码", Toast.LENGTH_SHORT).show();
				} else if (!sdk_phone_edtcode.getText().toString().equalsIgnoreCase(phonecode)) {
					Toast.makeText(getApplication(), "输入图片验证码有误", Toast.LENGTH_SHORT).show();
				} else if (getuname.equals("")) {
					doverifyphone(uid);
				} else {
					doverifyphone(hcuid);
				}
			}
		});
		sdk_phone_btnok = findViewById(MResource.getIdByName(mContext, "id", "sdk_phone_btnok"));
		sdk_phone_btnok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// msccode validates the whole phone panel, including the SMS code, before
				// submitting it.
				msccode();
			}
		});

		sdk_update_edtpwd = findViewById(MResource.getIdByName(mContext, "id", "sdk_update_edtpwd"));
		sdk_update_edttwopwd = findViewById(MResource.getIdByName(mContext, "id", "sdk_update_edttwopwd"));
		sdk_update_btnok = findViewById(MResource.getIdByName(mContext, "id", "sdk_update_btnok"));
		sdk_update_btnok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the pay-password route the new value goes to xy.vip.set.paypassword for
				// hcuid; otherwise resetpass uses the uid and uname from the earlier lookup.
				if (checkupdate()) {
					if (ValueUtil.isStrNotEmpty(getuname)) {
						String time = TimeUtil.getNowTimeStamp();
						String pid = HttpInterface.URL_Pid;
						String type = "xy.vip.set.paypassword";
						PaypwdModel paypwdModel = new PaypwdModel();
						paypwdModel.setType(type);
						paypwdModel.setPid(pid);
						paypwdModel.setUid(hcuid);
						paypwdModel.setPaypassword(sdk_update_edtpwd.getText().toString());
						paypwdModel.setTime(time);
						// Sign example: pid "P", key "K", time "T" and type "resetpass" give
						// MD5("P#K#T#resetpass"); the request type is always the last segment.
						paypwdModel.setSign(MD5Tools.MD5(pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type));
						HttpService.doPayPwd(paypwdModel);
					} else {
						String time = TimeUtil.getNowTimeStamp();
						String pid = HttpInterface.URL_Pid;
						String type = "resetpass";
						ResetpassModel resetpassModel = new ResetpassModel();
						resetpassModel.setType(type);
						resetpassModel.setPid(pid);
						resetpassModel.setUname(uname);
						resetpassModel.setUid(uid);
						resetpassModel.setNewpass(sdk_update_edtpwd.getText().toString());
						resetpassModel.setTime(time);
						resetpassModel.setSign(MD5Tools.MD5(pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type));
						HttpService.doResetPwd(resetpassModel);
					}
				}
			}
		});

		sdk_llfinish_text = findViewById(MResource.getIdByName(mContext, "id", "sdk_llfinish_text"));
		sdk_finish_btnok = findViewById(MResource.getIdByName(mContext, "id", "sdk_finish_btnok"));
		sdk_finish_btnok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// When a uname was passed, the account row is hidden and the field is prefilled and
		// disabled, so checkrenzheng sees a non-empty account; the update field hint asks for a
		// pay password.
		if (ValueUtil.isStrNotEmpty(getuname)) {
			sdk_llaccount.setVisibility(View.GONE);
			sdk_yanzheng_edtaccount.setText(getuname);
			sdk_yanzheng_edtaccount.setEnabled(false);
			sdk_update_edtpwd.setHint("请输入支付密码");
		}
	}

	// 获取通行证的ID
	private void douserinfo(String uname) {
		// The uid is sent empty because at this point only the account name is known.
		String time = TimeUtil.getNowTimeStamp();
		String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#xy.vip.query.user");
		UserInfoModel userInfoModel = new UserInfoModel();
		userInfoModel.setType("xy.vip.query.user");
		userInfoModel.setUid("");
		userInfoModel.setPid(HttpInterface.URL_Pid);
		userInfoModel.setUname(uname);
		userInfoModel.setTime(time);
		userInfoModel.setSign(sign);
		HttpService.doUserInfo(userInfoModel);
	}

	// 获取密保的方式
	public void Bind(String uid) {
		// Asks which recovery methods are bound for the uid; the response is handled in
		// doBindSuccess.
		String time = TimeUtil.getNowTimeStamp();
		String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#bind");
		BindModel bindModel = new BindModel();
		bindModel.setType("bind");
		bindModel.setPid(HttpInterface.URL_Pid);
		bindModel.setUid(uid);
		bindModel.setTime(time);
		bindModel.setSign(sign);
		HttpService.doBind(bindModel);
	}

	// 密保问题
	public void verifySecret(String uid) {
		// Nothing is sent unless checksecret passes, which includes the captcha check.
		if (checksecret()) {
			String time = TimeUtil.getNowTimeStamp();
			String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#verifysecret");
			BindsecretModel bindsecretModel = new BindsecretModel();
			bindsecretModel.setType("verifysecret");
			bindsecretModel.setUid(uid);
			// The one-argument URLEncoder.encode uses the platform default charset, so the
			// question and answer text travel as percent escapes.
			bindsecretModel.setQuestion(URLEncoder.encode(sdk_mibao_txtwenti.getText().toString()));
			bindsecretModel.setAnswer(URLEncoder.encode(sdk_mibao_edtpassword.getText().toString()));
			bindsecretModel.setPid(HttpInterface.URL_Pid);
			bindsecretModel.setTime(time);
			bindsecretModel.setSign(sign);
			HttpService.doVerifysecret(bindsecretModel);
		}
	}

	// 邮箱验证密码发送邮箱
	public void mailcode() {
		// Submits the email address together with the code the user received there; on success
		// doMailcodeSuccess opens the update step.
		if (checkemail()) {
			String time = TimeUtil.getNowTimeStamp();
			String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#mailcode");
			MailcodeModel mailcodeModel = new MailcodeModel();
			mailcodeModel.setType("mailcode");
			mailcodeModel.setPid(HttpInterface.URL_Pid);
			mailcodeModel.setMail(sdk_email_edtemail.getText().toString());
			mailcodeModel.setMailcode(sdk_email_msm.getText().toString());
			mailcodeModel.setTime(time);
			mailcodeModel.setSign(sign);
			HttpService.doMailcode(mailcodeModel);
		}
	}

	// 手机验证码校验
	public void msccode() {
		// Submits the phone number together with the received SMS code; on success
		// doMsccodeSuccess opens the update step.
		if (checkphone()) {
			String time = TimeUtil.getNowTimeStamp();
			String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#msccode");
			MsccodeModel msccodeModel = new MsccodeModel();
			msccodeModel.setType("msccode");
			msccodeModel.setPid(HttpInterface.URL_Pid);
			msccodeModel.setPhone(sdk_phone_edtphone.getText().toString());
			msccodeModel.setSmccode(sdk_phone_msm.getText().toString());
			msccodeModel.setTime(time);
			msccodeModel.setSign(sign);
			HttpService.doMsccode(msccodeModel);
		}
	}

	// 邮箱验证密保邮箱
	public void doverifymail(String uid) {
		// Sends the typed email address for the uid; the code is only requested afterwards, in
		// doVerifymailSuccess.
		String time = TimeUtil.getNowTimeStamp();
		String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#verifymail");
		VerifymailModel verifymailModel = new VerifymailModel();
		verifymailModel.setType("verifymail");
		verifymailModel.setPid(HttpInterface.URL_Pid);
		verifymailModel.setUid(uid);
		verifymailModel.setMail(sdk_email_edtemail.getText().toString());
		verifymailModel.setTime(time);
		verifymailModel.setSign(sign);
		HttpService.doVerifymail(verifymailModel);
	}

	// 验证密保手机
	public void doverifyphone(String uid) {
		// Sends the typed phone number for the uid; the SMS code is only requested afterwards, in
		// doVerifyphoneSuccess.
		String time = TimeUtil.getNowTimeStamp();
		String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#verifyphone");
		VerifyphoneModel verifyphoneModel = new VerifyphoneModel();
		verifyphoneModel.setType("verifyphone");
		verifyphoneModel.setPid(HttpInterface.URL_Pid);
		verifyphoneModel.setUid(uid);
		verifyphoneModel.setPhone(sdk_phone_edtphone.getText().toString());
		verifyphoneModel.setTime(time);
		verifyphoneModel.setSign(sign);
		HttpService.doVerifyphone(verifyphoneModel);
	}

	/**
	 * The type ("sendmail" or "sendmsc" here) serves both as the request type and as the last
	 * segment of the sign.
	 */
	public void sendMessage(String type, String account) {
		String time = TimeUtil.getNowTimeStamp();
		SendModel sendModel = new SendModel();
		sendModel.setPid(HttpInterface.URL_Pid);
		sendModel.setAccount(account);
		sendModel.setType(type);
		sendModel.setTime(time);
		sendModel.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type));
		HttpService.doSend(sendModel);
	}

	public void doVerifymailSuccess(Object object) {
		// Reads the field again at callback time, so the code goes to whatever address is in the
		// field when the response arrives.
		sendMessage("sendmail", sdk_email_edtemail.getText().toString());
	}

	public void doVerifyphoneSuccess(Object object) {
		sendMessage("sendmsc", sdk_phone_edtphone.getText().toString());
	}

	/**
	 * The three verification callbacks all move the screen to the update step in the same way.
	 */
	public void doVerifysecretSuccess(Object object) {
		sdk_forget_llyanzheng.setVisibility(View.GONE);
		sdk_forget_llupdate.setVisibility(View.VISIBLE);
		sdk_forget_llfinish.setVisibility(View.GONE);
	}

	public void doMailcodeSuccess(Object object) {
		sdk_forget_llyanzheng.setVisibility(View.GONE);
		sdk_forget_llupdate.setVisibility(View.VISIBLE);
		sdk_forget_llfinish.setVisibility(View.GONE);
	}

	public void doMsccodeSuccess(Object object) {
		sdk_forget_llyanzheng.setVisibility(View.GONE);
		sdk_forget_llupdate.setVisibility(View.VISIBLE);
		sdk_forget_llfinish.setVisibility(View.GONE);
	}

	// 通行证返回数据
	public void doUserInfoSuccess(Object object) {
		try {
			// The data member is read as a string and parsed a second time; a missing key throws
			// JSONException, shows a toast and skips Bind.
			JSONObject json = new JSONObject(object.toString());
			String data = json.getString("data");
			JSONObject dataJson = new JSONObject(data);
			uid = dataJson.getString("uid");
			uname = dataJson.getString("uname");
			Bind(uid);
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getApplication(), "获取用户信息失败", Toast.LENGTH_SHORT).show();
		}
	}

	// 密保方式成功返回数据
	public void doBindSuccess(Object object) {
		try {
			JSONObject json = new JSONObject(object.toString());
			// Here data is read directly as a nested object, and each flag is a string converted
			// with parseInt.
			JSONObject dataJson = json.getJSONObject("data");
			issecret = Integer.parseInt(dataJson.getString("issecret"));
			ismail = Integer.parseInt(dataJson.getString("ismail"));
			isphone = Integer.parseInt(dataJson.getString("isphone"));
			// At most one label can match, so at most one block runs. Example: with label "密保手机"
			// and isphone 0 the phone sub-panel opens; with isphone 1 a toast is shown and the
			// panels stay as they were.
			if (sdk_yanzheng_txttype.getText().equals("密保邮箱")) {
				if (ismail == 0) {
					sdk_yanzheng_llaccount.setVisibility(View.GONE);
					sdk_yanzheng_llemail.setVisibility(View.VISIBLE);
					sdk_yanzheng_llmibao.setVisibility(View.GONE);
					sdk_yanzheng_llphone.setVisibility(View.GONE);
				} else {
					Toast.makeText(getApplication(), "未绑定邮箱", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if (sdk_yanzheng_txttype.getText().equals("密保问题")) {
				if (issecret == 0) {
					sdk_yanzheng_llaccount.setVisibility(View.GONE);
					sdk_yanzheng_llemail.setVisibility(View.GONE);
					sdk_yanzheng_llmibao.setVisibility(View.VISIBLE);
					sdk_yanzheng_llphone.setVisibility(View.GONE);
				} else {
					Toast.makeText(getApplication(), "密保问题未绑定", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if (sdk_yanzheng_txttype.getText().equals("密保手机")) {
				if (isphone == 0) {
					sdk_yanzheng_llaccount.setVisibility(View.GONE);
					sdk_yanzheng_llemail.setVisibility(View.GONE);
					sdk_yanzheng_llmibao.setVisibility(View.GONE);
					sdk_yanzheng_llphone.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(getApplication(), "密保手机未绑定", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getApplication(), "获取密保方式失败", Toast.LENGTH_SHORT).show();
		}
	}

	public void doSendSuccess(Object object) {
		// Picks the button to lock from mibaotype, which was set by whichever send-code button was
		// pressed last.
		if (mibaotype == "phone") {
			// Cancelling first keeps only one countdown running; a new send replaces any earlier
			// one.
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			// Runs for 60 s with 1 s ticks; the integer division truncates, so 59,400 ms remaining
			// shows as 59.
			countDownTimer = new CountDownTimer(60 * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					sdk_phone_btnmsm.setText(millisUntilFinished / 1000 + "秒后重发");
					// The button stays unclickable for the whole countdown, and onFinish restores
					// its clickability, colour and text.
					sdk_phone_btnmsm.setClickable(false);
					sdk_phone_btnmsm.setTextColor(0xffcbcbcb);
				}

				@Override
				public void onFinish() {
					sdk_phone_btnmsm.setClickable(true);
					sdk_phone_btnmsm.setTextColor(0xffffffff);
					sdk_phone_btnmsm.setText("发送验证码");
				}
			};
			countDownTimer.start();
		}
		// Same countdown as above, applied to the email send button.
		if (mibaotype == "mail") {
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			countDownTimer = new CountDownTimer(60 * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					sdk_email_btnmsm.setText(millisUntilFinished / 1000 + "秒后重发");
					sdk_email_btnmsm.setClickable(false);
					sdk_email_btnmsm.setTextColor(0xffcbcbcb);
				}

				@Override
				public void onFinish() {
					sdk_email_btnmsm.setClickable(true);
					sdk_email_btnmsm.setTextColor(0xffffffff);
					sdk_email_btnmsm.setText("发送验证码");
				}
			};
			countDownTimer.start();
		}
	}

	public void doUpdatePwdSuccess(JSONObject jsonObject) {
		// After a login password reset, only the finish panel is left visible; its button closes
		// the screen.
		sdk_forget_llyanzheng.setVisibility(View.GONE);
		sdk_forget_llupdate.setVisibility(View.GONE);
		sdk_forget_llfinish.setVisibility(View.VISIBLE);
	}

	public void doPaypwdSuccess(Object response) {
		// After a pay password is set, the finish button is hidden, so only the exit icon closes
		// the screen.
		sdk_llfinish_text.setText("支付密码设置成功");
		sdk_finish_btnok.setVisibility(View.GONE);
		sdk_forget_llyanzheng.setVisibility(View.GONE);
		sdk_forget_llupdate.setVisibility(View.GONE);
		sdk_forget_llfinish.setVisibility(View.VISIBLE);
	}

	// 验证UI
	private Boolean checkrenzheng() {
		// Returns true only when an account is entered and a method other than the placeholder is
		// chosen; each failure shows a toast.
		Boolean checkrenzheng = false;
		if (ValueUtil.isStrEmpty(sdk_yanzheng_edtaccount.getText().toString())) {
			Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
		} else if (sdk_yanzheng_txttype.getText().equals("请选择密保方式?")) {
			Toast.makeText(this, "请选择密保方式", Toast.LENGTH_SHORT).show();
		} else {
			checkrenzheng = true;
		}
		return checkrenzheng;
	}

	private Boolean checksecret() {
		Boolean checksecret = false;
		// Checks run in order and stop at the first failure: question, answer, captcha present,
		// then captcha match.
		if (ValueUtil.isStrEmpty(sdk_mibao_txtwenti.getText().toString())) {
			Toast.makeText(this, "密保问题不能为空", Toast.LENGTH_SHORT).show();
		} else if (ValueUtil.isStrEmpty(sdk_mibao_edtpassword.getText().toString())) {
			Toast.makeText(this, "密保答案不能为空", Toast.LENGTH_SHORT).show();
		} else if (ValueUtil.isStrEmpty(sdk_mibao_edtcode.getText().toString())) {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!sdk_mibao_edtcode.getText().toString().equalsIgnoreCase(mibaocode)) {
			Toast.makeText(this, "验证码有误", Toast.LENGTH_SHORT).show();
		} else {
			checksecret = true;
		}
		return checksecret;
	}

	private Boolean checkemail() {
		Boolean checkemail = false;
		// Re-checks the captcha already checked by the send button, then requires the emailed
		// code.
		if (ValueUtil.isStrEmpty(sdk_email_edtemail.getText().toString())) {
			Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
		} else if (ValueUtil.isStrEmpty(sdk_email_edtcode.getText().toString())) {
			Toast.makeText(this, "图片验证码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!sdk_email_edtcode.getText().toString().equalsIgnoreCase(emailcode)) {
			Toast.makeText(this, "图片验证码有误", Toast.LENGTH_SHORT).show();
		} else if (ValueUtil.isStrEmpty(sdk_email_msm.getText().toString())) {
			Toast.makeText(this, "请输入邮箱验证码", Toast.LENGTH_SHORT).show();
		} else {
			checkemail = true;
		}
		return checkemail;
	}

	private Boolean checkphone() {
		Boolean checkphone = false;
		// Same order as checkemail: phone number, captcha present, captcha match, then the SMS
		// code.
		if (ValueUtil.isStrEmpty(sdk_phone_edtphone.getText().toString())) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (ValueUtil.isStrEmpty(sdk_phone_edtcode.getText().toString())) {
			Toast.makeText(this, "图片验证码不能为空", Toast.LENGTH_SHORT).show();
		} else if (!sdk_phone_edtcode.getText().toString().equalsIgnoreCase(phonecode)) {
			Toast.makeText(this, "图片验证码有误", Toast.LENGTH_SHORT).show();
		} else if (ValueUtil.isStrEmpty(sdk_phone_msm.getText().toString())) {
			Toast.makeText(this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
		} else {
			checkphone = true;
		}
		return checkphone;
	}

	private Boolean checkupdate() {
		Boolean checkupdate = false;
		// Both entries must be non-empty and equal by a case-sensitive comparison; no length or
		// content rule is applied.
		if (ValueUtil.isStrEmpty(sdk_update_edtpwd.getText().toString())) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (ValueUtil.isStrEmpty(sdk_update_edttwopwd.getText().toString())) {
			Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
		} else if (!sdk_update_edtpwd.getText().toString().equals(sdk_update_edttwopwd.getText().toString())) {
			Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			checkupdate = true;
		}
		return checkupdate;
	}
}
