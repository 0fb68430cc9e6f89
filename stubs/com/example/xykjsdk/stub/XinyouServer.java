/*
 * Stand-in for the Xinyou SDK's server (sign-in, billing and game server behind
 * HttpInterface.URL_Base): a plain HTTP server on 127.0.0.1 at a free port. Every request carries a
 * "type"; the answers are computed from what is sent and kept in memory for the run: code "1" and
 * the data the SDK's screens parse on success, another code and a msg otherwise. Each request is
 * signed as MD5(pid#key#time#type), as the SDK computes it, and checked here.
 * No account is seeded: users are created through xy.user.reg (the register screen); with the
 * reg switch "on" a register needs the SMS code sent to its phone, which it binds.
 * Its pay page answers unpaid unless a test's own call sets paid (setPaid); money paid raises the
 * user's VIP level (6 yuan: VIP1, 100 yuan: VIP2).
 */
package com.example.xykjsdk.stub;

import com.example.xykjsdk.http.HttpInterface;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class XinyouServer {

	/** One account, with its bindings and sub-accounts. */
	static class User {
		String uid, uname, password, paypassword, question, answer, mail, phone, realname, idcard;
		double paidMoney;

		int vip() {
			return paidMoney >= 100 ? 2 : paidMoney >= 6 ? 1 : 0;
		}
		final List<JSONObject> smalls = new ArrayList<>();
		final Map<String, String> cards = new HashMap<>();
	}

	private final HttpServer http;
	private final String root;
	private final String pid, key;
	private volatile boolean paid;
	private volatile String validate = "off";
	private final Map<String, User> byName = new HashMap<>(), byUid = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();      // token -> uid
	private final Map<String, String> codes = new HashMap<>();       // mail or phone -> code sent
	private final Set<String> verifiedAddr = new HashSet<>();       // mail or phone whose code was accepted
	private final Set<String> verified = new HashSet<>();           // uids that passed a security check
	private final Map<String, String> servers = new HashMap<>();     // gid#game server id -> sid
	private final List<JSONObject> orders = new ArrayList<>();
	private final List<String> requests = new ArrayList<>();
	private final Random random = new Random();
	private int nextUid = 10001, nextMuid = 50001;

	private XinyouServer(String pid, String key) throws IOException {
		this.pid = pid;
		this.key = key;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		root = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server that knows the SDK's own pid and key. */
	public static XinyouServer start() {
		try {
			return new XinyouServer(HttpInterface.URL_Pid, HttpInterface.URL_Key);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The address for HttpInterface.URL_Base. */
	public String url() {
		return root + "/api";
	}

	public void stop() {
		http.stop(0);
	}

	/** Setting: the billing page answers paid only after a test's own call. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** Setting: the validate of xy.user.reg.switch ("on", "off" or "offed"). */
	public void setValidate(String validate) {
		this.validate = validate;
	}

	/** The last code sent to a mail address or phone (what the user reads in the mail or SMS). */
	public synchronized String sentCode(String to) {
		return codes.get(to);
	}

	/** The types received so far, in order. */
	public synchronized List<String> requests() {
		return new ArrayList<>(requests);
	}

	private void handle(HttpExchange ex) throws IOException {
		String body;
		String type = "text/html";
		try {
			Map<String, String> p = params(ex);
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/pay")) {
				body = payPage(p);
			} else if (path.startsWith("/page/")) {
				body = "<html><head><title>" + path.substring(6) + "</title></head><body>" + path.substring(6) + "</body></html>";
			} else {
				type = "application/json";
				synchronized (this) {
					requests.add(p.get("type"));
					body = answer(p).toString();
				}
			}
		} catch (Exception e) {
			body = "{\"code\":\"0\",\"msg\":\"" + e + "\"}";
		}
		byte[] out = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
		String form = buf.toString("UTF-8");
		for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject ok(Object data) throws JSONException {
		JSONObject o = new JSONObject().put("code", "1").put("msg", "成功");
		return data == null ? o : o.put("data", data);
	}

	private static JSONObject fail(String code, String msg) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	private JSONObject answer(Map<String, String> p) throws JSONException {
		String type = s(p, "type");
		if (!pid.equals(s(p, "pid"))) return fail("2", "pid异常");
		if (!md5(pid + "#" + key + "#" + s(p, "time") + "#" + type).equalsIgnoreCase(s(p, "sign"))) return fail("3", "签名错误");
		User u = byUid.get(s(p, "uid"));
		switch (type) {
			case "xy.user.reg.switch":
				return ok(new JSONObject().put("validate", validate));
			case "xy.user.reg": {
				String uname = s(p, "uname");
				if (uname.isEmpty() || s(p, "password").isEmpty()) return fail("0", "账号或密码不能为空");
				if (byName.containsKey(uname)) return fail("0", "账号已存在");
				boolean phone = "on".equals(validate);
				if (phone && (s(p, "smccode").isEmpty() || !s(p, "smccode").equals(codes.remove(s(p, "phone"))))) return fail("0", "验证码错误");
				User n = new User();
				n.phone = phone ? s(p, "phone") : null;
				n.uid = String.valueOf(nextUid++);
				n.uname = uname;
				n.password = s(p, "password");
				byName.put(uname, n);
				byUid.put(n.uid, n);
				return ok(new JSONObject().put("uid", n.uid).put("uname", uname));
			}
			case "xy.user.login": {
				User l = byName.get(s(p, "uname"));
				String session = s(p, "session"), token = s(p, "token");
				if (!md5(type + "#" + s(p, "uname") + "#" + session + "#" + token + "#" + s(p, "time")).equalsIgnoreCase(s(p, "tiket"))) {
					return fail("3", "签名错误");
				}
				if (l == null) return fail("0", "账号不存在");
				if (!md5(session + md5(l.password)).equalsIgnoreCase(token)) return fail("0", "密码错误");
				String t = md5(l.uid + "#" + System.nanoTime() + "#" + random.nextInt());
				tokens.put(t, l.uid);
				return ok(t);
			}
			case "xy.user.token.verify": {
				User t = byUid.get(tokens.get(s(p, "token")));
				JSONObject d = new JSONObject().put("Uid", t == null ? "" : t.uid).put("Uname", t == null ? "" : t.uname);
				return ok(d.put("Users", t == null ? new JSONArray() : new JSONArray(t.smalls)));
			}
			case "xy.get.config":
				return ok("用户协议：请遵守游戏规则，文明游戏，保管好自己的账号与密码。");
			case "init_game_sdk": {
				String gid = s(p, "gid"), k = gid + "#" + s(p, "sid");
				boolean add = !servers.containsKey(k);
				if (add) servers.put(k, String.valueOf(servers.size() + 1));
				return ok(new JSONObject().put("add", add ? "1" : "0").put("gid", gid).put("gname", "游戏" + gid)
						.put("sid", servers.get(k)).put("sname", s(p, "sname")));
			}
			case "update_role":
				if (u == null) return fail("0", "用户不存在");
				if (!servers.containsValue(s(p, "sid"))) return fail("0", "区服不存在");
				return ok(null);
			case "get.game.tool.wap": {
				JSONObject d = new JSONObject().put("Info_ico", "");
				for (String f : new String[]{"LB", "XH", "WDKF"}) d.put(f + "_show", "1");
				for (String f : new String[]{"GJWB", "XHJY", "JBP", "JFSC", "YQS", "CJ", "FX", "SW", "ED1", "ED2", "ED3", "ED4"}) {
					d.put(f + "_show", f.startsWith("ED") && !f.equals("ED1") ? "0" : "1").put(f + "_link", root + "/page/" + f);
				}
				for (int i = 1; i <= 4; i++) d.put("ED" + i + "_name", "活动" + i);
				return ok(d);
			}
			case "xy.vip.query.user": {
				User q = u != null ? u : byName.get(s(p, "uname"));
				if (q == null) return fail("0", "账号不存在");
				return ok(new JSONObject().put("uid", q.uid).put("uname", q.uname).put("nickname", q.uname).put("vip", String.valueOf(q.vip()))
						.put("currency", "0").put("integral", "0").put("points", "0").put("head", ""));
			}
			case "bind":
				if (u == null) return fail("0", "用户不存在");
				return ok(new JSONObject().put("issecret", u.question == null ? "1" : "0").put("ismail", u.mail == null ? "1" : "0")
						.put("isphone", u.phone == null ? "1" : "0").put("isfcm", u.realname == null ? "1" : "0"));
			case "sendmail":
			case "sendmsc": {
				String to = s(p, "account");
				if (to.isEmpty()) return fail("0", "请输入邮箱或手机号");
				codes.put(to, String.format("%06d", random.nextInt(1000000)));
				return ok(null);
			}
			case "mailcode":
			case "msccode": {
				String to = type.equals("mailcode") ? s(p, "mail") : s(p, "phone");
				String code = type.equals("mailcode") ? s(p, "mailcode") : s(p, "smccode");
				if (code.isEmpty() || !code.equals(codes.get(to))) return fail("0", "验证码错误");
				codes.remove(to);
				verifiedAddr.add(to);
				for (User b : byUid.values()) if (to.equals(b.mail) || to.equals(b.phone)) verified.add(b.uid);
				return ok(null);
			}
			case "verifymail":
			case "verifyphone": {
				if (u == null) return fail("0", "用户不存在");
				boolean mail = type.equals("verifymail");
				String bound = mail ? u.mail : u.phone;
				return bound != null && bound.equals(s(p, mail ? "mail" : "phone")) ? ok(null) : fail("0", mail ? "密保邮箱不正确" : "密保手机不正确");
			}
			case "bindmail":
			case "bindphone":
			case "resetmail":
			case "resetphone": {
				if (u == null) return fail("0", "用户不存在");
				boolean mail = type.endsWith("mail");
				String to = s(p, mail ? "mail" : "phone");
				if (!verifiedAddr.remove(to)) return fail("0", "请先验证");
				String value = type.startsWith("bind") ? to : null;
				if (type.startsWith("reset") && !to.equals(mail ? u.mail : u.phone)) return fail("0", "与绑定的不一致");
				if (mail) u.mail = value; else u.phone = value;
				return ok(null);
			}
			case "bindsecret":
				if (u == null) return fail("0", "用户不存在");
				if (s(p, "answer").isEmpty()) return fail("0", "密保答案不能为空");
				u.question = s(p, "question");
				u.answer = s(p, "answer");
				return ok(null);
			case "resetsecret":
			case "verifysecret":
				if (u == null) return fail("0", "用户不存在");
				if (u.question == null || !u.question.equals(s(p, "question")) || !u.answer.equals(s(p, "answer"))) {
					return fail("0", "密保问题或答案错误");
				}
				if (type.equals("resetsecret")) u.question = u.answer = null; else verified.add(u.uid);
				return ok(null);
			case "resetpass":
			case "xy.vip.set.paypassword": {
				User r = u != null ? u : byName.get(s(p, "uname"));
				if (r == null) return fail("0", "用户不存在");
				if (!verified.remove(r.uid)) return fail("0", "请先完成密保验证");
				if (type.equals("resetpass")) r.password = s(p, "newpass"); else r.paypassword = s(p, "paypassword");
				return ok(null);
			}
			case "cgpass":
				if (u == null) return fail("0", "用户不存在");
				if (!u.password.equals(s(p, "oldpass"))) return fail("0", "原密码错误");
				u.password = s(p, "newpass");
				tokens.values().removeIf(u.uid::equals);
				return ok(null);
			case "xy.vip.query.paypassword":
				if (u == null) return fail("0", "用户不存在");
				return u.paypassword == null ? fail("40", "未设置支付密码") : ok(null);
			case "fcm":
				if (u == null) return fail("0", "用户不存在");
				if (s(p, "realname").isEmpty() || !s(p, "idcard").matches("\\d{17}[\\dXx]")) return fail("0", "姓名或身份证号有误");
				u.realname = s(p, "realname");
				u.idcard = s(p, "idcard");
				return ok(null);
			case "getfcm":
				if (u == null || u.realname == null) return fail("0", "未实名认证");
				return ok(new JSONObject().put("realname", u.realname).put("idcard", u.idcard));
			case "giftlist": {
				JSONArray a = new JSONArray();
				a.put(gift("1", "新手礼包", "金币x1000", "0", ""));
				a.put(gift("2", "VIP礼包", "钻石x100", "0", "1"));
				a.put(gift("3", "积分礼包", "体力x50", "100", ""));
				return ok(a);
			}
			case "card": {
				if (u == null) return fail("0", "用户不存在");
				String pack = s(p, "cardnumber");
				if (!pack.matches("[123]")) return fail("0", "礼包不存在");
				if (pack.equals("2") && u.vip() < 1) return fail("0", "vip等级不满足要求");
				if (pack.equals("3") && (u.paypassword == null || !u.paypassword.equals(s(p, "paypassword")))) return fail("0", "支付密码错误");
				String gk = s(p, "gid") + "#" + pack;
				if (!u.cards.containsKey(gk)) u.cards.put(gk, "XY" + md5(u.uid + gk).substring(0, 10).toUpperCase());
				return ok(u.cards.get(gk));
			}
			case "xy.user.add.min.user":
			case "xy.user.update.min.user":
			case "xy.user.del.min.user": {
				User o = byUid.get(tokens.get(s(p, "token")));
				if (o == null) return fail("0", "登录已失效，请重新登录");
				JSONObject m = null;
				for (JSONObject sm : o.smalls) if (sm.getString("uid").equals(s(p, "muid"))) m = sm;
				if (type.equals("xy.user.add.min.user")) {
					if (s(p, "account").isEmpty()) return fail("0", "请输入小号名称");
					o.smalls.add(new JSONObject().put("uid", String.valueOf(nextMuid++)).put("uname", s(p, "account"))
							.put("source", s(p, "source")).put("gid", s(p, "gid")).put("isdel", 0).put("channel", ""));
				} else if (m == null) {
					return fail("0", "小号不存在");
				} else if (type.equals("xy.user.update.min.user")) {
					if (s(p, "account").isEmpty()) return fail("0", "请输入小号名称");
					m.put("uname", s(p, "account"));
				} else {
					o.smalls.remove(m);
				}
				return ok(new JSONArray(o.smalls));
			}
			case "xy.user.get.vip.privilege": {
				if (u == null) return fail("0", "用户不存在");
				JSONArray a = new JSONArray();
				for (int i = 1; i <= u.vip(); i++) a.put("VIP小号" + i);
				return ok(a);
			}
			case "xy.user.get.vip.customer":
				return ok(new JSONObject().put("xy_cs_wechat", "xinyou_kf").put("xy_cs_qq", "800012345").put("xy_cs_phone", "400-000-0000"));
			case "pay": {
				if (u == null) return fail("0", "用户不存在");
				if (!servers.containsValue(s(p, "sid"))) return fail("0", "区服不存在");
				if (!s(p, "money").matches("\\d+(\\.\\d+)?") || Double.parseDouble(s(p, "money")) < 1) return fail("0", "充值金额必须大于1元");
				JSONObject o = new JSONObject().put("order", String.valueOf(orders.size() + 1)).put("uid", u.uid)
						.put("money", s(p, "money")).put("other", s(p, "other")).put("rolename", s(p, "rolename"));
				orders.add(o);
				return ok(root + "/pay?order=" + o.getString("order"));
			}
			default:
				return fail("0", "未知的type: " + type);
		}
	}

	private static JSONObject gift(String id, String name, String intro, String integral, String vip) throws JSONException {
		return new JSONObject().put("pack_id", id).put("pack_name", name).put("pack_introduce", intro)
				.put("pack_integral", integral).put("pack_vip", vip).put("pack_role", "");
	}

	private synchronized String payPage(Map<String, String> p) throws JSONException {
		String order = s(p, "order");
		JSONObject o = null;
		for (JSONObject x : orders) if (x.getString("order").equals(order)) o = x;
		boolean known = o != null && tokens.containsKey(s(p, "ticket"));
		String status = !known ? "订单无效" : paid ? "支付成功" : "未支付";
		if (known && paid && !o.has("paid")) {
			o.put("paid", true);
			byUid.get(o.getString("uid")).paidMoney += Double.parseDouble(o.getString("money"));
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + status + "</title></head><body><h3>" + status + "</h3>"
				+ (o == null ? "" : "<p>订单 " + order + "：" + o.getString("money") + " 元</p>")
				+ (known && paid ? "<script>android.PayExit();</script>" : "") + "</body></html>";
	}

	private static String s(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}
}
