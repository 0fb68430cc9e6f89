/*
 * Base for SDK screens: each instance runs fullscreen with the keyboard hidden, registers itself
 * with ActivityManager and tracks the current screen in a static field. Both finish and onDestroy
 * move that field back to the top of the stack. It also builds the signed requests for token
 * checks, account login and the registration switch, which share the pattern sign =
 * MD5(pid#key#time#type). Token replies reach doTokenSuccess, which is empty by default.
 */
package com.example.xykjsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.example.xykjsdk.domain.httpmodel.LockModel;
import com.example.xykjsdk.domain.httpmodel.LoginModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.ShebeiUtil;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import org.json.JSONObject;

public class BaseActivity extends Activity {
	
	public static BaseActivity currentActivity;
	
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before any content view is set, so subclasses should
		// call super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 隐藏状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 始终隐藏软键盘
		getWindow().setSoftInputMode(

		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		currentActivity = this;
		
		mContext = this;
		
		ActivityManager.getInstance().addActivity(this);
		
		//初始化liteHttp
		HttpService.initLiteHttp();
	}
	
	@Override
	public void finish() {
		super.finish();
		
		// Removal happens here and again in onDestroy. The second removal finds nothing and
		// changes nothing.
		ActivityManager.getInstance().removeActivity(this);
		currentActivity = ActivityManager.getInstance().getTopActivity();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 系统销毁（如屏幕旋转）时不经过finish，也要移出列表
		ActivityManager.getInstance().removeActivity(this);
		// Reassign only when this screen was current, so destroying a background activity does not
		// move the pointer.
		if (currentActivity == this) {
			currentActivity = ActivityManager.getInstance().getTopActivity();
		}
	}
	
	protected void doToken(String token) {
		String time = TimeUtil.getNowTimeStamp();;
		// tiket = MD5(type#time#token), while sign ties pid and key to the same time, so both must
		// use one timestamp.
		String tiket = MD5Tools.MD5("xy.user.token.verify#"+time + "#"+token);
		String sign = MD5Tools.MD5(HttpInterface.URL_Pid+"#"+HttpInterface.URL_Key+"#"+time+"#xy.user.token.verify");
		String url = HttpInterface.URL_Base + "?pid=" + HttpInterface.URL_Pid +
				"&type=" + "xy.user.token.verify"+"&time=" + time +
				"&tiket=" + tiket +"&token="+token+"&sign="+sign;
		// Only the success callback is handled; no failure handling is set here.
		HttpService.liteHttp.executeAsync(new StringRequest(url)
		.setHttpListener(new HttpListener<String>() {
			@Override
			public void onSuccess(String responseStr,
					Response<String> response) {
				doTokenSuccess(responseStr);
			}
		}));
	}
	protected void doTokenSuccess(String responseStr) {
		
	};
	protected void doUserLogin(String gid,String account,String password) {
		String time = TimeUtil.getNowTimeStamp();
		String session = randomSession();
		// The password itself is not sent: token = MD5(session + MD5(password)), and the session
		// travels alongside it in the model.
		String token = session+MD5Tools.MD5(password);
		token = MD5Tools.MD5(token);
		String type = "xy.user.login";
		// tiket hashes type, account, session, token and time joined by '#', in exactly this
		// order.
		String tiket = type+"#"+account+"#"+session+"#"+token+"#"+time;
		tiket = MD5Tools.MD5(tiket);
		LoginModel loginModel = new LoginModel();
		loginModel.setType(type);
		loginModel.setSession(session);
		loginModel.setTiket(tiket);
		loginModel.setToken(token);
		loginModel.setTime(time);
		loginModel.setSign(MD5Tools.MD5(HttpInterface.URL_Pid+"#"+HttpInterface.URL_Key+"#"+time+"#"+type));
		loginModel.setUname(account);
		loginModel.setPid(HttpInterface.URL_Pid);
		loginModel.setGid(gid);
		loginModel.setDevice("1");
		loginModel.setImei(ShebeiUtil.getDeviceId(this));
		loginModel.setChannelid("sdk_a_s");
		HttpService.doLogin(loginModel);
	}
	// 注册开关，登录页和注册页共用
	protected void doLock() {
		String time = TimeUtil.getNowTimeStamp();
		String type = "xy.user.reg.switch";
		LockModel lockModel = new LockModel();
		lockModel.setType(type);
		lockModel.setPid(HttpInterface.URL_Pid);
		lockModel.setTime(time);
		lockModel.setTiket(MD5Tools.MD5(type + "#" + time));
		lockModel.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type));
		HttpService.doLock(lockModel);
	}
	public void doLoginSuccess(JSONObject jsonObject) {
		
	}
	public void doLoginFail() {
		
	}
	/**
	 * Produces a one-character string, because the loop runs once and the index spans 0 to 25.
	 * Only the first 26 characters of alphabet can appear. For example, Math.random() 0.5 gives
	 * index 13, which is 'd'.
	 */
	private String randomSession() {
		String randomCode = "";
		String alphabet = "0123456789abcdefghigklmnopqrstuvwxyz";
		char[] chars = alphabet.toCharArray();
		for (int j = 0; j < 1; j++) {
			char c = chars[(int) (Math.random() * 26)];
			randomCode = randomCode + c;
		}
		return randomCode;
	}

}
