/*
 * Sends each account, gift, payment and profile call of the SDK to one base URL through a shared
 * LiteHttp client, then hands the reply to whichever screen is current. Each public method wraps
 * its model in a StringRequest and passes it to doRequest with an action name. doRequest attaches
 * a listener that parses the body as JSON and checks its "code" field. On success it uses the
 * action name to pick a screen type, checks BaseActivity.currentActivity with instanceof, casts it
 * and calls that screen's callback. Error codes, malformed replies and transport failures call the
 * current activity's doLoginFail and show a message through Codee or a toast. initLiteHttp must
 * run first so the static client exists.
 */
package com.example.xykjsdk.http;

import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.domain.httpmodel.ActivityLoginModel;
import com.example.xykjsdk.domain.httpmodel.BindModel;
import com.example.xykjsdk.domain.httpmodel.BindSmallModel;
import com.example.xykjsdk.domain.httpmodel.BindmailModel;
import com.example.xykjsdk.domain.httpmodel.BindphoneModel;
import com.example.xykjsdk.domain.httpmodel.BindsecretModel;
import com.example.xykjsdk.domain.httpmodel.CodeModel;
import com.example.xykjsdk.domain.httpmodel.CustomerModel;
import com.example.xykjsdk.domain.httpmodel.EditSmallModel;
import com.example.xykjsdk.domain.httpmodel.GametoolModel;
import com.example.xykjsdk.domain.httpmodel.GiftListModel;
import com.example.xykjsdk.domain.httpmodel.GiftModel;
import com.example.xykjsdk.domain.httpmodel.LockModel;
import com.example.xykjsdk.domain.httpmodel.LoginModel;
import com.example.xykjsdk.domain.httpmodel.MailcodeModel;
import com.example.xykjsdk.domain.httpmodel.MsccodeModel;
import com.example.xykjsdk.domain.httpmodel.OrdercheckModel;
import com.example.xykjsdk.domain.httpmodel.PayModel;
import com.example.xykjsdk.domain.httpmodel.PaypwdModel;
import com.example.xykjsdk.domain.httpmodel.PlayModel;
import com.example.xykjsdk.domain.httpmodel.RegModel;
import com.example.xykjsdk.domain.httpmodel.RenzhengModel;
import com.example.xykjsdk.domain.httpmodel.RenzhengSelectModel;
import com.example.xykjsdk.domain.httpmodel.ResetmailModel;
import com.example.xykjsdk.domain.httpmodel.ResetpassModel;
import com.example.xykjsdk.domain.httpmodel.ResetphoneModel;
import com.example.xykjsdk.domain.httpmodel.ResetsecretModel;
import com.example.xykjsdk.domain.httpmodel.RoleModel;
import com.example.xykjsdk.domain.httpmodel.SelectPaypwdModel;
import com.example.xykjsdk.domain.httpmodel.SendModel;
import com.example.xykjsdk.domain.httpmodel.ThirdloginModel;
import com.example.xykjsdk.domain.httpmodel.TongbuAdress;
import com.example.xykjsdk.domain.httpmodel.UnBindSmallModel;
import com.example.xykjsdk.domain.httpmodel.UpdatePwdModel;
import com.example.xykjsdk.domain.httpmodel.UserInfoModel;
import com.example.xykjsdk.domain.httpmodel.UserVipModel;
import com.example.xykjsdk.domain.httpmodel.UserxieyiModel;
import com.example.xykjsdk.domain.httpmodel.VerifymailModel;
import com.example.xykjsdk.domain.httpmodel.VerifyphoneModel;
import com.example.xykjsdk.ui.XinyouForgetActivity;
import com.example.xykjsdk.ui.XinyouLoginActivity;
import com.example.xykjsdk.ui.XinyouMibaoActivity;
import com.example.xykjsdk.ui.XinyouPayGameActivity;
import com.example.xykjsdk.ui.XinyouRegisterActivity;
import com.example.xykjsdk.ui.ball.RealNameAuthDialog;
import com.example.xykjsdk.ui.ball.ui.ChangePasswordActivity;
import com.example.xykjsdk.ui.ball.ui.CustomerActivity;
import com.example.xykjsdk.ui.ball.ui.GiftPackActivity;
import com.example.xykjsdk.ui.ball.ui.PersonalCenterActivity;
import com.example.xykjsdk.ui.ball.ui.RealNameAuthActivity;
import com.example.xykjsdk.ui.ball.ui.SmallNumberActivity;
import com.example.xykjsdk.util.Codee;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求类
 *
 */
public class HttpService {
    /**
     * Single client shared by every request in the class. It is static and public, so it stays
     * alive across screens and any code can read or replace it; doRequest reads it directly on
     * each call.
     */
    public static LiteHttp liteHttp;

