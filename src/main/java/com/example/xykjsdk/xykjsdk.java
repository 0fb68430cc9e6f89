/*
 * Exposes an SDK entry point that hands login, payment, role reporting, logout and a floating tool
 * over to activities and a service, all through the Context stored by getInstance. Each server
 * call builds a GET URL, signs it with an MD5 digest over pid, key, timestamp and a type string
 * joined by '#', runs it asynchronously on HttpService.liteHttp, and branches on the JSON "code"
 * field. Session values such as uid, gid, sid and the last reported game server id and name live
 * in PreferenceUtil. updateRole reads them to choose between init and doRole, and the logout
 * methods clear part of them. getInstance must run before any other method, because every method
 * uses mContext.
 */
package com.example.xykjsdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.XinyouLoginActivity;
import com.example.xykjsdk.ui.XinyouPayGameActivity;
import com.example.xykjsdk.ui.ball.RealNameAuthDialog;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.view.XinyouMyDialog;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances come from getInstance through new, and every method acts through the static mContext
 * rather than through this object's own activity context.
 */
public class xykjsdk extends BaseActivity {
    /**
     * Replaced on every getInstance call, so it holds only the most recently created instance.
     */
    private static xykjsdk singleton;
    /**
     * Confirmation dialog built by Logoutlogin; its button listeners reach it through this field
     * so they can dismiss it.
     */
    private XinyouMyDialog myDialog;
    /**
     * Static, so all instances share it. It is set by getInstance and used to start activities and
     * services, read and write preferences, and show toasts. It stays null until getInstance runs.
     */
    private static Context mContext;

    /**
     * Each call overwrites mContext and returns a new instance, so the context passed last is the
     * one that every instance uses afterwards.
     */
    public static xykjsdk getInstance(Context context) {
        mContext = context;
        singleton = new xykjsdk();
        return singleton;
    }


    /**
     * Starts the login activity with pid and gid as extras; nothing is returned to the caller
     * here.
     */
    public void Login(String pid, String gid) {
        Intent intent = new Intent(mContext, XinyouLoginActivity.class);
        intent.putExtra("pid", pid);
        intent.putExtra("gid", gid);
        mContext.startActivity(intent);
    }

