/*
 * Checks that every resource the SDK fetches by name exists, and that its screens inflate and show
 * their pictures with those resources. The first test scans the main sources for getIdByName calls
 * with literal arguments and resolves each one. The second test points HttpInterface at a local
 * XinyouServer and seeds the login preferences. It then drives each screen through Driver: it
 * opens dropdowns and dialogs, feeds list data straight into the activities, and starts the float
 * service. A missing resource shows up as a failed assertion, an exception or a null drawable.
 */
package com.example.xykjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xykjsdk.adapter.SmallNumberAdapter;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.stub.XinyouServer;
import com.example.xykjsdk.ui.XinyouForgetActivity;
import com.example.xykjsdk.ui.XinyouMibaoActivity;
import com.example.xykjsdk.ui.XinyouPayGameActivity;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.ui.ball.ui.ChangePasswordActivity;
import com.example.xykjsdk.ui.ball.ui.CustomerActivity;
import com.example.xykjsdk.ui.ball.ui.GiftPackActivity;
import com.example.xykjsdk.ui.ball.ui.PersonalCenterActivity;
import com.example.xykjsdk.ui.ball.ui.RealNameAuthActivity;
import com.example.xykjsdk.ui.ball.ui.SmallNumberActivity;
import com.example.xykjsdk.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import sdk.newsdk.com.newjiajiademo.Driver;

/** The layouts, ids, drawables and styles that the Xinyou SDK looks up by name (MResource). */
@RunWith(RobolectricTestRunner.class)
public class XinyouResourcesTest {