    /**
     * This must be called before any do* method, because doRequest uses liteHttp without a null
     * check. The client is created once, bound to whichever activity is current at that moment,
     * and later calls only reapply the same settings to its existing config.
     */
    public static void initLiteHttp() {
        // The first call builds the client. A second call leaves the instance in place, so the
        // Context given to build stays the activity that was current on that first call, even
        // after that screen has closed.
        if (liteHttp == null) {
            // Socket and connect timeouts are both 5000 ms, so a silent server fails after about
            // five seconds. A default of 0 retries means each request is tried once, and a timeout
            // goes straight to onFailure below.
            liteHttp = LiteHttp.build(BaseActivity.currentActivity)
                    .setDebugged(true).setDetectNetwork(true)
                    .setDoStatistics(true).setUserAgent("Mozilla/5.0 (...)")
                    .setSocketTimeout(5000).setConnectTimeout(5000)
                    .setDefaultMaxRetryTimes(0)
                    .create();
        } else {
            // Reapplies the same settings to the existing client's config instead of building a
            // new one. Repeated calls are therefore harmless, and they restore these values if
            // other code has changed the config in the meantime.
            liteHttp.getConfig().setDebugged(true).setDetectNetwork(true)
                    .setDoStatistics(true).setUserAgent("Mozilla/5.0 (...)")
                    .setSocketTimeout(5000).setConnectTimeout(5000)
                    .setDefaultMaxRetryTimes(0);
        }
    }

    /**
     * 登录
     *
     * @param model
     */
    public static void doLogin(LoginModel model) {
        // Every endpoint posts its model to the same base URL. The server action is chosen only by
        // the string passed here, which must match a case in doRequest for the reply to reach a
        // screen.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "xy.user.login");
    }

    /**
     * 注册
     *
     * @param model
     */
    public static void doReg(RegModel model) {

        // On success the raw reply string, not the parsed object, goes to
        // XinyouRegisterActivity.doRegSuccess, and only when that screen is still current. A
        // non-"1" code calls doLoginFail even though this is a registration call.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "xy.user.reg");
    }

    /**
     * 用户协议
     *
     * @param model
     */
    public static void douserxieyi(UserxieyiModel model) {
        // The action name does not follow the method name. The reply to "xy.get.config" reaches
        // only XinyouRegisterActivity.doUserxieyiSuccess, so calling this from another screen
        // sends the request but drops a successful reply.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "xy.get.config");
    }

    /**
     * 开关量
     *
     * @param model
     */
    public static void doLock(LockModel model) {
        // The "xy.user.reg.switch" reply is delivered to XinyouLoginActivity or
        // XinyouRegisterActivity through doLockSuccess, whichever is current, as the raw string.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "xy.user.reg.switch");
    }

    /**
     * 初始化
     *
     * @param model
     */
    public static void dogettongbuadress(TongbuAdress model) {
        // No success case handles "init", but a reply whose code is not "1" still goes through the
        // shared error branch. That branch calls doLoginFail and passes the code to Codee.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "init");
    }

    /**
     * 三方登录
     *
     * @param model
     */
    public static void dothirdlogin(ThirdloginModel model) {
        // A successful "thirdlogin" reply reaches only XinyouLoginActivity.doThirdLoginSuccess. If
        // the user has moved to another screen by then, the reply is dropped without notice.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "thirdlogin");
    }

    /**
     * 礼包初始化
     *
     * @param model
     */
    public static void doplayed(PlayModel model) {
        // The "played" case in doRequest is an empty break, so a success reply does nothing at
        // all. An error code still calls doLoginFail on the current screen and reaches Codee.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "played");
    }

    /**
     * 获取礼包接口
     *
     * @param model
     */
    public static void dogift(GiftListModel model) {
        // The reply string is passed to GiftPackActivity.doGiftListSuccess when that screen is
        // current. For example, {"code":"1",...} with GiftPackActivity on top calls
        // doGiftListSuccess with the whole body unchanged.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "giftlist");
    }

    /**
     * 领取礼包接口
     *
     * @param model
     */
    public static void doGetGift(GiftModel model) {
        // The server action is "card". Its success reply goes to
        // GiftPackActivity.doGetGiftSuccess, the same screen that receives the gift list.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "card");
    }

    /**
     * 获取用户信息
     *
     * @param model
     */
    public static void doUserInfo(UserInfoModel model) {
        // Despite the user-info name, only XinyouForgetActivity receives this reply, through
        // doUserInfoSuccess. Any other current screen ignores a successful reply.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "xy.vip.query.user");
    }

