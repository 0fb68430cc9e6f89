/*
 * Drives MainActivity through Driver, with one test per demo button flow, and checks the toasts,
 * the top activity and SdkManager's uid after the presses. Each test gets a fresh JuheServer and a
 * newly launched MainActivity from setUp. tearDown stops the server and clears PayActivity's
 * static paid flag.
 */
package sdk.newsdk.com.newjiajiademo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.ui.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sdk.newsdk.com.juhesdk.Bean;
import sdk.newsdk.com.juhesdk.stub.JuheServer;

/** The demo app's jobs, each run from MainActivity's buttons against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class DemoJobsTest {

	private JuheServer server;
	private Driver d;

	@Before
	public void setUp() {
		// The server is started and its URL stored in Bean.BeanURL_Base before the activity is
		// launched, so the URL is already set when MainActivity starts.
		server = JuheServer.start();
		Bean.BeanURL_Base = server.url();
		d = Driver.launch(MainActivity.class);
	}

	@After
	public void tearDown() {
		server.stop();
		// setPaid is static, so a true left by payUnpaidUntilTestSaysPaid would otherwise hold for
		// every later test in the same run.
		PayActivity.setPaid(false);
	}

	/**
	 * Presses init, then login, then tv_go, in that order; the tests that need a non-empty uid
	 * start with this.
	 */
	private void login() {
		d.press("bt_chushihua");
		d.press("bt_log");
		d.press("tv_go");
	}

	@Test
	public void initReportsStart() {
		d.press("bt_chushihua");
		assertEquals("初始化成功1", d.lastToast());
	}

	@Test
	public void loginThroughSubAccountChooser() {
		login();
		assertEquals("登录成功1", d.lastToast());
		assertFalse(SdkManager.getInstance().getUid().isEmpty());
	}

	@Test
	public void cutLoginEndsSessionSilently() {
		login();
		d.press("bt_qiehuan");
		assertEquals("", SdkManager.getInstance().getUid());
		assertFalse(d.toasts().contains("切换账号成功1"));
	}

	@Test
	public void payUnpaidUntilTestSaysPaid() {
		login();
		d.press("bt_zhifu");
		// The intent is read off whatever is on top now, and the next line requires that to be
		// PayActivity.
		Intent order = d.top().getIntent();
		assertTrue(d.top() instanceof PayActivity);
		assertEquals("1.0", order.getStringExtra("money"));
		assertEquals("goods_100", order.getStringExtra("goodsName"));
		assertEquals("test_role", order.getStringExtra("roleName"));
		// With the paid flag false, pressing pay brings MainActivity back without the pay toast.
		d.press("yyj_bt_pay");
		assertFalse(d.toasts().contains("支付成功1"));
		assertTrue(d.top() instanceof MainActivity);

		// Second round with the flag set: the same two presses now end with the pay toast.
		PayActivity.setPaid(true);
		d.press("bt_zhifu");
		d.press("yyj_bt_pay");
		assertEquals("支付成功1", d.lastToast());
	}

	@Test
	public void createAndUpdateRole() {
		login();
		d.press("bt_creatjuese");
		assertEquals("创建角色成功1", d.lastToast());
		d.press("bt_juesesj");
		assertEquals("更新角色成功1", d.lastToast());
	}

	@Test
	public void roleAndPayWaitForLogin() {
		d.press("bt_chushihua");
		d.press("bt_creatjuese");
		d.press("bt_zhifu");
		assertEquals("初始化成功1", d.lastToast());
		assertTrue(d.top() instanceof MainActivity);
	}

	@Test
	public void hideAndShowFloatView() {
		// The float ball id is resolved by name at run time, then searched for under the top
		// activity's decor view.
		int ball = d.top().getResources().getIdentifier("yyj_sdk_float_ball", "id", d.top().getPackageName());
		d.press("bt_show");
		assertNotNull(d.top().getWindow().getDecorView().findViewById(ball));
		d.press("bt_hide");
		assertNull(d.top().getWindow().getDecorView().findViewById(ball));
	}

	@Test
	public void realNameFormThenServer() {
		login();
		d.press("bt_shiming");
		// Driver's name=text form fills the two fields; after the submit, only the second
		// bt_shiming press shows the success toast, and the id number must appear in no
		// Robolectric log message.
		d.press("yyj_et_realname=张三");
		d.press("yyj_et_idcard=110101199003071234");
		d.press("yyj_bt_submit");
		assertFalse(d.toasts().contains("实名成功1"));
		d.press("bt_shiming");
		assertEquals("实名成功1", d.lastToast());
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("110101199003071234")));
	}

	@Test
	public void exitGameConfirmed() {
		d.press("bt_chushihua");
		d.press("bt_loginout");
		// button2 and button1 are platform dialog ids that Driver.find falls back to; the first
		// round declines, so no exit toast, and the second confirms.
		d.press("button2");
		assertFalse(d.toasts().contains("退出游戏1"));
		d.press("bt_loginout");
		d.press("button1");
		assertEquals("退出游戏1", d.lastToast());
	}

	@Test
	public void logoutAccount() {
		login();
		d.press("bt_loginoutacc");
		assertEquals("退出成功1", d.lastToast());
		assertEquals("", SdkManager.getInstance().getUid());
	}

	@Test
	public void backKeyLogsOutAndCloses() {
		login();
		Activity main = d.top();
		// With no dialog window on top, Driver.back sends the key to MainActivity, which must
		// clear the uid and start finishing.
		d.back();
		assertEquals("", SdkManager.getInstance().getUid());
		assertTrue(main.isFinishing());
	}
}
