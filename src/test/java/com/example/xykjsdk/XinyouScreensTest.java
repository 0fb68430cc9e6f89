/*
 * Runs the SDK's login, register, forgot-password, pay, float-menu and channel-config flows end to
 * end, the way a game does. game() runs a named method through XinyouExample and collects the
 * status codes the SDK reports. call() creates accounts and codes on the server directly, signing
 * requests as the SDK does. login() fills the login form. Each test builds on one Driver and one
 * code list; XinyouExample.server is static and shared, so its validate switch is reset to "off"
 * after every test. The assertions check the reported codes, the top activity, stored preferences
 * and toasts.
 */
package com.example.xykjsdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.stub.XinyouServer;
import com.example.xykjsdk.ui.XinyouForgetActivity;
import com.example.xykjsdk.ui.XinyouLoginActivity;
import com.example.xykjsdk.ui.XinyouPayGameActivity;
import com.example.xykjsdk.ui.XinyouRegisterActivity;
import com.example.xykjsdk.ui.ball.FloatBean;
import com.example.xykjsdk.ui.ball.RealNameAuthDialog;
import com.example.xykjsdk.ui.ball.ui.SmallNumberActivity;
import com.example.xykjsdk.ui.ball.ui.WebActivity;
import com.example.xykjsdk.util.Code;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import sdk.newsdk.com.newjiajiademo.Driver;
import sdk.newsdk.com.newjiajiademo.XinyouExample;