    /**
     * 修改密码
     *
     * @param model
     */
    public static void doUpdatePwd(UpdatePwdModel model) {
        // Unlike most actions, "cgpass" hands the already parsed JSONObject to
        // ChangePasswordActivity.doUpdatePwdSuccess instead of the raw string.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "cgpass");
    }

    /**
     * 重置密码
     *
     * @param model
     */
    public static void doResetPwd(ResetpassModel model) {
        // "resetpass" also passes the parsed JSONObject, here to
        // XinyouForgetActivity.doUpdatePwdSuccess. That is the same method name used by the
        // change-password screen, but on a different class.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "resetpass");
    }

    /**
     * 实名认证
     *
     * @param model
     */
    public static void doRenzheng(RenzhengModel model) {
        // A successful "fcm" reply is checked against two types, RealNameAuthActivity and
        // RealNameAuthDialog, and each one that matches gets doRenzhengSuccess with the raw
        // string.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "fcm");
    }

    /**
     * 实名认证查询
     *
     * @param model
     */
    public static void doRenzhengGet(RenzhengSelectModel model) {
        // The query result goes only to RealNameAuthActivity.doRenzhengGetSuccess. The dialog type
        // that handles "fcm" is not checked here.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "getfcm");
    }

    /**
     * 支付
     *
     * @param model
     */
    public static void doPay(PayModel model) {
        // The "pay" reply is delivered to XinyouPayGameActivity.doPaySuccess only while that
        // screen is current.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "pay");
    }

    /**
     * 更新角色
     *
     * @param model
     */
    public static void doRole(RoleModel model) {
        // No case handles "update_role", so a success reply has no effect. An error reply still
        // runs doLoginFail on whatever screen is current and passes the code to Codee.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "update_role");
    }

    /**
     * 短信验证码
     *
     * @param model
     */
    public static void doSend(SendModel model) {
        // The SMS-code reply goes to up to three screen types: XinyouRegisterActivity,
        // XinyouMibaoActivity and XinyouForgetActivity. Each has its own doSendSuccess, and each
        // is checked in turn.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "send");
    }

    /**
     * 绑定
     *
     * @param model
     */
    public static void doBind(BindModel model) {
        // "bind" is shared by three flows. RealNameAuthActivity receives doRenzhengBindSuccess,
        // while XinyouMibaoActivity and XinyouForgetActivity receive doBindSuccess.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "bind");
    }

    /**
     * 绑定密保问题
     *
     * @param model
     */
    public static void doBindsecret(BindsecretModel model) {
        // The security-question bind reply reaches only XinyouMibaoActivity.doBindsecretSuccess.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "bindsecret");
    }

    /**
     * 密保重置
     *
     * @param model
     */
    public static void doResetsecret(ResetsecretModel model) {
        // The "resetsecret" success is delivered to XinyouMibaoActivity.doResetsecretSuccess only.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "resetsecret");
    }

    /**
     * 绑定邮箱接口
     *
     * @param model
     */
    public static void doBindmail(BindmailModel model) {
        // A successful "bindmail" reply goes to XinyouMibaoActivity.doBindmailSuccess.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "bindmail");
    }

    /**
     * 邮箱重置
     *
     * @param model
     */
    public static void doResetmail(ResetmailModel model) {
        // A successful "resetmail" reply goes to XinyouMibaoActivity.doResetmailSuccess.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "resetmail");
    }

    /**
     * 绑定手机
     *
     * @param model
     */
    public static void doBindphone(BindphoneModel model) {
        // A successful "bindphone" reply goes to XinyouMibaoActivity.doBindphoneSuccess.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "bindphone");
    }

    /**
     * 重置手机号
     *
     * @param model
     */
    public static void doResetphone(ResetphoneModel model) {
        // A successful "resetphone" reply goes to XinyouMibaoActivity.doResetphoneSuccess.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "resetphone");
    }

    /**
     * 密保问题验证
     *
     * @param model
     */
    public static void doVerifysecret(BindsecretModel model) {
        // This takes the same BindsecretModel type as doBindsecret; only the action string
        // differs. Its success reply goes to XinyouForgetActivity.doVerifysecretSuccess, not to
        // the security-question screen.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "verifysecret");
    }

    /**
     * 获取邮箱验证码
     *
     * @param model
     */
    public static void doMailcode(MailcodeModel model) {
        // The mail-code reply goes to XinyouMibaoActivity or XinyouForgetActivity through
        // doMailcodeSuccess, whichever is current.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "mailcode");
    }

    /**
     * 获取手机验证码
     *
     * @param model
     */
    public static void doMsccode(MsccodeModel model) {
        // The phone-code reply goes to XinyouMibaoActivity or XinyouForgetActivity through
        // doMsccodeSuccess.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "msccode");
    }

