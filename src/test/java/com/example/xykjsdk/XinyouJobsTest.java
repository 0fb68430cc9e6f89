/*
 * Drives the Xinyou SDK after login through XinyouExample.run, as a game would, with
 * XinyouExample.server answering the requests. Each test registers a new account, then works the
 * float ball menu and its screens through Driver by view id name. Results are checked three ways:
 * the status codes the example's listener prints to System.out, toasts and view texts, and the
 * request types the server recorded. Failure toasts follow Codee's "<action>失败：<msg>" form, so
 * "查询支付密码失败" names the xy.vip.query.paypassword request.
 */
package com.example.xykjsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xykjsdk.stub.XinyouServer;
import com.example.xykjsdk.ui.ball.FloatBean;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.ui.ball.ui.ChangePasswordActivity;
import com.example.xykjsdk.ui.ball.ui.CustomerActivity;
import com.example.xykjsdk.ui.ball.ui.GiftPackActivity;
import com.example.xykjsdk.ui.ball.ui.PersonalCenterActivity;
import com.example.xykjsdk.ui.ball.ui.RealNameAuthActivity;
import com.example.xykjsdk.ui.ball.ui.SmallNumberActivity;
import com.example.xykjsdk.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Consumer;

import sdk.newsdk.com.newjiajiademo.Driver;
import sdk.newsdk.com.newjiajiademo.XinyouExample;

/** The Xinyou SDK after login (pay password, security, role, logout, game tool, float menu and its screens, dates), each run from the README's example against XinyouServer. */
@RunWith(RobolectricTestRunner.class)
public class XinyouJobsTest {

	/**
	 * users is static so account names stay distinct across test methods (user1, user2 and so on),
	 * because JUnit makes a new instance for each test.
	 */
	private static int users;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream out;
	private Driver d;
	private Activity game;
	private String name;

