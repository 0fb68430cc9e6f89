/*
 * Runs the account login screen. On start it loads the channel config and asks for the
 * registration switch and the game-tool flags. login() checks the inputs and hands them to the
 * inherited doUserLogin. In the overridden callbacks, doLoginSuccess stores the returned token and
 * asks for it to be checked, and doTokenSuccess saves the user to preferences. It then either
 * opens small-account selection, or reports CallBack_Login and starts the float ball. Registration
 * sends its account and password back here through onActivityResult, which fills the form and logs
 * in again.
 */
package com.example.xykjsdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.ConfigUtils;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.XinyouCallBackNumber;
import com.example.xykjsdk.XinyouManagerListener;
import com.example.xykjsdk.domain.httpmodel.GametoolModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.ui.ball.ui.SmallNumberActivity;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ValueUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class XinyouLoginActivity extends BaseActivity {

	/**
	 * Request codes that let onActivityResult tell a registration result apart from a
	 * small-account selection result.
	 */
	private static final int REQUEST_REG = 1;
	private static final int REQUEST_SMALL = 2;

	private EditText sdk_login_edtaccount, sdk_login_edtpassword;
	private Button sdk_login_btnlogin;
	private TextView sdk_login_txtreg, sdk_login_txtforget;
	/**
	 * pid and gid come from the launching intent and are null if it lacks them. account and
	 * password keep the last submitted inputs so that doTokenSuccess can store them after the
	 * round trip.
	 */
	private String pid, gid, account, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_login"));
		currentActivity = this;
		// 读取渠道配置（服务器地址、pid、key）
		ConfigUtils.getPropertyAddress(mContext);
		pid = getIntent().getStringExtra("pid");
		gid = getIntent().getStringExtra("gid");
		// initView has to run before the requests, because doLockSuccess writes to
		// sdk_login_txtreg and that field is null until initView finds it.
		initView();
		doLock();
		doGameTool();
	}

	private void initView() {
		sdk_login_edtaccount = findViewById(MResource.getIdByName(mContext, "id", "sdk_login_edtaccount"));
		sdk_login_edtpassword = findViewById(MResource.getIdByName(mContext, "id", "sdk_login_edtpassword"));
		sdk_login_btnlogin = findViewById(MResource.getIdByName(mContext, "id", "sdk_login_btnlogin"));
		sdk_login_btnlogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		sdk_login_txtreg = findViewById(MResource.getIdByName(mContext, "id", "sdk_login_txtreg"));
		sdk_login_txtreg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the same gid to registration and opens it for a result, so the new
				// credentials come back to onActivityResult under REQUEST_REG.
				Intent intent = new Intent(mContext, XinyouRegisterActivity.class);
				intent.putExtra("gid", gid);
				startActivityForResult(intent, REQUEST_REG);
			}
		});
		sdk_login_txtforget = findViewById(MResource.getIdByName(mContext, "id", "sdk_login_txtforget"));
		sdk_login_txtforget.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, XinyouForgetActivity.class);
				intent.putExtra("title", "忘记密码");
				intent.putExtra("uname", "");
				startActivity(intent);
			}
		});
	}

	/**
	 * The fields are assigned even when validation fails. The account is checked before the
	 * password, so with both empty only the account toast shows.
	 */
	private void login() {
		account = sdk_login_edtaccount.getText().toString();
		password = sdk_login_edtpassword.getText().toString();
		if (ValueUtil.isStrEmpty(account)) {
			Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
		} else if (ValueUtil.isStrEmpty(password)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			doUserLogin(gid, account, password);
		}
	}

	// 游戏工具开关
	private void doGameTool() {
		// The sign covers only pid, key, time and type joined by '#'. For example, time T with
		// this type hashes pid#key#T#get.game.tool.wap, and gid plays no part in it. The type
		// string must match the one passed to setType.
		String time = TimeUtil.getNowTimeStamp();
		String type = "get.game.tool.wap";
		GametoolModel gametoolModel = new GametoolModel();
		gametoolModel.setPid(HttpInterface.URL_Pid);
		gametoolModel.setType(type);
		gametoolModel.setTime(time);
		gametoolModel.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type));
		gametoolModel.setGid(gid);
		HttpService.doGameTool(gametoolModel);
	}

	// 注册关闭（offed）时不显示注册入口
	public void doLockSuccess(Object object) {
		try {
			JSONObject json = new JSONObject(object.toString());
			// Only the exact value offed hides the register link. A missing data or validate key
			// throws JSONException, which is caught and leaves the link as it was.
			String validate = json.getJSONObject("data").getString("validate");
			sdk_login_txtreg.setVisibility("offed".equals(validate) ? View.GONE : View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void doGameToolSuccess(Object object) {
		try {
			JSONObject json = new JSONObject(object.toString());
			// data is read with optString and then parsed, so this works whether the server sends
			// an object or a JSON string. If data is absent, the empty text fails to parse and
			// nothing is stored.
			JSONObject data = new JSONObject(json.optString("data"));
			// optString gives an empty string when WDKF_show is absent, and that empty value is
			// still written to preferences.
			PreferenceUtil.putString(mContext, "WDKF_show", data.optString("WDKF_show"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void doThirdLoginSuccess(Object object) {
		try {
			// Third-party login turns the raw response into JSON and reuses doLoginSuccess, so
			// both login paths share the token steps.
			doLoginSuccess(new JSONObject(object.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doLoginSuccess(JSONObject jsonObject) {
		super.doLoginSuccess(jsonObject);
		try {
			// The data field must hold the token itself. If it is missing, the JSONException skips
			// both storing and verification.
			String token = jsonObject.getString("data");
			PreferenceUtil.putString(mContext, "token", token);
			// The token is saved before verification, so it stays in preferences even when
			// doTokenSuccess later rejects the login.
			doToken(token);// 校验token
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void doTokenSuccess(String responseStr) {
		super.doTokenSuccess(responseStr);
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			String code = jsonObject.getString("code");
			// Any code other than the text 1 is shown raw and ends the flow; for example, code 0
			// shows Code0.
			if (!code.equals("1")) {
				Toast.makeText(mContext, "Code" + code, Toast.LENGTH_LONG).show();
				return;
			}
			JSONObject data = jsonObject.getJSONObject("data");
			String uid = data.getString("Uid");
			String uname = data.getString("Uname");
			// Both an empty uid and the literal text null count as a failed login, and nothing is
			// saved.
			if (uid.equals("") || uid.equals("null")) {
				Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// All six values are written before branching, so the small-account screen and later
			// code can read them from preferences. The password is stored exactly as typed.
			PreferenceUtil.putString(mContext, "pid", pid);
			PreferenceUtil.putString(mContext, "gid", gid);
			PreferenceUtil.putString(mContext, "uid", uid);
			PreferenceUtil.putString(mContext, "uname", uname);
			PreferenceUtil.putString(mContext, "account", account);
			PreferenceUtil.putString(mContext, "password", password);
			boolean hasSmall = false;
			JSONArray users = data.optJSONArray("Users");
			// Any Users entry whose gid equals this game's gid sets hasSmall, and the loop does
			// not stop early. For example, Users [{gid:5},{gid:7}] with gid 7 gives true. A
			// missing Users array yields null and skips the loop.
			for (int i = 0; users != null && i < users.length(); i++) {
				if (gid.equals(users.getJSONObject(i).getString("gid"))) {
					hasSmall = true;
				}
			}
			if (hasSmall) {
				// 有本游戏的小号：先选择账号
				Intent intent = new Intent(mContext, SmallNumberActivity.class);
				// The selection screen is opened for a result, and onActivityResult starts the
				// ball only when it returns 1000.
				intent.putExtra("isFromLogin", true);
				startActivityForResult(intent, REQUEST_SMALL);
			} else {
				// With no small account for this game, muid is set to the main uid, and the game
				// is told about the login before the ball starts.
				PreferenceUtil.putString(mContext, "muid", uid);
				XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_Login, uid, uname);
				startBall();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 启动悬浮球并关闭登录页
	private void startBall() {
		Intent intent = new Intent(getApplication(), XinyouFloatService.class);
		// ontype 1 goes to XinyouFloatService, and finish closes the login page once the service
		// start has been requested.
		intent.putExtra("ontype", "1");
		startService(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result from small-account selection leaves the login page open.
		if (requestCode == REQUEST_SMALL && resultCode == 1000) {
			startBall();
		} else if (requestCode == REQUEST_REG && resultCode == RESULT_OK && data != null) {
			// 注册成功后用新账号登录
			sdk_login_edtaccount.setText(data.getStringExtra("account"));
			sdk_login_edtpassword.setText(data.getStringExtra("password"));
			login();
		}
	}
}
