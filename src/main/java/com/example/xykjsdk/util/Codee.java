/*
 * Turns a failed reply into a log line and, when possible, a toast. The action label comes from
 * the NAMES pairs keyed by the static optionType. A caller sets optionType before calling Code, so
 * a value left over from an earlier request labels the message with that earlier action.
 */
package com.example.xykjsdk.util;

import android.util.Log;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;

import org.json.JSONObject;

/**
 * 请求失败的统一提示：先设 optionType（请求的 type），再调 Code(code, json)，
 * 提示“<操作>失败：<服务器的 msg>”，没有 msg 时给出错误码
 */
public class Codee {

	public static String optionType;

	private static final String[][] NAMES = {
			{"xy.user.login", "登录"}, {"xy.user.reg", "注册"}, {"xy.get.config", "获取用户协议"},
			{"xy.user.reg.switch", "获取开关"}, {"init", "初始化"}, {"thirdlogin", "三方登录"},
			{"played", "礼包初始化"}, {"giftlist", "获取礼包"}, {"card", "领取礼包"},
			{"xy.vip.query.user", "获取用户信息"}, {"cgpass", "修改密码"}, {"resetpass", "重置密码"},
			{"fcm", "实名认证"}, {"getfcm", "实名认证查询"}, {"pay", "支付"}, {"update_role", "更新角色"},
			{"send", "发送验证码"}, {"bind", "获取绑定信息"}, {"bindsecret", "绑定密保"},
			{"resetsecret", "重置密保"}, {"bindmail", "绑定邮箱"}, {"resetmail", "重置邮箱"},
			{"bindphone", "绑定手机"}, {"resetphone", "重置手机号"}, {"verifysecret", "密保问题验证"},
			{"mailcode", "邮箱验证码验证"}, {"msccode", "手机验证码验证"}, {"verifymail", "邮箱验证"},
			{"verifyphone", "手机验证"}, {"get.pay.order.h5", "订单查询"},
			{"xy.vip.query.paypassword", "查询支付密码"}, {"xy.vip.set.paypassword", "设置支付密码"},
			{"get.game.tool.wap", "获取游戏工具"}, {"get.spread.code", "获取分享码"},
			{"xy.report.user.active", "登录报告"}, {"xy.user.update.min.user", "编辑小号"},
			{"xy.user.add.min.user", "创建小号"}, {"xy.user.del.min.user", "删除小号"},
			{"xy.user.get.vip.privilege", "获取VIP特权"}, {"xy.user.get.vip.customer", "获取专属客服"}};

	public static void Code(String code, JSONObject json) {
		String name = "请求";
		// The loop has no break, so the last matching pair would win. An optionType that matches
		// no pair, or is null, keeps the label "请求".
		for (String[] entry : NAMES) {
			if (entry[0].equals(optionType)) {
				name = entry[1];
			}
		}
		// optString gives "" when msg is absent. So with optionType "cgpass", code "2" and no msg,
		// the text reads "修改密码失败：错误码2".
		String msg = json.optString("msg");
		String text = name + "失败：" + (ValueUtil.isStrEmpty(msg) ? "错误码" + code : msg);
		Log.e("Codee", optionType + " " + code + " " + text);
		// Without a current activity the failure is only logged.
		if (BaseActivity.currentActivity != null) {
			Toast.makeText(BaseActivity.currentActivity, text, Toast.LENGTH_SHORT).show();
		}
	}
}