	@Before
	public void setUp() {
		out = System.out;
		// Tees System.out so every byte still reaches the real stream and is also kept in printed
		// for codes() to parse.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				printed.write(b);
			}
		}, true, StandardCharsets.UTF_8));
		// Grants the overlay permission so the float ball window can be shown.
		ShadowSettings.setCanDrawOverlays(true);
		// A bare Activity plays the game that calls the SDK.
		d = Driver.launch(Activity.class);
		game = d.top();
	}

	@After
	public void tearDown() {
		// Restores the real stream so later tests do not write into this instance's buffer.
		System.setOut(out);
	}

	/** The game calls one xykjsdk method through the example. */
	private void call(String method) {
		assertTrue(XinyouExample.run(game, method));
		d.settle();
	}

	/** The status codes the example's listener printed, each with its uid and uname if any. */
	private List<String> codes() {
		List<String> codes = new ArrayList<>();
		for (String line : new String(printed.toByteArray(), StandardCharsets.UTF_8).split("\n")) {
			if (line.startsWith("Xinyou status ")) {
				// substring(14) drops the 14-character prefix "Xinyou status ", and trim removes a
				// trailing carriage return or space.
				codes.add(line.substring(14).trim());
			}
		}
		return codes;
	}

	private String last() {
		List<String> codes = codes();
		// Returns "" when nothing was printed, so the startsWith checks fail as plain assertions
		// instead of throwing.
		return codes.isEmpty() ? "" : codes.get(codes.size() - 1);
	}

	/** Login with a new account made on the register screen. */
	private void login() {
		name = "user" + (++users);
		call("Login");
		d.press("sdk_login_txtreg");
		d.press("sdk_reg_edtaccount=" + name);
		d.press("sdk_reg_edtpassword=pw123456");
		d.press("sdk_reg_checkbox");
		d.press("sdk_reg_btnreg");
		// Registering signs the account in at once: the last status must be 1002 and end with this
		// account's uname, and the game must be back on top.
		assertTrue(last(), last().startsWith("1002 ") && last().endsWith(" uname " + name));
		assertEquals(game, d.top());
	}

	private XinyouServer server() {
		return XinyouExample.server;
	}

	private int count(String type) {
		// Counts how many of the recorded requests had exactly this type.
		return (int) server().requests().stream().filter(type::equals).count();
	}

	private boolean shown(String id) {
		try {
			return d.find(id) != null;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	private String text(String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	/** Opens the float ball's menu and picks the item with this name. */
	private void menu(String item) {
		d.press("alert_window_imagebtn");
		GridView grid = (GridView) d.find("xykjsdk_float_gridView");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((FloatBean) grid.getAdapter().getItem(i)).getName().equals(item)) {
				// performItemClick with a null view still reaches the grid's item listener, with
				// position i and id i.
				grid.performItemClick(null, i, i);
				d.settle();
				return;
			}
		}
		// Reached only when no menu item has that name.
		throw new AssertionError("no menu item " + item);
	}

	/** Clicks a view inside one row of a list. */
	private void row(String list, int position, String id) {
		ListView lv = (ListView) d.find(list);
		// Converts the adapter position to a child index; when the first visible position is 0,
		// position 1 is child 1.
		View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
		row.findViewById(RuntimeEnvironment.getApplication().getResources()
				.getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName())).performClick();
		d.settle();
	}

	/** The picture code the screen shows after pressing its image. */
	private String pictureCode(String image) {
		d.press(image);
		// The code is read after the press because each createBitmap call replaces the stored
		// code.
		return com.example.xykjsdk.util.Code.getInstance().getCode().toUpperCase();// typed in capitals
	}

	/** Binds the security question on the security screen (opened from the personal centre). */
	private void bindQuestion() {
		d.press("xykjsdk_mine_rlmibao");
		assertEquals("绑定密保", text("sdk_wenti_btnok"));
		d.press("sdk_wenti_llwenti");
		d.press("sdk_wenti_btn1");
		d.press("sdk_wenti_edtpassword=张大");
		d.press("sdk_wenti_edtcode=" + pictureCode("sdk_wenti_imgcode"));
		d.press("sdk_wenti_btnok");
		assertEquals("您已经设置了密保问题", text("sdk_mibao_txcheck"));
		// After binding, the screen stays open with its check text changed, so it is closed
		// explicitly.
		d.press("sdk_web_btnexit");
	}

	@Test
	public void payPasswordIsSetAfterTheSecurityQuestion() {
		login();
		menu("我的");
		// Opening the personal centre queries the pay password. The new account has none, so the
		// toast carries the server's message.
		assertEquals("查询支付密码失败：未设置支付密码", d.lastToast());
		bindQuestion();
		d.press("xykjsdk_mine_rlpaypwd");
		assertEquals("支付密码", text("sdk_pwd_title"));
		d.press("sdk_yanzheng_lltype");
		d.press("sdk_forget_btn2");
		d.press("sdk_renzheng_btnok");
		d.press("sdk_mibao_llwenti");
		d.press("sdk_wenti_btn1");
		d.press("sdk_mibao_edtpassword=张小");
		d.press("sdk_mibao_edtcode=" + pictureCode("sdk_mibao_imgcode"));
		d.press("sdk_mibao_btnok");
		// The wrong answer "张小" fails verifysecret, whose label is "密保问题验证".
		assertEquals("密保问题验证失败：密保问题或答案错误", d.lastToast());
		// The picture code typed before stays in its field, so only the answer is retyped.
		d.press("sdk_mibao_edtpassword=张大");
		d.press("sdk_mibao_btnok");
		d.press("sdk_update_edtpwd=135790");
		d.press("sdk_update_edttwopwd=135790");
		d.press("sdk_update_btnok");
		assertEquals("支付密码设置成功", text("sdk_llfinish_text"));
		d.press("sdk_forget_btnexit");
		assertEquals(PersonalCenterActivity.class, d.top().getClass());
		assertEquals("已设置", text("xykjsdk_mine_isSetPassword"));
	}

	@Test
	public void securityBindsQuestionMailAndPhoneWithTheCodesSent() {
		login();
		menu("我的");
		bindQuestion();
		d.press("xykjsdk_mine_rlmibao");
		d.press("sdk_mibao_rbemail");
		d.press("sdk_email_edtemail=" + name + "@mail.test");
		d.press("sdk_email_edtcode=" + pictureCode("sdk_email_imgcode"));
		d.press("sdk_email_btnmsm");
		String code = server().sentCode(name + "@mail.test");
		// Picks a six-digit code that differs from the sent one: "111111" if the server sent
		// "000000", otherwise "000000". This makes the first attempt fail.
		d.press("sdk_email_msm=" + (code.equals("000000") ? "111111" : "000000"));
		d.press("sdk_email_btnok");
		assertEquals("邮箱验证码验证失败：验证码错误", d.lastToast());
		d.press("sdk_email_msm=" + code);
		d.press("sdk_email_btnok");
		assertEquals("您已经绑定邮箱", text("sdk_mibao_txcheck"));
		d.press("sdk_mibao_rbphone");
		d.press("sdk_phone_edtphone=13800001111");
		d.press("sdk_phone_edtcode=" + pictureCode("sdk_phone_imgcode"));
		d.press("sdk_phone_btnmsm");
		d.press("sdk_web_btnexit");// the SMS comes; the screen is opened anew to bind with it
		d.press("xykjsdk_mine_rlmibao");
		d.press("sdk_mibao_rbphone");
		d.press("sdk_phone_edtphone=13800001111");
		d.press("sdk_phone_edtcode=" + pictureCode("sdk_phone_imgcode"));
		d.press("sdk_phone_msm=" + server().sentCode("13800001111"));
		d.press("sdk_phone_btnok");
		assertEquals("您已经绑定手机", text("sdk_mibao_txcheck"));
		// Once both are bound, the OK buttons switch to clearing. Sending a code to a different
		// mailbox then fails verifymail, because that mailbox is not the bound one.
		assertEquals("清除手机", text("sdk_phone_btnok"));
		d.press("sdk_mibao_rbemail");
		assertEquals("清除邮箱", text("sdk_email_btnok"));
		d.press("sdk_email_edtemail=other@mail.test");
		d.press("sdk_email_edtcode=" + pictureCode("sdk_email_imgcode"));
		d.press("sdk_email_btnmsm");
		assertEquals("邮箱验证失败：密保邮箱不正确", d.lastToast());
	}

	@Test
	public void updateRoleInitsTheServerOnceThenReportsTheRole() {
		login();
		// Counted after login, so only init requests caused by updateRole are measured.
		int inits = count("init_game_sdk");
		call("updateRole");
		call("updateRole");
		assertEquals("[1008, 1008]", codes().subList(codes().size() - 2, codes().size()).toString());
		// Two updateRole calls add exactly one init_game_sdk request, and both calls still report
		// 1008.
		assertEquals(inits + 1, count("init_game_sdk"));
		// The LiteHttp log carries the request's query string. It must hold the update_role type
		// and the role data, followed by a createtime field.
		assertTrue(ShadowLog.getLogsForTag("LiteHttp").stream().anyMatch(l -> l.msg.contains("type=update_role") && l.msg.contains("&roledata=lv10&createtime=")));
	}

	@Test
	public void logoutWithItsDialogAndWithout() {
		login();
		call("Logoutlogin");
		assertEquals("退出登录", text("xykj_support_dialog_title"));
		// Declining sends no 1006 and keeps the stored uname.
		d.press("xykj_support_dialog_no");
		assertFalse(codes().contains("1006"));
		assertEquals(name, PreferenceUtil.getString(game, "uname"));
		call("Logoutlogin");
		d.press("xykj_support_dialog_yes");
		assertTrue(codes().contains("1006"));
		// Confirming clears the stored uid, which reads back as "" once missing, and stops
		// XinyouFloatService.
		assertEquals("", PreferenceUtil.getString(game, "uid"));
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(XinyouFloatService.class.getName(), stopped.getComponent().getClassName());
		int before = codes().size();
		call("LogoutLogin");
		// LogoutLogin reports exactly one 1006, with no dialog to answer.
		assertEquals("[1006]", codes().subList(before, codes().size()).toString());
	}

	@Test
	public void showAndHideTheGameTool() {
		login();
		call("hideGameTool");
		// Hiding the tool stops the float service.
		assertEquals(XinyouFloatService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		int asked = server().requests().size();
		call("showGameTool");
		List<String> sent = server().requests().subList(asked, server().requests().size());
		// Showing the tool asks the server for the tool list and the user info, and then the ball
		// appears.
		assertTrue(sent.contains("get.game.tool.wap") && sent.contains("xy.vip.query.user"));
		assertTrue(shown("alert_window_imagebtn"));
		ServiceController<XinyouFloatService> restarted = Robolectric.buildService(XinyouFloatService.class).create();
		restarted.get().onStartCommand(null, 0, 1);// the system restarts it with a stored session
		d.settle();
		restarted.destroy();
		call("LogoutLogin");
		call("showGameTool");
		// The logout cleared the session, so showGameTool now puts up no ball.
		assertFalse(shown("alert_window_imagebtn"));
	}

	@Test
	public void floatMenuShowsTheUserAndItsItems() {
		login();
		d.press("alert_window_imagebtn");
		assertEquals(name, text("xykjsdk_float_nickName"));
		// A new account is at VIP level 0.
		assertEquals("VIP0", text("xykjsdk_float_level"));
		GridView grid = (GridView) d.find("xykjsdk_float_gridView");
		List<String> items = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			items.add(((FloatBean) grid.getAdapter().getItem(i)).getName());
		}
		assertEquals("[礼包, 摇钱树, 挖宝, 聚宝盆, 抽奖, 分享, 试玩, 活动1, 商城, 交易, 小号, 客服, 我的]", items.toString());
		d.press("xykjsdk_float_back_game");
		assertFalse(shown("xykjsdk_float_gridView"));
		assertTrue(shown("alert_window_imagebtn"));
		d.press("alert_window_imagebtn");
		d.press("xykjsdk_float_exit");
		// The menu's exit logs out and reports 1006.
		assertTrue(codes().contains("1006"));
	}

	@Test
	public void giftPacks() throws InterruptedException {
		login();
		menu("礼包");
		assertEquals(GiftPackActivity.class, d.top().getClass());
		row("xykjsdk_gift_listView", 0, "xykjsdk_gift_item_draw");
		String card = text("xykjsdk_gift_icon_giftContent");
		// The first pack hands out a card whose text starts with "XY".
		assertTrue(card, card.startsWith("XY"));
		// Waits 1000 ms so the next draw click comes at least a second after the previous one.
		Thread.sleep(1000);
		row("xykjsdk_gift_listView", 1, "xykjsdk_gift_item_draw");
		// The second pack needs a higher VIP level, and its toast has no "<action>失败：" prefix.
		assertEquals("vip等级不满足要求", d.lastToast());
		Thread.sleep(1000);
		row("xykjsdk_gift_listView", 2, "xykjsdk_gift_item_draw");
		d.press("xykjsdk_gift_pack_dialog_input_password=123456");
		d.press("xykjsdk_gift_pack_dialog_sure");
		// The third pack asks for the pay password. This account never set one, so 123456 is
		// rejected by the card request.
		assertEquals("领取礼包失败：支付密码错误", d.lastToast());
	}

	@Test
	public void subAccountsCreateRenameDeleteAndPlay() {
		login();
		menu("小号");
		assertEquals(SmallNumberActivity.class, d.top().getClass());
		d.press("xykjsdk_small_number_create_account");
		d.press("xykjsdk_small_number_dialog_input_name=小号甲");
		d.press("xykjsdk_small_number_dialog_sure");
		d.press("xykjsdk_small_number_create_account");
		d.press("xykjsdk_small_number_dialog_input_name=小号乙");
		d.press("xykjsdk_small_number_dialog_sure");
		// Row 0 is renamed to 小号丙 and row 1 is deleted, so one row remains.
		row("xykjsdk_small_number_listView", 0, "xykjsdk_small_number_item_edit");
		d.press("xykjsdk_small_number_dialog_input_name=小号丙");
		d.press("xykjsdk_small_number_dialog_sure");
		row("xykjsdk_small_number_listView", 1, "xykjsdk_small_number_item_delete");
		d.press("xykjsdk_small_number_dialog_sure");
		ListView list = (ListView) d.find("xykjsdk_small_number_listView");
		assertEquals(1, list.getAdapter().getCount());
		// success replies without the list's array: no stale rows stay on screen
		SmallNumberActivity small = (SmallNumberActivity) d.top();
		// Each handler is fed a bare success reply and the list must empty. A new sub-account is
		// then created so the next round starts with rows again. The last entry reaches
		// doTokenSuccess through BaseActivity on the same screen.
		for (Consumer<String> reply : List.<Consumer<String>>of(small::unBindSmallSuccess, small::editSmallSuccess,
				small::bindSmallSuccess, r -> ((BaseActivity) small).doTokenSuccess("{\"code\":\"1\",\"data\":{\"Uid\":\"1\",\"Uname\":\"x\"}}"))) {
			reply.accept("{\"code\":\"1\",\"msg\":\"成功\"}");
			d.settle();
			assertEquals(0, list.getChildCount());
			d.press("xykjsdk_small_number_create_account");
			d.press("xykjsdk_small_number_dialog_input_name=小号丁");
			d.press("xykjsdk_small_number_dialog_sure");
		}
		// Row 0 is still 小号丙 after the rounds. Playing it reports 1013 with that uname and returns
		// to the game.
		row("xykjsdk_small_number_listView", 0, "xykjsdk_small_number_item_to_game");
		assertTrue(last(), last().startsWith("1013 ") && last().endsWith(" uname 小号丙"));
		assertEquals(game, d.top());
	}

	@Test
	public void customerServiceShowsAndCopiesTheContacts() {
		login();
		menu("客服");
		assertEquals(CustomerActivity.class, d.top().getClass());
		assertEquals("800012345", text("xykjsdk_customer_qq_account_first"));
		d.press("xykjsdk_customer_qq_account_first");
		assertEquals("内容已复制到剪切板", d.lastToast());
	}

	@Test
	public void personalCentreTellsThePayPasswordAndLogsOut() {
		login();
		menu("我的");
		assertEquals(PersonalCenterActivity.class, d.top().getClass());
		assertEquals("查询支付密码失败：未设置支付密码", d.lastToast());
		d.press("xykjsdk_mine_btnExit");
		assertTrue(codes().contains("1006"));
		assertEquals("", PreferenceUtil.getString(game, "token"));
	}

	@Test
	public void changePasswordNeedsTheOldOneThenLogsInAnew() {
		login();
		menu("我的");
		d.press("xykjsdk_mine_rlpwd");
		assertEquals(ChangePasswordActivity.class, d.top().getClass());
		d.press("xykjsdk_change_password_oldpwd=wrong");
		d.press("xykjsdk_change_password_newpwd=newpw789");
		d.press("xykjsdk_change_password_twopwd=newpw789");
		d.press("xykjsdk_change_password_btnpwd");
		// The cgpass failure toast carries the server's message.
		assertEquals("修改密码失败：原密码错误", d.lastToast());
		d.press("xykjsdk_change_password_oldpwd=pw123456");
		d.press("xykjsdk_change_password_btnpwd");
		assertTrue(d.toasts().contains("修改成功"));
		assertTrue(codes().contains("1010"));
		// After leaving the personal centre, the game logs in again by hand: the old password now
		// fails and the new one reports 1002.
		d.press("xykjsdk_mine_back");
		call("Login");
		d.press("sdk_login_edtaccount=" + name);
		d.press("sdk_login_edtpassword=pw123456");
		d.press("sdk_login_btnlogin");
		assertEquals("登录失败：密码错误", d.lastToast());
		d.press("sdk_login_edtpassword=newpw789");
		d.press("sdk_login_btnlogin");
		assertTrue(last(), last().startsWith("1002 ") && last().endsWith(" uname " + name));
	}

	@Test
	public void realNameChecksTheIdCardAndShowsItMasked() {
		login();
		menu("我的");
		d.press("xykjsdk_mine_rlrenzheng");
		assertEquals(RealNameAuthActivity.class, d.top().getClass());
		d.press("xykjsdk_auth_et_name=张三丰");
		d.press("xykjsdk_auth_et_idcard=12345");
		d.press("xykjsdk_auth_sure");
		// A five-digit id number fails fcm, and the toast carries the server's message.
		assertEquals("实名认证失败：姓名或身份证号有误", d.lastToast());
		d.press("xykjsdk_auth_et_idcard=11010119900307123X");
		d.press("xykjsdk_auth_sure");
		assertTrue(d.toasts().contains("认证成功"));
		// A successful check stores isFcm as 1.
		assertEquals(1, PreferenceUtil.getInt(game, "isFcm"));
		d.press("xykjsdk_mine_rlrenzheng");
		assertEquals("张*丰", text("xykjsdk_auth_tv_name"));
		// Reopening the screen shows the record masked. The middle of the name becomes "*", and of
		// the 18 id characters only the first 6 and last 4 stay, with 8 stars between them.
		assertEquals("110101********123X", text("xykjsdk_auth_tv_idcard"));
	}

	@Test
	public void timeUtilDates() {
		TimeZone zone = TimeZone.getDefault();
		// Pins the default zone to GMT+8 so the formatted times are fixed. The finally block
		// restores it even when an assertion fails.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		try {
			// 86400 seconds is one day after the epoch, at UTC midnight, which GMT+8 shows as
			// 08:00. A null pattern gives "yyyy-MM-dd HH:mm:ss".
			assertEquals("1970-01-02 08:00:00", TimeUtil.TimeStamp2Date("86400", null));
			// 1609459200 is a UTC midnight, so eight hours later in GMT+8 it is still the same
			// day.
			assertEquals("2021/01/01", TimeUtil.TimeStamp2Date("1609459200", "yyyy/MM/dd"));
			assertTrue(TimeUtil.DateNow().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
			// getNowTimeStamp counts seconds and may differ from the clock by one when a second
			// ticks over between the two reads.
			assertTrue(Math.abs(Long.parseLong(TimeUtil.getNowTimeStamp()) - System.currentTimeMillis() / 1000) <= 1);
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