/** The Xinyou SDK's login, register, forget password, pay, web tool pages and channel config, from the game's call (the README's example) on. */
@RunWith(RobolectricTestRunner.class)
public class XinyouScreensTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds a bare code, or "code uid uname" for the three-argument callback.
	 */
	private final List<String> codes = new ArrayList<>();
	/**
	 * Created on the first game() call and reused, so later calls stack their screens on the same
	 * game activity.
	 */
	private Driver d;

	/** The game calls one xykjsdk method, listening for the SDK's status codes. */
	private void game(String method) {
		if (d == null) {
			d = Driver.launch(Activity.class);
		}
		// XinyouExample.run must accept the method name.
		assertTrue(XinyouExample.run(d.top(), method));
		// The listener is replaced on every call; settle() then lets queued UI and network work
		// finish, so any codes are already recorded when game() returns.
		XinyouManagerListener.getInstance().setConnectionStateListener(new XinyouListener() {
			@Override
			public void statusCode(int code) {
				codes.add(String.valueOf(code));
			}

			@Override
			public void statusCode(int code, String uid, String uname) {
				codes.add(code + " " + uid + " " + uname);
			}
		});
		d.settle();
	}

	private XinyouServer server() {
		return XinyouExample.server;
	}

	private void login(String account, String password) {
		// The id=value form used throughout types the value into the named field.
		d.press("sdk_login_edtaccount=" + account);
		d.press("sdk_login_edtpassword=" + password);
		d.press("sdk_login_btnlogin");
	}

	/** An account the user already has: made on the stand-in directly, signed as the SDK signs. */
	private static String call(String type, String params) throws Exception {
		String time = TimeUtil.getNowTimeStamp();
		// The signature is the MD5 of pid#key#time#type, e.g. for registration
		// "pid#key#time#xy.user.reg", the same format XinyouSupportTest checks.
		String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + type);
		// params must begin with "&" and are appended as-is, without URL encoding, so values must
		// stay plain.
		URL url = new URL(HttpInterface.URL_Base + "?pid=" + HttpInterface.URL_Pid + "&type=" + type + "&time=" + time
				+ "&sign=" + sign + params);
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Opens the login screen and signs in as a new account made for this test. */
	private void loggedIn(String account) throws Exception {
		game("Login");
		call("xy.user.reg", "&uname=" + account + "&password=pw1");
		login(account, "pw1");
		// The last recorded code must be 1002 with the stored uid and the account name.
		assertEquals("1002 " + PreferenceUtil.getString(app, "uid") + " " + account, codes.get(codes.size() - 1));
	}

	@After
	public void switchOff() {
		// XinyouExample.server outlives the test, so any validate setting a test changes would
		// leak into the next one.
		server().setValidate("off");
	}

	@Test
	public void loginReportsTheUserOrFirstOffersSubAccounts() throws Exception {
		ShadowSettings.setCanDrawOverlays(true);
		game("Login");
		call("xy.user.reg", "&uname=li1&password=pw1");
		// A wrong password must toast the server's message and stay on the login screen.
		login("li1", "bad");
		assertEquals("登录失败：密码错误", d.lastToast());
		assertEquals(XinyouLoginActivity.class, d.top().getClass());
		login("li1", "pw1");
		String uid = PreferenceUtil.getString(app, "uid");
		assertEquals(asList("1002 " + uid + " li1"), codes);
		assertEquals(Activity.class, d.top().getClass());
		assertTrue(d.find("alert_window_imagebtn").isShown());
		// A successful login stores the account, the password, gid "1" and a muid equal to the
		// uid.
		assertEquals(asList("li1", "pw1", "1", uid), asList(PreferenceUtil.getString(app, "account"),
				PreferenceUtil.getString(app, "password"), PreferenceUtil.getString(app, "gid"), PreferenceUtil.getString(app, "muid")));

		// with a sub-account for this game, the chooser comes first; its main-account login ends it
		call("xy.user.add.min.user", "&gid=1&account=xiao1&source=gid1&token=" + PreferenceUtil.getString(app, "token"));
		codes.clear();
		game("Login");
		login("li1", "pw1");
		assertEquals(SmallNumberActivity.class, d.top().getClass());
		// While the chooser is open, no login code has been reported yet.
		assertTrue(codes.isEmpty());
		d.press("xykjsdk_small_number_bigLogin");
		assertEquals(asList("1002 " + uid + " li1"), codes);
		assertEquals(Activity.class, d.top().getClass());
	}

	@Test
	public void registerWithPhoneCodeThenLogsIn() {
		// With validation "on", registering needs an SMS code, so the first attempt without one is
		// refused.
		server().setValidate("on");
		game("Login");
		d.press("sdk_login_txtreg");
		assertEquals(XinyouRegisterActivity.class, d.top().getClass());
		d.press("sdk_reg_txtxieyi");
		assertTrue(d.events.contains("dialog: 用户协议"));
		// button1 is the dialog's positive button; accepting the terms ticks the checkbox.
		d.press("button1");
		assertTrue(((CheckBox) d.find("sdk_reg_checkbox")).isChecked());
		d.press("sdk_reg_edtaccount=zhang");
		d.press("sdk_reg_edtpassword=pw2");
		d.press("sdk_reg_edtphone=13800000002");
		d.press("sdk_reg_btnreg");
		assertEquals("请输入手机验证码", d.lastToast());
		d.press("sdk_reg_btnsend");
		assertTrue(((TextView) d.find("sdk_reg_btnsend")).getText().toString().endsWith("秒后重发"));
		// sentCode returns the code the server recorded for that phone.
		d.press("sdk_reg_edtcode=" + server().sentCode("13800000002"));
		d.press("sdk_reg_btnreg");
		assertEquals(asList("1002 " + PreferenceUtil.getString(app, "uid") + " zhang"), codes);
		assertEquals(Activity.class, d.top().getClass());

		// with registration switched off the login screen offers none
		server().setValidate("offed");
		game("Login");
		assertEquals(View.GONE, d.top().findViewById(MResource.getIdByName(app, "id", "sdk_login_txtreg")).getVisibility());
	}

	@Test
	public void forgetPasswordByBoundPhoneThenLogsInWithTheNewOne() throws Exception {
		server().setValidate("on");
		game("Login");
		// The account is registered with a bound phone, so the phone option can verify it.
		call("sendmsc", "&account=13800000003");
		call("xy.user.reg", "&uname=wang&password=old&phone=13800000003&smccode=" + server().sentCode("13800000003"));
		d.press("sdk_login_txtforget");
		assertEquals(XinyouForgetActivity.class, d.top().getClass());
		assertEquals("忘记密码", ((TextView) d.find("sdk_pwd_title")).getText().toString());
		// The image code is read before the phone step, which expects it typed into
		// sdk_phone_edtcode.
		String imageCode = Code.getInstance().getCode().toUpperCase();// typed in capitals
		d.press("sdk_yanzheng_edtaccount=wang");
		d.press("sdk_yanzheng_lltype");
		d.press("sdk_forget_btn3");
		d.press("sdk_renzheng_btnok");
		d.press("sdk_phone_edtphone=13800000003");
		d.press("sdk_phone_edtcode=" + imageCode);
		d.press("sdk_phone_btnmsm");
		d.press("sdk_phone_msm=" + server().sentCode("13800000003"));
		d.press("sdk_phone_btnok");
		d.press("sdk_update_edtpwd=new3");
		d.press("sdk_update_edttwopwd=new3");
		d.press("sdk_update_btnok");
		d.press("sdk_finish_btnok");
		assertEquals(XinyouLoginActivity.class, d.top().getClass());
		login("wang", "new3");
		assertEquals(asList("1002 " + PreferenceUtil.getString(app, "uid") + " wang"), codes);
	}

	@Test
	public void payAsksForRealNameFirstThenOpensThePayPage() throws Exception {
		loggedIn("zhao");
		game("updateRole");
		// updateRole reports 1008.
		assertTrue(codes.contains("1008"));

		// switch "off": the form may be skipped
		game("pay");
		// With validation "off", pay opens the real-name dialog first, and the dialog offers a
		// skip.
		assertEquals(RealNameAuthDialog.class, d.top().getClass());
		d.press("xykjsdk_auth_dialog_skip");
		assertEquals(XinyouPayGameActivity.class, d.top().getClass());
		d.press("sdk_txt_exit");
		// Leaving the pay page without paying reports 1005.
		assertTrue(codes.contains("1005"));

		// switch "on": the name and ID card must be given, then the same order goes on to pay
		server().setValidate("on");
		game("pay");
		// With validation "on", the skip button is hidden.
		assertEquals(View.GONE, d.top().findViewById(MResource.getIdByName(app, "id", "xykjsdk_auth_dialog_skip")).getVisibility());
		d.press("xykjsdk_auth_dialog_name=赵六");
		d.press("xykjsdk_auth_dialog_sure");
		// A name alone is refused until an ID card is given.
		assertEquals("身份证号不能为空", d.lastToast());
		d.press("xykjsdk_auth_dialog_idcard=11010119900101123X");
		d.press("xykjsdk_auth_dialog_sure");
		// Completing the form stores isFcm = 1.
		assertEquals(1, PreferenceUtil.getInt(app, "isFcm"));
		XinyouPayGameActivity pay = (XinyouPayGameActivity) d.top();
		assertEquals("6", pay.getIntent().getStringExtra("money"));
		String page = shadowOf((WebView) d.find("sdk_pay")).getLastLoadedUrl();
		// The pay page URL carries the stored token as its ticket.
		assertTrue(page, page.endsWith("&ticket=" + PreferenceUtil.getString(app, "token")));
		pay.PayExit();// what the pay page calls once paid
		d.settle();
		// PayExit reports 1003 and returns to the game activity.
		assertTrue(codes.contains("1003"));
		assertEquals(Activity.class, d.top().getClass());
	}

	@Test
	public void floatMenuOpensAWebToolPageAndItsBackRestoresTheBall() throws Exception {
		ShadowSettings.setCanDrawOverlays(true);
		loggedIn("qian");
		d.press("alert_window_imagebtn");
		GridView grid = (GridView) d.find("xykjsdk_float_gridView");
		int i = 0;
		// Finds the menu position of the tool by its name.
		while (!"摇钱树".equals(((FloatBean) grid.getAdapter().getItem(i)).getName())) {
			i++;
		}
		// The view is null; the position and the id are both i.
		grid.performItemClick(null, i, i);
		d.settle();
		assertEquals(WebActivity.class, d.top().getClass());
		assertEquals("摇钱树", ((TextView) d.find("xykjsdk_web_title")).getText().toString());
		// The web tool page loads the URL ending in /page/YQS.
		assertTrue(shadowOf((WebView) d.find("xykjsdk_web_view")).getLastLoadedUrl().endsWith("/page/YQS"));
		// Back closes the web page, and the float ball must be visible again.
		d.back();
		assertEquals(Activity.class, d.top().getClass());
		assertTrue(d.find("alert_window_imagebtn").isShown());
	}

	@Test
	public void loginScreenTakesTheServerFromTheChannelConfigInTheApk() throws Exception {
		game("Login");// the stand-in runs; now a channel package names its own address for it
		// Uses the same local server under a different path, so a login that reaches it proves the
		// channel address was taken.
		String channel = HttpInterface.URL_Base.replace("/api", "/channel");
		String json = "{\"url\":\"" + channel + "\",\"pid\":\"" + HttpInterface.URL_Pid + "\",\"pkey\":\"" + HttpInterface.URL_Key + "\"}";
		byte[] key = "0000YOUR_AES_KEY".getBytes(StandardCharsets.US_ASCII);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The same bytes serve as AES key and IV; the JSON is encrypted with CBC and PKCS5
		// padding, then Base64-encoded into the entry.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
		File apk = File.createTempFile("channel", ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("META-INF/adress.properties"));
			zip.write(Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8))).getBytes());
		}
		// sourceDir is pointed at the temporary zip, so the SDK reads its channel entry from
		// there.
		app.getApplicationInfo().sourceDir = apk.getPath();
		// Closes the login screen, so the next game("Login") opens a new one that reads the config
		// again.
		d.back();
		game("Login");
		assertEquals(channel, HttpInterface.URL_Base);
		// The channel address is also saved under the "urlbase" preference.
		assertEquals(channel, PreferenceUtil.getString(app, "urlbase"));
		call("xy.user.reg", "&uname=sun&password=pw1");
		login("sun", "pw1");
		assertEquals(asList("1002 " + PreferenceUtil.getString(app, "uid") + " sun"), codes);
		// Overwrites the entry with Base64 of plain text, which does not decrypt.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("META-INF/adress.properties"));
			zip.write(Base64.getEncoder().encode("not the channel data".getBytes()));
		}
		game("Login");// channel data that does not decrypt leaves the game's address
		assertEquals(XinyouLoginActivity.class, d.top().getClass());
		// HttpInterface.URL_Base goes back to the example server's address.
		assertEquals(XinyouExample.server.url(), HttpInterface.URL_Base);
	}
}