    /**
     * Routes a payment either straight to the pay activity or through the real-name dialog. When
     * the isFcm preference is 1, no request is made. Otherwise the server's data.validate decides
     * the route: "on" opens the dialog with isShow false, "off" opens it with isShow true, and
     * "offed" opens the pay activity. Any other code or validate value starts nothing.
     */
    public void pay(final String gameSid, final String roleName, final String roleNumber, final String money, final String other) {
        // Unless flagged otherwise, ask the server whether real-name verification is required before paying
        if (PreferenceUtil.getInt(mContext, "isFcm") != 1) {
            // Both digests share this one timestamp. sign covers pid, key, timestamp and type,
            // while tiket covers only type and timestamp.
            String timestamp = TimeUtil.getNowTimeStamp();
            String signText = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + timestamp + "#" + "xy.user.reg.switch";
            String sign = MD5Tools.MD5(signText);
            String tiketText = "xy.user.reg.switch#" + timestamp;
            String tiket = MD5Tools.MD5(tiketText);
            String url = HttpInterface.URL_Base + "?pid=" + HttpInterface.URL_Pid + "&type=xy.user.reg.switch&time=" + timestamp + "&tiket=" + tiket + "&sign=" + sign;
            // executeAsync returns at once and the next screen is started later from the listener,
            // so pay returns before the user sees anything.
            HttpService.liteHttp.executeAsync(new StringRequest(url)
                    .setHttpListener(new HttpListener<String>() {
                        @Override
                        public void onSuccess(String result, Response<String> response) {
                            response.printInfo();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String code = jsonObject.getString("code");
                                // A code other than "1" falls through silently, with no activity
                                // started and no toast.
                                if ("1".equals(code)) {
                                    String validate = jsonObject.getJSONObject("data").getString("validate");
                                    // All five payment values are forwarded so the dialog has them
                                    // for the payment step; the isShow flag is the only difference
                                    // from the "off" branch.
                                    if ("on".equals(validate)) {
                                        Intent intent = new Intent(mContext, RealNameAuthDialog.class);
                                        intent.putExtra("isShow", false);
                                        intent.putExtra("gameSid", gameSid);
                                        intent.putExtra("roleName", roleName);
                                        intent.putExtra("roleNumber", roleNumber);
                                        intent.putExtra("money", money);
                                        intent.putExtra("other", other);
                                        mContext.startActivity(intent);

                                    } else if ("off".equals(validate)) {
                                        Intent intent = new Intent(mContext, RealNameAuthDialog.class);
                                        intent.putExtra("isShow", true);
                                        intent.putExtra("gameSid", gameSid);
                                        intent.putExtra("roleName", roleName);
                                        intent.putExtra("roleNumber", roleNumber);
                                        intent.putExtra("money", money);
                                        intent.putExtra("other", other);
                                        mContext.startActivity(intent);

                                    } else if ("offed".equals(validate)) {
                                        Intent intent = new Intent(mContext, XinyouPayGameActivity.class);
                                        intent.putExtra("gameSid", gameSid);
                                        intent.putExtra("roleName", roleName);
                                        intent.putExtra("roleNumber", roleNumber);
                                        intent.putExtra("money", money);
                                        intent.putExtra("other", other);
                                        mContext.startActivity(intent);

                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "请求发生异常：服务器未返回数据", Toast.LENGTH_LONG).show();
                            }

                        }
                    }));
        } else {
            // No network call is made on this path, so payment opens immediately.
            Intent intent = new Intent(mContext, XinyouPayGameActivity.class);
            intent.putExtra("gameSid", gameSid);
            intent.putExtra("roleName", roleName);
            intent.putExtra("roleNumber", roleNumber);
            intent.putExtra("money", money);
            intent.putExtra("other", other);
            mContext.startActivity(intent);


        }
    }

    /**
     * 上传用户信息
     */
    public void updateRole(String gameSid, String gameSname, String roleName, String roleNumber, String level, String professional, String conversion, String fighting,
                           String experience, String sex, String coins, long createTime, String roleData) {
        // Reads the cached game id, session sid, and the last reported game server id and name.
        String gid = PreferenceUtil.getString(mContext, "gid");
        String sid = PreferenceUtil.getString(mContext, "sid");
        String gsid = PreferenceUtil.getString(mContext, "gSid");
        String gsname = PreferenceUtil.getString(mContext, "gSname");

        // The update goes straight to doRole only when both the server id and the name match the
        // cached pair and a non-empty sid is cached. For example, a cached gSid of "3" and a call
        // with gameSid "4" stores "4" and runs init. A matching server with a null or empty sid
        // also goes through init.
        if (gsid != null && gsid.equals(gameSid) && gsname != null && gsname.equals(gameSname)) {
            if (sid != null && sid.length() > 0) {
                doRole(gid, sid, gameSid, roleName, level, professional, conversion, roleNumber, fighting, experience, sex, coins, createTime, roleData);
            } else {
                init(gid, gameSid, gameSname, roleName, roleNumber, level, professional, conversion, fighting, experience, sex, coins, createTime, roleData);
            }
        } else {
            // The new pair is saved before init runs, so a later call for the same server takes
            // the first branch even if this init request fails.
            PreferenceUtil.putString(mContext, "gSid", gameSid);
            PreferenceUtil.putString(mContext, "gSname", gameSname);
            init(gid, gameSid, gameSname, roleName, roleNumber, level, professional, conversion, fighting, experience, sex, coins, createTime, roleData);
        }

    }

