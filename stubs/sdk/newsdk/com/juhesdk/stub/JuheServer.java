/*
 * Stand-in for the aggregation server that juhexykjsdk posts to (Bean.BeanURL_Base +
 * /api/shouyou/sdk/ and /api/shouyou/login/): a plain JDK HTTP server on 127.0.0.1 at a free
 * port, its replies computed from the posted form. Anything it cannot answer gets code "0".
 */
package sdk.newsdk.com.juhesdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class JuheServer {

	private final HttpServer server;

	private JuheServer(HttpServer server) {
		this.server = server;
	}

	public static JuheServer start() {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/api/shouyou/", JuheServer::handle);
			server.start();
			return new JuheServer(server);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String reply;
		try {
			reply = answer(exchange.getRequestURI().getPath(), form).toString();
		} catch (JSONException e) {
			reply = "{\"code\":\"0\",\"msg\":\"error\"}";
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private static JSONObject answer(String path, Map<String, String> in) throws JSONException {
		if (path.equals("/api/shouyou/login/")) {
			return login(in);
		}
		if (!path.equals("/api/shouyou/sdk/")) {
			return fail("unknown path");
		}
		String action = get(in, "xy_action");
		if ("init".equals(action)) {
			if (get(in, "xy_pid").isEmpty() || get(in, "xy_gid").isEmpty()) {
				return fail("missing xy_pid or xy_gid");
			}
			JSONObject xinyou = new JSONObject().put("xy_pid", get(in, "xy_pid")).put("xy_gid", get(in, "xy_gid"));
			// the channel's parameters for this game
			JSONObject down = new JSONObject().put("appid", get(in, "xy_gid")).put("appkey", hex("key" + get(in, "xy_gid")));
			return ok(new JSONObject().put("xinyou_parm", xinyou).put("down_parm", down));
		}
		if (!"pay".equals(action) && !"role".equals(action) && !"realname".equals(action)) {
			return fail("unknown action");
		}
		String uid = get(in, "xy_uid");
		if (uid.isEmpty()) {
			return fail("missing xy_uid");
		}
		if ("pay".equals(action)) {
			// in the order of SdkManager.pay's parameters
			JSONObject data = new JSONObject()
					.put("orderid", "JH" + hex(uid + get(in, "goodid") + get(in, "other")))
					.put("money", get(in, "money"))
					.put("goodname", get(in, "goodname"))
					.put("serverid", get(in, "xy_gsid"))
					.put("roleid", get(in, "roleid"))
					.put("rolename", get(in, "rolename"))
					.put("ext", get(in, "other"));
			return ok(data);
		}
		if ("role".equals(action)) {
			String sid = get(in, "xy_gsid");
			String sname = get(in, "xy_gsname").isEmpty() ? sid + "服" : get(in, "xy_gsname");
			JSONObject xinyou = new JSONObject().put("xy_pid", get(in, "xy_pid")).put("xy_gid", get(in, "xy_gid"))
					.put("xy_gname", "游戏" + get(in, "xy_gid")).put("xy_sid", sid).put("xy_sname", sname);
			// in the order of SdkManager.uploadRole's parameters
			JSONObject down = new JSONObject().put("serverid", sid).put("servername", sname)
					.put("roleid", get(in, "roleid")).put("rolename", get(in, "rolename"));
			return ok(new JSONObject().put("xinyou_parm", xinyou).put("down_parm", down));
		}
		if (get(in, "realName").isEmpty() || get(in, "idCard").isEmpty()) {
			return fail("missing realName or idCard");
		}
		return ok(new JSONObject().put("xy_uid", uid).put("status", "1"));
	}

	private static JSONObject login(Map<String, String> in) throws JSONException {
		String uid = get(in, "uid");
		if (uid.isEmpty() || get(in, "sessionId").isEmpty()) {
			return fail("missing uid or sessionId");
		}
		String xyUid = "jh" + uid;
		String uname = "jh_" + uid;
		JSONObject user = new JSONObject().put("uid", xyUid).put("uname", uname).put("source", "channel")
				.put("channel", get(in, "xy_pid")).put("gid", get(in, "xy_gid")).put("isdefault", "1").put("isdel", "0");
		JSONObject data = new JSONObject().put("Uid", xyUid).put("Uname", uname).put("Source", "channel")
				.put("Vip", "0").put("Coin", "0").put("Score", "0").put("Points", "0").put("NickName", uid)
				.put("UserFace", "").put("IsFcm", "0").put("Token", hex(uid + ":" + get(in, "sessionId")))
				.put("Users", new JSONArray().put(user));
		return ok(data);
	}

	private static String get(Map<String, String> in, String key) {
		String value = in.get(key);
		return value == null ? "" : value;
	}

	private static String hex(String s) {
		return String.format("%08x", s.hashCode());
	}

	private static JSONObject ok(JSONObject data) throws JSONException {
		return new JSONObject().put("code", "1").put("data", data);
	}

	private static JSONObject fail(String msg) throws JSONException {
		return new JSONObject().put("code", "0").put("msg", msg);
	}
}