    /**
     * 邮箱验证
     *
     * @param model
     */
    public static void doVerifymail(VerifymailModel model) {
        // Both XinyouForgetActivity and XinyouMibaoActivity are checked for "verifymail", each
        // through its own doVerifymailSuccess.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "verifymail");
    }

    /**
     * 验证手机
     *
     * @param model
     */
    public static void doVerifyphone(VerifyphoneModel model) {
        // Both XinyouForgetActivity and XinyouMibaoActivity are checked for "verifyphone", each
        // through doVerifyphoneSuccess.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "verifyphone");
    }

    /**
     * 订单查询
     *
     * @param model
     */
    public static void doOrderCheck(OrdercheckModel model) {
        // "get.pay.order.h5" has no success case. Only its error path, doLoginFail plus Codee, has
        // any effect here.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "get.pay.order.h5");
    }

    /**
     * 查询支付密码
     *
     * @param model
     */
    public static void doSelectPaypwd(SelectPaypwdModel model) {
        // The pay-password query hands the parsed JSONObject to
        // PersonalCenterActivity.doSelectPaypwdSuccess rather than the raw body.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "xy.vip.query.paypassword");
    }

    /**
     * 设置支付密码
     *
     * @param model
     */
    public static void doPayPwd(PaypwdModel model) {
        // Setting the pay password reports success to XinyouForgetActivity.doPaypwdSuccess, and
        // only to that screen.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "xy.vip.set.paypassword");
    }

    /**
     * 游戏工具页面接口
     *
     * @param model
     */
    public static void doGameTool(GametoolModel model) {
        // The game-tool reply reaches only XinyouLoginActivity.doGameToolSuccess.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "get.game.tool.wap");
    }

    /**
     * 得到分享二维码内容及下载地址
     *
     * @param model
     */
    public static void doCode(CodeModel model) {
        // "get.spread.code" has no success case, so only an error reply has a visible effect.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "get.spread.code");
    }

    /**
     * 登录报告接口
     *
     * @param model
     */
    public static void doActivityLogin(ActivityLoginModel model) {
        // The activity report has no success case. A failed report still calls doLoginFail on the
        // current screen and passes the code to Codee.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "xy.report.user.active");
    }

    /**
     * 编辑小号接口
     *
     * @param model
     */
    public static void editSmall(EditSmallModel model) {
        // Editing a sub-account reports to SmallNumberActivity.editSmallSuccess when that screen
        // is current.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "xy.user.update.min.user");
    }

    /**
     * 绑定小号接口
     *
     * @param model
     */
    public static void bindSmall(BindSmallModel model) {
        // Adding a sub-account reports to SmallNumberActivity.bindSmallSuccess.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "xy.user.add.min.user");
    }

    /**
     * 解绑小号接口
     *
     * @param model
     */
    public static void unBindSmall(UnBindSmallModel model) {
        // Removing a sub-account reports to SmallNumberActivity.unBindSmallSuccess.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "xy.user.del.min.user");
    }

    /**
     * 获取VIP特权接口
     *
     * @param model
     */
    public static void getUserVip(UserVipModel model) {
        // The VIP privilege reply also goes to SmallNumberActivity, through getUserVipSuccess, so
        // it is dropped while any other screen is current.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "xy.user.get.vip.privilege");
    }