    /**
     * 初始化
     */
    private void init(String gid, final String gameSid, final String gameSname, final String roleName, final String roleNumber, final String level, final String professional, final String conversion, final String fighting, final String experience, final String sex, final String coins, final long createTime, final String roleData) {
        // Registers the game server with init_game_sdk, caches the add, gid, gname, sid and sname
        // values it returns, then chains into doRole.
        String timestamp = TimeUtil.getNowTimeStamp();
        String uid = PreferenceUtil.getString(mContext, "uid");
        // Only the server name is URI-encoded. sign follows the same pid#key#timestamp#type
        // pattern as pay, but this request carries no tiket.
        String url = HttpInterface.URL_Base + "?pid=" + HttpInterface.URL_Pid + "&uid=" + uid + "&gid=" + gid + "&sid=" + gameSid + "&sname=" + Uri.encode(gameSname) + "&time=" + timestamp + "&type=" + "init_game_sdk&sign=" + MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + timestamp + "#init_game_sdk");
        HttpService.liteHttp.executeAsync(new StringRequest(url)
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String result, Response<String> response) {
                        response.printInfo();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            Log.e("初始化的data", result);
                            // Code 1 proceeds to caching; code 2 shows the pid toast, and any
                            // other code is shown raw in a toast.
                            if (code.equals("1")) {
                                if (jsonObject.length() > 0) {
                                    // getJSONObject throws JSONException when data is missing or
                                    // is not an object, which lands in the catch below.
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    if (data != null && data.length() > 0) {
                                        // getString throws if any of these five keys is absent, so
                                        // a partial data object skips both the caching and doRole.
                                        String add = data.getString("add");
                                        String gid = data.getString("gid");
                                        String gname = data.getString("gname");
                                        String sid = data.getString("sid");
                                        String sname = data.getString("sname");
                                        // Empty values are not written, which leaves any earlier
                                        // cached value in place.
                                        if (add != null && add.length() > 0) {
                                            PreferenceUtil.putString(mContext, "add", add);
                                        }
                                        if (gid != null && gid.length() > 0) {
                                            PreferenceUtil.putString(mContext, "gid", gid);
                                        }
                                        if (gname != null && gname.length() > 0) {
                                            PreferenceUtil.putString(mContext, "gname", gname);
                                        }
                                        if (sid != null && sid.length() > 0) {
                                            PreferenceUtil.putString(mContext, "sid", sid);
                                        }
                                        if (sname != null && sname.length() > 0) {
                                            PreferenceUtil.putString(mContext, "sname", sname);
                                        }
                                        // Passes the gid and sid read from this response, even
                                        // when empty, rather than the cached ones.
                                        doRole(gid, sid, gameSid, roleName, level, professional, conversion, roleNumber, fighting, experience, sex, coins, createTime, roleData);
                                    }
                                }
                            } else if (code.equals("2")) {
                                Toast.makeText(mContext, "pid异常", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(mContext, "Code" + code, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "请求发生异常：服务器未返回数据", Toast.LENGTH_LONG).show();
                        }

                    }

                }));

    }

    /**
     * Sends role stats as update_role, adding the cached uid, uname and muid. uname is sent as
     * both uname and player, and muid as playerid. On code 1 it notifies the manager listener with
     * CallBack_Role.
     */
    private void doRole(String gid, String sid, String gameSid, String roleName, String level, String professional, String conversion, String roleNumber, String fighting, String experience, String sex, String coins, long createTime, String roleData) {
        String uid = PreferenceUtil.getString(mContext, "uid");
        String uname = PreferenceUtil.getString(mContext, "uname");
        String muid = PreferenceUtil.getString(mContext, "muid");

        String timestamp = TimeUtil.getNowTimeStamp();
        // Only roleName is URI-encoded; every other value, including roleData and uname, is
        // appended as given.
        String url = HttpInterface.URL_Base + "?type=update_role&pid=" + HttpInterface.URL_Pid + "&time=" + timestamp + "&gid=" + gid + "&sid=" + sid + "&gsid=" + gameSid + "&uid=" + uid + "&uname=" + uname + "&playerid=" + muid + "&player=" + uname + "&rolename=" + Uri.encode(roleName) + "&level=" + level + "&professional=" + professional + "&conversion=" + conversion + "&rolenumber=" + roleNumber + "&fighting=" + fighting + "&experience=" + experience + "&sex=" + sex + "&coins=" + coins + "&roledata=" + roleData + "&createtime=" + createTime + "&sign=" + MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + timestamp + "#update_role");

        HttpService.liteHttp.executeAsync(new StringRequest(url)
                .setHttpListener(new HttpListener<String>() {
                    @Override
                    public void onSuccess(String result, Response<String> response) {
                        response.printInfo();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            Log.e("验证账号Code", code);
                            if (code.equals("1")) {
                                XinyouManagerListener.getInstance().statusCode(
                                        XinyouCallBackNumber.CallBack_Role);
                            } else if (code.equals("2")) {
                                Toast.makeText(mContext, "pid异常", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(mContext, "Code" + code, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }));

    }


    /**
     * Asks for confirmation before logging out. The yes button does the same clearing, callback
     * and service stop as LogoutLogin and then dismisses the dialog. The no button only dismisses
     * it.
     */
    public void Logoutlogin() {
        myDialog = new XinyouMyDialog(
                mContext, MResource.getIdByName(mContext, "style", "dialogstyle"));
        myDialog.setTitle("退出登录");
        myDialog.setMessage("确定要退出登录吗？");
        myDialog.setYesOnclickListener("退出", new XinyouMyDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                // Only these seven keys are removed; gSid, gSname, muid and isFcm stay. Because
                // sid is removed, the next updateRole goes through init even for the same server.
                PreferenceUtil.removeKey(mContext, "wxappid");
                PreferenceUtil.removeKey(mContext, "wxsecret");
                PreferenceUtil.removeKey(mContext, "pid");
                PreferenceUtil.removeKey(mContext, "gid");
                PreferenceUtil.removeKey(mContext, "sid");
                PreferenceUtil.removeKey(mContext, "uname");
                PreferenceUtil.removeKey(mContext, "uid");
                // The listener is told about the logout before the float service is stopped.
                XinyouManagerListener.getInstance().statusCode(
                        XinyouCallBackNumber.CallBack_LoginExit);
                Intent intent = new Intent(mContext, XinyouFloatService.class);
                mContext.stopService(intent);
                myDialog.dismiss();
            }
        });
        myDialog.setNoOnclickListener("取消", new XinyouMyDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * Logs out immediately without a dialog, with the same key removal, CallBack_LoginExit
     * notification and service stop as the confirmed path.
     */
    public void LogoutLogin() {
        PreferenceUtil.removeKey(mContext, "wxappid");
        PreferenceUtil.removeKey(mContext, "wxsecret");
        PreferenceUtil.removeKey(mContext, "pid");
        PreferenceUtil.removeKey(mContext, "gid");
        PreferenceUtil.removeKey(mContext, "sid");
        PreferenceUtil.removeKey(mContext, "uname");
        PreferenceUtil.removeKey(mContext, "uid");
        XinyouManagerListener.getInstance().statusCode(
                XinyouCallBackNumber.CallBack_LoginExit);
        Intent intent = new Intent(mContext, XinyouFloatService.class);
        mContext.stopService(intent);
    }

    /**
     * Starts the float service with the extra ontype "1". Calling it again delivers another start
     * request to the service if it is already running.
     */
    public void showGameTool() {

        Intent intent = new Intent(mContext, XinyouFloatService.class);
        intent.putExtra("ontype", "1");
        mContext.startService(intent);
    }

    /**
     * Stops only the float service; the cached session values are left untouched, unlike in the
     * logout methods.
     */
    public void hideGameTool() {
        Intent intent = new Intent(mContext, XinyouFloatService.class);
        mContext.stopService(intent);
    }

}