	@Test
	public void everyNameTheCodeLooksUpResolves() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Matches only calls whose second and third arguments are word-character string literals,
		// and whose first argument contains no comma; e.g. getIdByName(context, "layout",
		// "sdk_login") gives group 1 = layout and group 2 = sdk_login. Names built at run time are
		// not matched, so they are not checked here.
		Pattern call = Pattern.compile("getIdByName\\([^,]+,\\s*\"(\\w+)\",\\s*\"(\\w+)\"\\)");
		List<Path> files;
		// The path is relative to the working directory, so the test must run from the module
		// root; Files.walk holds open directory handles and must be closed, hence the
		// try-with-resources.
		try (Stream<Path> all = Files.walk(Paths.get("src/main/java/com/example/xykjsdk"))) {
			files = all.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
		}
		int names = 0;
		for (Path file : files) {
			// A file can hold many lookups, so find() runs until it stops matching.
			Matcher m = call.matcher(new String(Files.readAllBytes(file), "UTF-8"));
			while (m.find()) {
				names++;
				// The message carries the file, type and name, so a failure points straight at the
				// lookup that no longer resolves.
				assertTrue(file.getFileName() + ": " + m.group(1) + " " + m.group(2),
						MResource.getIdByName(app, m.group(1), m.group(2)) != 0);
			}
		}
		// If the path or the pattern stopped matching, the loop would check nothing and pass; this
		// floor turns that case into a failure.
		assertTrue(names > 200);
	}

	@Test
	public void eachScreenItsPopupsDialogsAndTheFloatMenuOpen() {
		Application app = RuntimeEnvironment.getApplication();
		XinyouServer server = XinyouServer.start();
		// Screens send requests while being created, so they need a server that answers.
		HttpInterface.URL_Base = server.url();
		// These preference keys are read by the screens; each gets the value "1".
		for (String key : new String[]{"pid", "gid", "uid", "uname"}) {
			PreferenceUtil.putString(app, key, "1");
		}
		Class<?>[] screens = {XinyouPayGameActivity.class, ChangePasswordActivity.class, CustomerActivity.class,
				RealNameAuthActivity.class, PersonalCenterActivity.class};
		for (Class<?> screen : screens) {
			// The array is typed Class<?>, so a cast is needed to pass each entry to
			// Driver.launch.
			@SuppressWarnings("unchecked")
			Driver d = Driver.launch((Class<? extends Activity>) screen);
			// Each screen must still be on top after launch, so it has not finished or handed over
			// to another activity.
			assertEquals(screen, d.top().getClass());
		}

		Driver d = Driver.launch(XinyouForgetActivity.class);
		// Opening the type chooser and picking an option must write that option's label into the
		// type text view.
		d.press("sdk_yanzheng_lltype");
		d.press("sdk_forget_btn3");
		assertEquals("密保手机", ((TextView) d.find("sdk_yanzheng_txttype")).getText().toString());
		d = Driver.launch(XinyouMibaoActivity.class);
		d.press("sdk_wenti_llwenti");
		d.press("sdk_wenti_btn6");
		assertEquals("您最好的朋友姓名是?", ((TextView) d.find("sdk_wenti_txtwenti")).getText().toString());

		// a pack that costs points asks for the pay password
		d = Driver.launch(GiftPackActivity.class);
		((GiftPackActivity) d.top()).doGiftListSuccess("{\"data\":[{\"pack_id\":\"3\",\"pack_name\":\"积分礼包\","
				+ "\"pack_introduce\":\"体力\",\"pack_integral\":\"10\",\"pack_vip\":\"\",\"pack_role\":\"\"}]}");
		// The list is filled from the JSON passed to doGiftListSuccess, so the last row is the
		// points pack.
		ListView gifts = (ListView) d.find("xykjsdk_gift_listView");
		// getView with a null convertView inflates a fresh row, so the row layout and its draw
		// button resolve by id.
		gifts.getAdapter().getView(gifts.getCount() - 1, null, gifts).findViewById(id("xykjsdk_gift_item_draw")).performClick();
		// Lets the work queued by the click run, so the password dialog exists before the lookup.
		d.settle();
		d.find("xykjsdk_gift_pack_dialog_input_password");

		// sub-accounts: a VIP one and a plain one, each with its picture; create and delete dialogs
		d = Driver.launch(SmallNumberActivity.class);
		// The first %s is the uid and the second is the channel: "vip" gives the VIP row and ""
		// gives the plain one.
		String row = "{\"uid\":\"%s\",\"uname\":\"小号\",\"source\":\"\",\"gid\":\"1\",\"isdel\":0,\"channel\":\"%s\"}";
		((BaseActivity) d.top()).doTokenSuccess("{\"code\":\"1\",\"data\":{\"Uid\":\"1\",\"Uname\":\"a\",\"Users\":["
				+ String.format(row, "2", "vip") + "," + String.format(row, "3", "") + "]}}");
		ListView smalls = (ListView) d.find("xykjsdk_small_number_listView");
		for (int i = 0; i < 2; i++) {
			// Both rows must get a header picture, one for each kind of account.
			ImageView header = smalls.getAdapter().getView(i, null, smalls).findViewById(id("xykjsdk_small_number_item_header"));
			assertNotNull(header.getDrawable());
		}
		d.press("xykjsdk_small_number_create_account");
		d.press("xykjsdk_small_number_dialog_cancel");
		((SmallNumberAdapter.OnClickListener) d.top()).onDelete(1);
		d.settle();
		d.press("xykjsdk_small_number_dialog_cancel");

		// the float ball, and its menu: one icon per tool
		ShadowSettings.setCanDrawOverlays(true);
		app.startService(new Intent(app, XinyouFloatService.class).putExtra("ontype", "1"));
		d.settle();
		ImageView ball = (ImageView) d.find("alert_window_imagebtn");
		assertNotNull(ball.getDrawable());
		d.press("alert_window_imagebtn");
		GridView menu = (GridView) d.find("xykjsdk_float_gridView");
		// Guards the loop below, which would pass on an empty menu.
		assertTrue(menu.getCount() > 10);
		for (int i = 0; i < menu.getCount(); i++) {
			ImageView icon = menu.getAdapter().getView(i, null, menu).findViewById(id("xykj_float_item_img"));
			assertNotNull(icon.getDrawable());
		}
		d.find("xykjsdk_float_back_game");
		server.stop();
	}

	/**
	 * Resolves a view id by name, for views reached through an adapter row rather than through
	 * Driver.
	 */
	private static int id(String name) {
		return MResource.getIdByName(RuntimeEnvironment.getApplication(), "id", name);
	}
}