    /**
     * 获取专属客服接口
     *
     * @param model
     */
    public static void getCustomerInfo(CustomerModel model) {
        // The customer-service reply goes only to CustomerActivity.getCustomerInfoSuccess.
        doRequest(new StringRequest(HttpInterface.URL_Base, model), "xy.user.get.vip.customer");
    }
    /**
     * 基础请求 不包含过滤器
     *
     * @param request
     * @param optionType
     */
    private static void doRequest(final StringRequest request, final String optionType) {
        // A fresh listener is attached to each request. It captures optionType, so when the reply
        // arrives it knows which action produced it without any shared state.
        request.setHttpListener(new HttpListener<Object>(true, false, true) {

            // onStart only defers to the base listener and adds no progress UI.
            @Override
            public void onStart(AbstractRequest<Object> abstractRequest) {
                super.onStart(abstractRequest);
            }

            // Upload progress is ignored; none of these calls shows a progress indicator.
            @Override
            public void onUploading(AbstractRequest<Object> abstractRequest, long total, long len) {

            }

            // No end-of-request cleanup is done; success and failure each handle their own UI.
            @Override
            public void onEnd(Response<Object> response) {

            }

            // s is the response body. A body that parses and carries code "1" is routed by
            // optionType. Any other code goes to the error branch, and an unparseable body goes to
            // the catch.
            @Override
            public void onSuccess(Object s, Response<Object> response) {
                // An empty body only shows a toast. doLoginFail is not called on this path, unlike
                // the other failure paths.
                if (s == null) {
                    Toast.makeText(BaseActivity.currentActivity, "请求发生异常：服务器未返回数据", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // s.toString() must be a JSON object. A body that is an array or plain
                        // text throws JSONException here and skips the switch entirely.
                        JSONObject jsonObject = new JSONObject(s.toString());
                        // getString returns the value as text even when the server sends a number.
                        // It throws when the key is absent.
                        String code = jsonObject.getString("code");
                        // The server reports success with the string "1" in the "code" field, and
                        // it is compared as a string, so a numeric 1 still matches after getString
                        // converts it. Any other value, including "0" or an empty string, goes to
                        // the shared error branch below. A reply without a "code" key throws a
                        // JSONException and is reported as a failure in the catch below.
                        if (code.equals("1")) {
                            // The case labels must match, character for character, the action
                            // strings passed to doRequest by the do* methods above. If a label is
                            // renamed on only one side, a successful reply falls through the
                            // switch and nothing is notified. Actions with no case, such as
                            // "init", "pay" aside, "get.pay.order.h5", "get.spread.code" and
                            // "xy.report.user.active", are sent but their success replies are
                            // ignored here.
                            switch (optionType) {
                                // Matched on purpose so "played" is handled; a successful reply
                                // needs no UI update.
                                case "played":
                                    break;
                                // This is the only case with no instanceof guard. doLoginSuccess
                                // is called on whatever activity is current, with the parsed
                                // JSONObject.
                                case "xy.user.login":
                                    BaseActivity.currentActivity.doLoginSuccess(jsonObject);
                                    break;
                                // This case and those after it share one pattern: check the
                                // current screen's type, cast, and call its callback. If the user
                                // has left that screen before the reply arrives, the check fails
                                // and the reply is dropped without any message.
                                case "cgpass":
                                    /*修改成功---界面重登*/
                                    if (BaseActivity.currentActivity instanceof ChangePasswordActivity) {
                                        ChangePasswordActivity changePasswordActivity = (ChangePasswordActivity) BaseActivity.currentActivity;
                                        changePasswordActivity.doUpdatePwdSuccess(jsonObject);
                                    }
                                    break;
                                case "resetpass":
                                    /*重置密码成功*/
                                    if (BaseActivity.currentActivity instanceof XinyouForgetActivity) {
                                        XinyouForgetActivity xinyouForgetActivity = (XinyouForgetActivity) BaseActivity.currentActivity;
                                        xinyouForgetActivity.doUpdatePwdSuccess(jsonObject);
                                    }
                                    break;
                                case "xy.user.reg":
                                    /*注册成功*/
                                    if (BaseActivity.currentActivity instanceof XinyouRegisterActivity) {
                                        XinyouRegisterActivity xinyouRegisterActivity = (XinyouRegisterActivity) BaseActivity.currentActivity;
                                        xinyouRegisterActivity.doRegSuccess(s);
                                    }
                                    break;
                                case "xy.get.config":
                                    if (BaseActivity.currentActivity instanceof XinyouRegisterActivity) {
                                        XinyouRegisterActivity registerActivity = (XinyouRegisterActivity) BaseActivity.currentActivity;
                                        registerActivity.doUserxieyiSuccess(s);
                                    }
                                    break;
                                case "giftlist":
                                    /*获取礼包列表成功*/
                                    if (BaseActivity.currentActivity instanceof GiftPackActivity) {
                                        GiftPackActivity giftPackActivity = (GiftPackActivity) BaseActivity.currentActivity;
                                        giftPackActivity.doGiftListSuccess(s);
                                    }
                                    break;
                                case "card":
                                    /*获取礼包成功*/
                                    if (BaseActivity.currentActivity instanceof GiftPackActivity) {
                                        GiftPackActivity giftPackActivity = (GiftPackActivity) BaseActivity.currentActivity;
                                        giftPackActivity.doGetGiftSuccess(s);
                                    }
                                    break;
                                case "xy.vip.query.user":
                                    /*获取用户信息成功*/
                                    if (BaseActivity.currentActivity instanceof XinyouForgetActivity) {
                                        XinyouForgetActivity xinyouForgetActivity = (XinyouForgetActivity) BaseActivity.currentActivity;
                                        xinyouForgetActivity.doUserInfoSuccess(s);
                                    }

                                    break;
                                // These are two independent ifs rather than else-if, so the
                                // current object is tested against both types and each match is
                                // notified.
                                case "fcm":
                                    /*实名认证成功*/
                                    if (BaseActivity.currentActivity instanceof RealNameAuthActivity) {
                                        RealNameAuthActivity realNameAuthActivity = (RealNameAuthActivity) BaseActivity.currentActivity;
                                        realNameAuthActivity.doRenzhengSuccess(s);
                                    }
                                    if (BaseActivity.currentActivity instanceof RealNameAuthDialog) {
                                        RealNameAuthDialog realNameAuthActivity = (RealNameAuthDialog) BaseActivity.currentActivity;
                                        realNameAuthActivity.doRenzhengSuccess(s);
                                    }
                                    break;
                                case "getfcm":
                                    /*认证查询成功*/
                                    if (BaseActivity.currentActivity instanceof RealNameAuthActivity) {
                                        RealNameAuthActivity realNameAuthActivity = (RealNameAuthActivity) BaseActivity.currentActivity;
                                        realNameAuthActivity.doRenzhengGetSuccess(s);
                                    }
                                    break;
                                // Login and register screens both handle the switch reply, each
                                // through its own doLockSuccess.
                                case "xy.user.reg.switch":
                                    /*拒登成功*/
                                    if (BaseActivity.currentActivity instanceof XinyouLoginActivity) {
                                        XinyouLoginActivity xinyouLoginActivity = (XinyouLoginActivity) BaseActivity.currentActivity;
                                        xinyouLoginActivity.doLockSuccess(s);
                                    }
                                    if (BaseActivity.currentActivity instanceof XinyouRegisterActivity) {
                                        XinyouRegisterActivity xinyouRegisterActivity = (XinyouRegisterActivity) BaseActivity.currentActivity;
                                        xinyouRegisterActivity.doLockSuccess(s);
                                    }
                                    break;
                                case "thirdlogin":
                                    /*三方登录*/
                                    if (BaseActivity.currentActivity instanceof XinyouLoginActivity) {
                                        XinyouLoginActivity xinyouLoginActivity = (XinyouLoginActivity) BaseActivity.currentActivity;
                                        xinyouLoginActivity.doThirdLoginSuccess(s);
                                    }
                                    break;
                                // Three separate type checks follow. Only the screen that is
                                // current when the reply lands gets doSendSuccess.
                                case "send":
                                    /*短信验证码*/
                                    if (BaseActivity.currentActivity instanceof XinyouRegisterActivity) {
                                        XinyouRegisterActivity xinyouRegisterActivity = (XinyouRegisterActivity) BaseActivity.currentActivity;
                                        xinyouRegisterActivity.doSendSuccess(s);
                                    }
                                    if (BaseActivity.currentActivity instanceof XinyouMibaoActivity) {
                                        XinyouMibaoActivity xinyouMibaoActivity = (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        xinyouMibaoActivity.doSendSuccess(s);
                                    }
                                    if (BaseActivity.currentActivity instanceof XinyouForgetActivity) {
                                        XinyouForgetActivity xinyouForgetActivity = (XinyouForgetActivity) BaseActivity.currentActivity;
                                        xinyouForgetActivity.doSendSuccess(s);
                                    }
                                    break;
                                // The same "bind" action maps to a differently named callback on
                                // RealNameAuthActivity than on the other two screens.
                                case "bind":
                                    /*实名绑定*/
                                    if (BaseActivity.currentActivity instanceof RealNameAuthActivity) {
                                        RealNameAuthActivity realNameAuthActivity = (RealNameAuthActivity) BaseActivity.currentActivity;
                                        realNameAuthActivity.doRenzhengBindSuccess(s);
                                    }
                                    if (BaseActivity.currentActivity instanceof XinyouMibaoActivity) {
                                        XinyouMibaoActivity xinyouMibaoActivity = (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        xinyouMibaoActivity.doBindSuccess(s);
                                    }
                                    if (BaseActivity.currentActivity instanceof XinyouForgetActivity) {
                                        XinyouForgetActivity xinyouForgetActivity = (XinyouForgetActivity) BaseActivity.currentActivity;
                                        xinyouForgetActivity.doBindSuccess(s);
                                    }

                                    break;
                                case "bindsecret":
                                    /*绑定密保*/
                                    if (BaseActivity.currentActivity instanceof XinyouMibaoActivity) {
                                        XinyouMibaoActivity xinyouMibaoActivity = (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        xinyouMibaoActivity.doBindsecretSuccess(s);
                                    }
                                    break;
                                case "resetsecret":
                                    /*重置密保*/
                                    if (BaseActivity.currentActivity instanceof XinyouMibaoActivity) {
                                        XinyouMibaoActivity xinyouMibaoActivity = (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        xinyouMibaoActivity.doResetsecretSuccess(s);
                                    }
                                    break;
                                case "bindmail":
                                    /*绑定邮箱*/
                                    if (BaseActivity.currentActivity instanceof XinyouMibaoActivity) {
                                        XinyouMibaoActivity xinyouMibaoActivity = (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        xinyouMibaoActivity.doBindmailSuccess(s);
                                    }
                                    break;
                                case "resetmail":
                                    /*重置邮箱*/
                                    if (BaseActivity.currentActivity instanceof XinyouMibaoActivity) {
                                        XinyouMibaoActivity xinyouMibaoActivity = (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        xinyouMibaoActivity.doResetmailSuccess(s);
                                    }
                                    break;
                                case "bindphone":
                                    /*绑定手机*/
                                    if (BaseActivity.currentActivity instanceof XinyouMibaoActivity) {
                                        XinyouMibaoActivity xinyouMibaoActivity = (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        xinyouMibaoActivity.doBindphoneSuccess(s);
                                    }
                                    break;
                                case "resetphone":
                                    /*重置手机号*/
                                    if (BaseActivity.currentActivity instanceof XinyouMibaoActivity) {
                                        XinyouMibaoActivity xinyouMibaoActivity = (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        xinyouMibaoActivity.doResetphoneSuccess(s);
                                    }
                                    break;
                                case "verifysecret":
                                    /*密保问题验证*/
                                    if (BaseActivity.currentActivity instanceof XinyouForgetActivity) {
                                        XinyouForgetActivity xinyouForgetActivity = (XinyouForgetActivity) BaseActivity.currentActivity;
                                        xinyouForgetActivity.doVerifysecretSuccess(s);
                                    }
                                    break;
                                case "mailcode":
                                    /*获取邮箱验证码*/
                                    if (BaseActivity.currentActivity instanceof XinyouMibaoActivity) {
                                        XinyouMibaoActivity xinyouMibaoActivity = (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        xinyouMibaoActivity.doMailcodeSuccess(s);
                                    }
                                    if (BaseActivity.currentActivity instanceof XinyouForgetActivity) {
                                        XinyouForgetActivity xinyouForgetActivity = (XinyouForgetActivity) BaseActivity.currentActivity;
                                        xinyouForgetActivity.doMailcodeSuccess(s);
                                    }
                                    break;
                                case "msccode":
                                    /*获取手机验证码*/
                                    if (BaseActivity.currentActivity instanceof XinyouMibaoActivity) {
                                        XinyouMibaoActivity xinyouMibaoActivity = (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        xinyouMibaoActivity.doMsccodeSuccess(s);
                                    }
                                    if (BaseActivity.currentActivity instanceof XinyouForgetActivity) {
                                        XinyouForgetActivity xinyouForgetActivity = (XinyouForgetActivity) BaseActivity.currentActivity;
                                        xinyouForgetActivity.doMsccodeSuccess(s);
                                    }
                                    break;
                                case "verifymail":
                                    /*邮箱验证*/
                                    if (BaseActivity.currentActivity instanceof XinyouForgetActivity) {
                                        XinyouForgetActivity xinyouForgetActivity = (XinyouForgetActivity) BaseActivity.currentActivity;
                                        xinyouForgetActivity.doVerifymailSuccess(s);
                                    }
                                    if (BaseActivity.currentActivity instanceof XinyouMibaoActivity) {
                                        XinyouMibaoActivity xinyouMibaoActivity = (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        xinyouMibaoActivity.doVerifymailSuccess(s);
                                    }
                                    break;
                                case "verifyphone":
                                    /*手机验证*/
                                    if (BaseActivity.currentActivity instanceof XinyouForgetActivity) {
                                        XinyouForgetActivity xinyouForgetActivity = (XinyouForgetActivity) BaseActivity.currentActivity;
                                        xinyouForgetActivity.doVerifyphoneSuccess(s);
                                    }
                                    if (BaseActivity.currentActivity instanceof XinyouMibaoActivity) {
                                        XinyouMibaoActivity xinyouMibaoActivity = (XinyouMibaoActivity) BaseActivity.currentActivity;
                                        xinyouMibaoActivity.doVerifyphoneSuccess(s);
                                    }

                                    break;
                                // The parsed jsonObject is passed here, which spares
                                // PersonalCenterActivity from parsing the body a second time.
                                case "xy.vip.query.paypassword":
                                    /*用户支付密码标识成功*/
                                    if (BaseActivity.currentActivity instanceof PersonalCenterActivity) {
                                        PersonalCenterActivity personalCenterActivity = (PersonalCenterActivity) BaseActivity.currentActivity;
                                        personalCenterActivity.doSelectPaypwdSuccess(jsonObject);
                                    }
                                    break;
                                case "xy.vip.set.paypassword":
                                    /*支付密码设置/修改成功*/
                                    if (BaseActivity.currentActivity instanceof XinyouForgetActivity) {
                                        XinyouForgetActivity xinyouForgetActivity = (XinyouForgetActivity) BaseActivity.currentActivity;
                                        xinyouForgetActivity.doPaypwdSuccess(s);
                                    }
                                    break;
                                case "get.game.tool.wap":
                                    /*游戏工具页面接口成功*/
                                    if (BaseActivity.currentActivity instanceof XinyouLoginActivity) {
                                        XinyouLoginActivity xinyouLoginActivity = (XinyouLoginActivity) BaseActivity.currentActivity;
                                        xinyouLoginActivity.doGameToolSuccess(s);
                                    }
                                    break;
                                // The game payment screen gets the raw body, so it must parse the
                                // JSON itself.
                                case "pay":
                                    /*游戏支付成功*/
                                    if (BaseActivity.currentActivity instanceof XinyouPayGameActivity) {
                                        XinyouPayGameActivity xinyouPayGameActivity = (XinyouPayGameActivity) BaseActivity.currentActivity;
                                        xinyouPayGameActivity.doPaySuccess(s);
                                    }
                                    break;
                                case "xy.user.update.min.user":
                                    /*编辑小号*/
                                    if (BaseActivity.currentActivity instanceof SmallNumberActivity) {
                                        SmallNumberActivity smallNumberActivity = (SmallNumberActivity) BaseActivity.currentActivity;
                                        smallNumberActivity.editSmallSuccess(s);
                                    }
                                    break;
                                case "xy.user.add.min.user":
                                    /*绑定小号*/
                                    if (BaseActivity.currentActivity instanceof SmallNumberActivity) {
                                        SmallNumberActivity smallNumberActivity = (SmallNumberActivity) BaseActivity.currentActivity;
                                        smallNumberActivity.bindSmallSuccess(s);
                                    }
                                    break;
                                case "xy.user.del.min.user":
                                    /*解绑小号*/
                                    if (BaseActivity.currentActivity instanceof SmallNumberActivity) {
                                        SmallNumberActivity smallNumberActivity = (SmallNumberActivity) BaseActivity.currentActivity;
                                        smallNumberActivity.unBindSmallSuccess(s);
                                    }
                                    break;
                                case "xy.user.get.vip.privilege":
                                    /*获取vip特权*/
                                    if (BaseActivity.currentActivity instanceof SmallNumberActivity) {
                                        SmallNumberActivity smallNumberActivity = (SmallNumberActivity) BaseActivity.currentActivity;
                                        smallNumberActivity.getUserVipSuccess(s);
                                    }
                                    break;
                                case "xy.user.get.vip.customer":
                                    /*获取专属客服*/
                                    if (BaseActivity.currentActivity instanceof CustomerActivity) {
                                        CustomerActivity customerActivity = (CustomerActivity) BaseActivity.currentActivity;
                                        customerActivity.getCustomerInfoSuccess(s);
                                    }
                                    break;
                            }
                        } else {
                            /*请求错误*/
                            BaseActivity.currentActivity.doLoginFail();
                            //如果出错，统一处理错误消息提示
                            Codee.optionType = optionType;
                            // optionType is stored in the static Codee.optionType before Code
                            // runs, so Code can tell which action failed. Because the field is
                            // shared, a later failing request overwrites it. Before this,
                            // doLoginFail has already run for every action, including non-login
                            // ones such as "giftlist". For example, {"code":"0"} on "giftlist"
                            // calls doLoginFail, sets optionType to "giftlist", then calls
                            // Code("0", jsonObject).
                            Codee.Code(code, jsonObject);
                        }

                    } catch (JSONException e) {
                        // A malformed body or a missing "code" field resets the current screen
                        // through doLoginFail and is shown as a toast, like a failed request.
                        e.printStackTrace();
                        // The current screen is reset first, then a toast reports bad server data.
                        // The stack trace goes only to the log.
                        BaseActivity.currentActivity.doLoginFail();
                        Toast.makeText(BaseActivity.currentActivity, "请求发生异常：服务器返回数据有误", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, Response<Object> response) {
                // The base handler runs first, then the current screen is reset and the
                // exception's localized message is shown as a toast. This covers timeouts after
                // 5000 ms, since no retry is attempted.
                super.onFailure(e, response);
                BaseActivity.currentActivity.doLoginFail();
                Toast.makeText(BaseActivity.currentActivity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // The call returns at once. Every screen update happens later in the listener callbacks,
        // so callers must not expect a result when a do* method returns.
        liteHttp.executeAsync(request);
    }
}
