/*
 * Checks the SDK's support classes against a local JDK HttpServer that records the raw query of
 * each request and answers with the test's status and reply. The first part checks that
 * BaseActivity.doUserLogin sends the login type, gid, name and an MD5 signature, and turns a
 * code-0 reply into a toast. The second part checks that Codee maps a gift-pack error code to a
 * toast.
 */
package com.example.xykjsdk;

import static org.junit.Assert.assertEquals;


import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.util.Codee;
import com.example.xykjsdk.util.MD5Tools;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import sdk.newsdk.com.newjiajiademo.Driver;

/** The support classes the Xinyou screens rest on: signing, lite-http over okhttp, failure toasts. */
@RunWith(RobolectricTestRunner.class)
public class XinyouSupportTest {

	private HttpServer server;
	/**
	 * These fields are volatile because the server's handler thread and the test thread both use
	 * them.
	 */
	private volatile String query;
	private volatile int status = 200;
	private volatile String reply;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; the URL is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			query = ex.getRequestURI().getRawQuery();
			byte[] b = reply.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		// Points the SDK's requests at this server.
		HttpInterface.URL_Base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private Map<String, String> params() throws Exception {
		Map<String, String> m = new HashMap<>();
		for (String kv : query.split("&")) {
			// Splitting with a limit of 2 keeps any "=" inside a value; the value is then
			// URL-decoded.
			String[] p = kv.split("=", 2);
			m.put(p[0], URLDecoder.decode(p[1], "UTF-8"));
		}
		return m;
	}

	@Test
	public void loginSendsModelFieldsAndToastsTheFailure() throws Exception {
		reply = "{\"code\":\"0\",\"msg\":\"密码错误\"}";
		Driver d = Driver.launch(BaseActivity.class);
		((BaseActivity) d.top()).doUserLogin("7", "张 三&", "pw");
		d.settle();
		Map<String, String> p = params();
		assertEquals("xy.user.login", p.get("type"));
		assertEquals("张 三&", p.get("uname"));
		assertEquals("7", p.get("gid"));
		// The signature is recomputed from the time the request actually sent.
		assertEquals(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + p.get("time") + "#xy.user.login"), p.get("sign"));
		assertEquals("登录失败：密码错误", d.lastToast());

		// optionType "card" selects the gift-pack wording for error code 3.
		Codee.optionType = "card";
		Codee.Code("3", new JSONObject());
		assertEquals("领取礼包失败：错误码3", ShadowToast.getTextOfLatestToast());
	}
}
