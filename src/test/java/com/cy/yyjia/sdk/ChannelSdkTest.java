/*
 * Runs the channel SDK under Robolectric. Each test starts MainActivity through Driver and inits
 * SdkManager with a listener that ignores the result. The tests then work the sub-account chooser
 * dialog, that chooser's list adapter on its own, and SdkJs's QQ links. Login callbacks are
 * collected in events as "what uid sessionId" strings.
 */
package com.cy.yyjia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvenor.XinyouCallBackNumber;
import com.belvenor.belvenor;
import com.cy.yyjia.sdk.adapter.SubsidiaryAdapter;
import com.cy.yyjia.sdk.bean.SubsidiaryInfo;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.prefs.AccountPrefs;
import com.cy.yyjia.sdk.ui.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sdk.newsdk.com.newjiajiademo.Driver;
import sdk.newsdk.com.newjiajiademo.MainActivity;
import sdk.newsdk.com.newjiajiademo.R;

/** The channel SDK's given parts: SdkJs and the sub-account chooser, and the real-name age rule. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {

	private Driver driver;
	private Activity activity;
	private final List<String> events = new ArrayList<>();

	@Before
	public void setUp() {
		driver = Driver.launch(MainActivity.class);
		activity = driver.top();
		SdkManager.getInstance().setInitListener(new InitListener() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(String message) {
			}
		});
		SdkManager.getInstance().init(activity);
	}

	@After
	public void tearDown() {
		// The paid flag is set through a static call, so it is reset to false after each test.
		PayActivity.setPaid(false);
	}

	private static TextView rowView(Dialog chooser, int row, int id) {
		ListView list = chooser.findViewById(R.id.yyj_lv_subsidiary);
		// getChildAt takes a visible-child index, so row equals the adapter position only while
		// the list shows its first row.
		return list.getChildAt(row).findViewById(id);
	}

	@Test
	public void chooserRenamesRowAndChosenSubAccountSignsIn() {
		belvenor.getInstance(activity).login((what, data) -> {
			Map<?, ?> map = (Map<?, ?>) data;
			events.add(what + " " + map.get("uid") + " " + map.get("sessionId"));
		});
		driver.settle();
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertEquals("小号2", rowView(chooser, 1, R.id.tv_name).getText().toString());

		rowView(chooser, 1, R.id.tv_modify).performClick();
		driver.settle();
		driver.press("yyj_et_nickname=法师号");
		driver.press("yyj_bt_rename");
		// Renaming updates the row in place and leaves the chooser open; only choosing a row with
		// tv_go closes it.
		assertEquals("法师号", rowView(chooser, 1, R.id.tv_name).getText().toString());
		assertTrue(chooser.isShowing());

		rowView(chooser, 1, R.id.tv_go).performClick();
		driver.settle();
		assertEquals("yyj100802", AccountPrefs.getLoginAccount(activity));
		// The chosen row's uid 100802 reaches the login callback together with the stored session
		// id, and the stored login account becomes yyj100802.
		assertEquals(XinyouCallBackNumber.CallBack_Login + " 100802 " + AccountPrefs.getSessionId(activity), events.get(0));
		assertFalse(AccountPrefs.getSessionId(activity).isEmpty());
		assertFalse(chooser.isShowing());
	}

	@Test
	public void chooserRowRecycledForAnUnusableSubAccountLeavesTheOtherAccount() {
		List<SubsidiaryInfo> accounts = List.of(new SubsidiaryInfo("yyj1", "主号", "no"), new SubsidiaryInfo("yyj2", "", "yes"));
		SubsidiaryAdapter adapter = new SubsidiaryAdapter(activity, accounts, null);
		ListView parent = new ListView(activity);
		// Row 0's view is passed back as the convertView for row 1. The adapter must therefore
		// overwrite the name "主号" with "" and drop the old click listener; performClick returns
		// false when no listener runs.
		View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
		assertEquals("", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertFalse(row.findViewById(R.id.tv_go).performClick());
	}

	@Test
	public void qqLinksStartTheirIntents() {
		SdkJs js = new SdkJs(activity);
		// Each link method returns true and starts an activity, whose data URI the shadow reads
		// back.
		assertTrue(js.openQQChart("12345"));
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(js.joinQQGroup("abc"));
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
				.startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
	}
}
