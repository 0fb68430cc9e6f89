/*
 * Checks the conditions the demo flows depend on: refusals from JuheServer, init before other
 * calls, channel settings read from an encrypted entry in the APK, the storage permission request,
 * lifecycle calls, and the two listener singletons relaying to what is set on them. Each test
 * starts its own JuheServer in setUp and assigns its URL to Bean.BeanURL_Base. Tests that change a
 * static Bean field or the ApplicationInfo put it back in a finally block.
 */
package sdk.newsdk.com.newjiajiademo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import sdk.newsdk.com.juhesdk.Bean;
import sdk.newsdk.com.juhesdk.JuheXinyouCallBackNumber;
import sdk.newsdk.com.juhesdk.JuheXinyouListener;
import sdk.newsdk.com.juhesdk.JuheXinyouManagerListener;
import sdk.newsdk.com.juhesdk.juhexykjsdk;
import sdk.newsdk.com.juhesdk.stub.JuheServer;
import sdk.newsdk.com.juhesdk.util.PreferenceUtil;

/** The rules the demo jobs rest on: server errors, init first, the APK's channel config, permissions, lifecycle, relays. */
@RunWith(RobolectricTestRunner.class)
public class DemoRulesTest {

	private JuheServer server;

	@Before
	public void setUp() {
		server = JuheServer.start();
		Bean.BeanURL_Base = server.url();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Posts a form to the local server and returns the reply JSON's code field as a string. form
	 * holds name and value in turn, so ("a", "1", "b", "2") sends a=1 and b=2; an odd count throws
	 * ArrayIndexOutOfBoundsException on the last name.
	 */
	private String code(String path, String... form) throws Exception {
		FormBody.Builder body = new FormBody.Builder();
		for (int i = 0; i < form.length; i += 2) {
			body.add(form[i], form[i + 1]);
		}
		Request request = new Request.Builder().url(server.url() + path).post(body.build()).build();
		return new JSONObject(new OkHttpClient().newCall(request).execute().body().string()).getString("code");
	}

	@Test
	public void serverRefusalStopsTheFlow() throws Exception {
		// Bean.BeanGid is static and shared by all tests, so it is blanked only inside try and
		// restored in finally even if the assertion fails.
		String gid = Bean.BeanGid;
		Bean.BeanGid = "";
		try {
			Driver d = Driver.launch(MainActivity.class);
			d.press("bt_chushihua");
			assertFalse(d.toasts().contains("初始化成功1"));
		} finally {
			Bean.BeanGid = gid;
		}
		// These three calls skip the app and post to the server directly: an unknown action, a pay
		// with no uid, and a login with only a session id, none of which may answer code 1.
		assertNotEquals("1", code("/api/shouyou/sdk/", "xy_action", "unknown", "xy_uid", "jh1"));
		assertNotEquals("1", code("/api/shouyou/sdk/", "xy_action", "pay", "money", "1.0"));
		assertNotEquals("1", code("/api/shouyou/login/", "sessionId", "s1"));
	}

	@Test
	public void unreachableServerIsReportedAtInitLoginAndPay() {
		Driver d = Driver.launch(MainActivity.class);
		MainActivity main = (MainActivity) d.top();
		d.press("bt_chushihua");
		d.press("bt_log");
		d.press("tv_go");
		List<Integer> got = new ArrayList<>();
		JuheXinyouListener shown = main.juheXinyouListener;
		// The activity's listener is wrapped, not replaced: each callback number is recorded and
		// then passed to the original, so its toasts still appear.
		main.juheXinyouListener = (what, data) -> {
			got.add(what);
			shown.onSuccess(what, data);
		};
		// Starting and then stopping a server gives a URL with nothing listening; it goes into
		// both Bean.BeanURL_Base and the jh_server_url preference, so neither one still names the
		// live server.
		JuheServer gone = JuheServer.start();
		gone.stop();
		Bean.BeanURL_Base = gone.url();
		PreferenceUtil.putString(main, "jh_server_url", gone.url());
		d.press("bt_zhifu");
		assertEquals(List.of(JuheXinyouCallBackNumber.CallBack_PayFail), got);
		// Only the count is checked: the three presses against the unreachable server must add
		// exactly two toasts.
		int toasts = d.toasts().size();
		d.press("bt_log");
		d.press("tv_go");
		d.press("bt_chushihua");
		assertEquals(toasts + 2, d.toasts().size());
	}

	@Test
	public void channelConfigFromApkThenBeanSettingWins() throws Exception {
		Driver d = Driver.launch(MainActivity.class);
		Activity main = d.top();
		// The key string's bytes serve as both the AES key and the CBC IV, and a CBC IV is 16
		// bytes, so this works only while getkey returns 16 ASCII characters.
		String key = juhexykjsdk.getInstance(main).getkey("KEY_PLACEHOLDER");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("ASCII"), "AES"), new IvParameterSpec(key.getBytes()));
		String json = "{\"xy_pid\":\"2001\",\"xy_gid\":\"g9\",\"xy_server_url\":\"http://127.0.0.1:1\"}";
		// A temporary zip stands as the APK, with the Base64 of the encrypted JSON in its
		// META-INF/xinyousdk.properties entry; sourceDir is pointed at it below, before
		// getproperty is called.
		File apk = File.createTempFile("channel", ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("META-INF/xinyousdk.properties"));
			zip.write(Base64.getEncoder().encode(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8))));
		}
		ApplicationInfo info = main.getApplicationInfo();
		// The real sourceDir is kept so that finally can put it back on the shared
		// ApplicationInfo.
		String sourceDir = info.sourceDir;
		info.sourceDir = apk.getPath();
		try {
			juhexykjsdk.getInstance(main).getproperty();
			assertEquals("2001", PreferenceUtil.getString(main, "jh_pid", ""));
			assertEquals("g9", PreferenceUtil.getString(main, "jh_gid", ""));
			assertEquals("http://127.0.0.1:1", PreferenceUtil.getString(main, "jh_server_url", ""));

			// After init, jh_server_url holds the local server's URL and jh_pid equals
			// Bean.BeanPid, so the Bean values replace those read from the APK.
			d.press("bt_chushihua");
			assertEquals("初始化成功1", d.lastToast());
			assertEquals(server.url(), PreferenceUtil.getString(main, "jh_server_url", ""));
			assertEquals(Bean.BeanPid, PreferenceUtil.getString(main, "jh_pid", ""));

			// The entry is rewritten as the Base64 of plain text, which does not decrypt with the
			// key, so the stored URL must stay as it was.
			try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
				zip.putNextEntry(new ZipEntry("META-INF/xinyousdk.properties"));
				zip.write(Base64.getEncoder().encode("not the channel data".getBytes(StandardCharsets.UTF_8)));
			}
			juhexykjsdk.getInstance(main).getproperty();// channel data that does not decrypt is passed over
			assertEquals(server.url(), PreferenceUtil.getString(main, "jh_server_url", ""));
		} finally {
			info.sourceDir = sourceDir;
			apk.delete();
		}
	}

	@Test
	public void storagePermissionsAskedOnlyWhenMissing() {
		// A fresh activity with no storage permission granted must get one request for both read
		// and write, with request code 1.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		juhexykjsdk.getInstance(main).verifyStoragePermissions(main);
		ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
		assertEquals(1, asked.requestCode);
		assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
				"android.permission.WRITE_EXTERNAL_STORAGE"}, asked.requestedPermissions);

		// Granting only WRITE is enough for a second activity to make no request at all.
		shadowOf(main.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		juhexykjsdk.getInstance(again).verifyStoragePermissions(again);
		assertNull(shadowOf(again).getLastRequestedPermission());
	}

	@Test
	public void channelCallsBeforeInitAskForInit() {
		Driver d = Driver.launch(MainActivity.class);
		// Before init, bt_log gives only the toast and no chooser dialog. After init the same
		// press opens the dialog, which Driver records in events by its title.
		d.press("bt_log");
		assertEquals("请先初始化", d.lastToast());
		assertFalse(d.events.contains("dialog: 选择小号进入游戏"));
		d.press("bt_chushihua");
		d.press("bt_log");
		assertTrue(d.events.contains("dialog: 选择小号进入游戏"));
	}

	@Test
	public void lifecycleForwardedAndSdkStillServes() {
		// The lifecycle is driven on the controller directly, not through Driver, and init is then
		// clicked on the resumed activity.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.pause().stop().restart().resume();
		controller.get().findViewById(R.id.bt_chushihua).performClick();
		// A new Driver tracks no activities; settle here only runs the looper, waits for HTTP and
		// gathers every toast the application has shown, so lastToast sees the init toast.
		Driver wait = new Driver();
		wait.settle();
		assertEquals("初始化成功1", wait.lastToast());
		// Driver does not track this controller, so it is taken down here.
		controller.pause().stop().destroy();
	}

	@Test
	public void listenerRelays() {
		List<String> got = new ArrayList<>();
		// Each singleton has a listener and a bottom listener; the four calls must reach them in
		// call order, each giving its two arguments joined by a colon.
		JuheXinyouManagerListener juhe = JuheXinyouManagerListener.getInstance();
		juhe.setConnectionStateListener((what, data) -> got.add(what + ":" + data));
		juhe.setConnectionStateBottomListener((code, site) -> got.add(code + ":" + site));
		juhe.success(1002, "juhe");
		juhe.callback(7, "site");
		com.belvenor.XinyouManagerListener channel = com.belvenor.XinyouManagerListener.getInstance();
		channel.setConnectionStateListener((what, data) -> got.add(what + ":" + data));
		channel.setConnectionStateBottomListener((what, msg) -> got.add(what + ":" + msg));
		channel.success(1014, "exit");
		channel.callback(8, "msg");
		assertEquals(List.of("1002:juhe", "7:site", "1014:exit", "8:msg"), got);
	}
}
