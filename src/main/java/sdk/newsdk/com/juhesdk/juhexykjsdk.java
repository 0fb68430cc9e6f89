/*
 * Connects a game to a channel SDK, the belvenor class, by way of a backend server. Each public
 * entry point stores the game's listener and posts a form to the server at a base URL kept in
 * preferences. When the reply's "code" is "1", it passes the reply's data map to the matching
 * belvenor call. belvenor answers through one shared XinyouListener: login and real-name results
 * go on to more server posts, and all other results go straight to the game. Context, listeners
 * and the base URL are static and the rest sits in PreferenceUtil keys, so the call order is
 * getInstance, then init, then login, then pay or role calls.
 */
package sdk.newsdk.com.juhesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.belvenor.XinyouListener;
import com.belvenor.belvenor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.newsdk.com.juhesdk.model.JuheCreatRoleModel;
import sdk.newsdk.com.juhesdk.model.JuheIninModel;
import sdk.newsdk.com.juhesdk.model.JuheLoginback;
import sdk.newsdk.com.juhesdk.model.JuhePayModel;
import sdk.newsdk.com.juhesdk.util.Base64Decoder;
import sdk.newsdk.com.juhesdk.util.PreferenceUtil;

/**
 * Used as an Activity only for the onNewIntent and onActivityResult overrides and the permission
 * helper; everything else works through the static context and listeners set by getInstance.
 */
public class juhexykjsdk extends JuheBaseActivity{
    private boolean isinit;
    /**
     * Set by every getInstance call and used for every preference read, Toast and
     * belvenor.getInstance call, so it is null until getInstance has run.
     */
    private static Context cxt;
    /**
     * Replaced with a new instance on every getInstance call rather than reused.
     */
    private static juhexykjsdk singleton;
    /**
     * Assigned only in xyUpdaterole and xyLoginout.
     */
    public static juhexykjsdk currentActivity;
    /**
     * Filled by httpInitLoad from the jh_pid and jh_gid keys; later requests read the separate
     * xy_pid and xy_gid keys that the init reply writes.
     */
    String xy_pid="";
    String xy_gid="";
    /**
     * Appended to URL_Base, so init, pay, role and real-name post to URL_Base +
     * "/api/shouyou/sdk/" and login posts to URL_Base + "/api/shouyou/login/".
     */
    private static String base = "/api/shouyou/";
    /**
     * Read again from the jh_server_url preference before each request, so a changed preference
     * takes effect on the next call.
     */
    private static String URL_Base = "";

    /**
     * The one callback handed to every belvenor call; it decides whether a channel result goes
     * back to the server or on to the game.
     */
    static XinyouListener xinyouListener;
    /**
     * Static, so the listener passed to the most recent entry point receives every later result,
     * including results of earlier, still-running requests.
     */
    private static JuheXinyouListener mListener;

    /**
     * Forwards a result code and payload to the stored game listener; an entry point must have set
     * mListener first.
     */
    public static void onSuccesss(int num, Object obj) {
        mListener.onSuccess(num, obj);
    }
    /**
     * Stores the context and builds the shared XinyouListener; it must run before any other
     * method, since all of them read cxt.
     */
    public static juhexykjsdk getInstance(final Context cxt) {
        juhexykjsdk.cxt=cxt;
        singleton=new juhexykjsdk();
        xinyouListener = new XinyouListener() {
            @Override
            public void onSuccess(int num, Object obj) {
                // The checks are separate ifs, not else-ifs, so one code can match several
                // branches if two constants share a value.
                if (num == JuheXinyouCallBackNumber.CallBack_Renzheng) {
                    //实名
                    httpRealname(obj);
                }
                // Exit, start, role, create-role and pay results are passed to the game unchanged.
                if(num==JuheXinyouCallBackNumber.CallBack_LoginExitGame){
                    onSuccesss(JuheXinyouCallBackNumber.CallBack_LoginExitGame,obj);
                }
                if(num==JuheXinyouCallBackNumber.CallBack_Start){
                    onSuccesss(JuheXinyouCallBackNumber.CallBack_Start,obj);
                }
                // The channel login result is sent to the server; the game gets CallBack_Login
                // only from httpLogin, carrying the server's uid, name and token.
                if (num == JuheXinyouCallBackNumber.CallBack_Login) {
                    //登录
                    httpLogin(obj);
                }
                if(num==JuheXinyouCallBackNumber.CallBack_LoginExit){
                    onSuccesss(JuheXinyouCallBackNumber.CallBack_LoginExit,obj);
                }
                if (num == JuheXinyouCallBackNumber.CallBack_CreatRole) {
                    onSuccesss(JuheXinyouCallBackNumber.CallBack_CreatRole,obj);
                }
                if(num==JuheXinyouCallBackNumber.CallBack_Role){
                    onSuccesss(JuheXinyouCallBackNumber.CallBack_Role,obj);
                }
                if (num == JuheXinyouCallBackNumber.CallBack_PaySuccess) {
                    onSuccesss(JuheXinyouCallBackNumber.CallBack_PaySuccess,obj);
                }
                if (num == JuheXinyouCallBackNumber.CallBack_PayFail) {
                    onSuccesss(JuheXinyouCallBackNumber.CallBack_PayFail,obj);
                }
                if (num == JuheXinyouCallBackNumber.CallBack_PayExit) {
                    onSuccesss(JuheXinyouCallBackNumber.CallBack_PayExit,obj);
                }
            }
        };
        return singleton;
    }

    /*
    * 初始化游戏
    * */
    public void init(final JuheIninModel xyIninModel, final JuheXinyouListener juheXinyouListener) {
        // The pid and gid go under the jh_ keys; httpInitLoad may overwrite them from the APK
        // config or Bean before reading them back.
        this.mListener = juheXinyouListener;
        PreferenceUtil.putString(cxt,"jh_pid",xyIninModel.getXy_pid());
        PreferenceUtil.putString(cxt,"jh_gid",xyIninModel.getXy_gid());
        //请求配置参数
        httpInitLoad();
    }

    /*
    * 账号登录
    * */
    public void login(final JuheXinyouListener juheXinyouListener) {
        // Starts the channel's login; the outcome arrives later through xinyouListener and
        // httpLogin.
        this.mListener = juheXinyouListener;
        xyLogin();
    }

    /*
   * 自动登录
   * */
    public void cutLogin(final JuheXinyouListener juheXinyouListener) {
        // Like login, the result reaches the game only after httpLogin has posted it to the
        // server.
        this.mListener = juheXinyouListener;
        xyCutLogin();
    }

    /*
    * 支付
    * */
    public void Pay(final JuhePayModel juhePayModel, final JuheXinyouListener juheXinyouListener) {
        // httpPay does nothing when no xy_uid is stored, so calling this before a successful login
        // gives the listener no callback at all.
        this.mListener = juheXinyouListener;
        httpPay(juhePayModel);
    }

    /*
    * 角色创建
    * */
    public void creatRole(final JuheCreatRoleModel juheCreatRoleModel, final JuheXinyouListener juheXinyouListener) {
        this.mListener = juheXinyouListener;
        // Type "0" makes the server reply go to belvenor's creatRole.
        httpCreatRole(juheCreatRoleModel,"0");
    }

    /*
    * 角色信息上传
    * */
    public void upRole(final JuheCreatRoleModel juheCreatRoleModel, final JuheXinyouListener juheXinyouListener) {
        this.mListener = juheXinyouListener;
        // Any type other than "0" goes to belvenor's upRole.
        httpCreatRole(juheCreatRoleModel,"1");
    }

    /*
    * 实名认证
    * */
    public void realname(final JuheXinyouListener juheXinyouListener) {
        this.mListener = juheXinyouListener;
        xyRealname();
    }

    private void xyRealname() {
        // The channel's reply goes to xinyouListener, which passes it to httpRealname.
        belvenor.getInstance(cxt).realname(xinyouListener);
    }

    /*
    * 账号切换
    * */
    public void loginout(final JuheXinyouListener juheXinyouListener) {
        this.mListener = juheXinyouListener;
        // Hands off to xyLoginout, which also records this instance as currentActivity.
        xyLoginout();
    }

    /*
   * 游戏切换
   * */
    public void loginoutGame(final JuheXinyouListener juheXinyouListener) {
        this.mListener = juheXinyouListener;
        xyLoginoutGame();
    }

    /**
     * Exit results come back through xinyouListener as CallBack_LoginExitGame.
     */
    private void xyLoginoutGame() {
        belvenor.getInstance(cxt).loginoutGame(xinyouListener);
    }

    /**
     * Returns the parsed int, or 0 when parsing fails: "42" gives 42, "4x" gives 0, and
     * "3000000000" is out of int range and also gives 0.
     */
    public int stringpreInt(String string){
        int result=0;
        try{
            result=Integer.parseInt(string);
        }catch(NumberFormatException e){
            return result;
        }
        return result;
    }

    /**
     * Reads declared fields only, not inherited ones, and includes static fields; a null field
     * value is stored as "". A null obj throws NullPointerException.
     */
    public static LinkedHashMap<String, String> getObjectToMap(Object obj) throws IllegalAccessException {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        Class<?> clazz = obj.getClass();
        System.out.println(clazz);
        // getDeclaredFields does not promise any order, so the map's insertion order follows
        // whatever the runtime returns.
        for (Field field : clazz.getDeclaredFields()) {
            field.setAccessible(true);
            String fieldName = field.getName();
            Object values = field.get(obj);
            String value = values == null ? null : values.toString();
            if (value == null) {
                value = "";
            }
            map.put(fieldName, value);
        }
        return map;
    }

    //请求init参数
    public void httpInitLoad() {
        // The default URL is written first so the steps below can override it. The result is Bean
        // over the APK config over init's own arguments and this default.
        PreferenceUtil.putString(cxt, "jh_server_url", "https://gm.sdk-server.example");
        // May overwrite jh_pid, jh_gid and jh_server_url with values decrypted from the APK.
        getproperty();
        // Bean overrides only when BeanCode is exactly the string "true".
        if(Bean.BeanCode!=null&&Bean.BeanCode.length()>0&&"true".equals(Bean.BeanCode)){
            PreferenceUtil.putString(cxt, "jh_server_url", Bean.BeanURL_Base);
            PreferenceUtil.putString(cxt, "jh_gid", Bean.BeanGid);
            PreferenceUtil.putString(cxt, "jh_pid", Bean.BeanPid);
        }
        // Read only after every override step, so the request uses whichever source was written
        // last.
        xy_pid=PreferenceUtil.getString(cxt, "jh_pid", "");
        xy_gid=PreferenceUtil.getString(cxt, "jh_gid", "");
        URL_Base=PreferenceUtil.getString(cxt, "jh_server_url", "");
        // Posts the init action; the reply's down_parm becomes the channel's init settings.
        OkHttpUtils
                .post()
                .url(URL_Base+base+"sdk/")
                .addParams("xy_system", "0")
                .addParams("xy_action", "init")
                .addParams("xy_pid", xy_pid)
                .addParams("xy_gid",xy_gid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure shows only a Toast, so belvenor is never initialised.
                        Toast.makeText(cxt, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("====",response);
                        JSONObject jsonObject;
                        try {
                            jsonObject=new JSONObject(response);
                            String code=jsonObject.getString("code");
                            // Any code other than "1" is ignored without a callback.
                            if("1".equals(code)){
                                JSONObject data = jsonObject.getJSONObject("data");
                                if(data!=null&&data.length()>0){
                                    // getJSONObject throws JSONException when the key is absent,
                                    // and the catch below handles it, so a reply without
                                    // xinyou_parm or down_parm never reaches xyInitLoad.
                                    JSONObject xinyou_parm = data.getJSONObject("xinyou_parm");
                                    if(xinyou_parm!=null&&xinyou_parm.length()>0){
                                        // The server's ids are saved under the xy_ keys, which
                                        // login, pay, role and real-name requests send.
                                        String xy_pid=xinyou_parm.getString("xy_pid");
                                        String xy_gid=xinyou_parm.getString("xy_gid");
                                        PreferenceUtil.putString(cxt, "xy_pid", xy_pid);
                                        PreferenceUtil.putString(cxt, "xy_gid", xy_gid);
                                    }
                                    JSONObject down_parm = data.getJSONObject("down_parm");

                                    // Copies down_parm into an ordered map of strings; xyInitLoad
                                    // is called even when the map is empty.
                                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                                    if(down_parm!=null&&down_parm.length()>0){
                                        String key="";
                                        String value="";
                                        Iterator<String> keyIter = down_parm.keys();
                                        while (keyIter.hasNext()) {
                                            key = keyIter.next();
                                            value = down_parm.getString(key);
                                            map.put(key, value);
                                        }
                                    }
                                    xyInitLoad(map);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }
    //登录结果提交服务器
    public static void httpLogin(Object obj) {
        // The channel's login result must be a Map<String,String> that can be changed, because the
        // xy_ fields are added to it before it is posted.
        Map<String, String> map= (Map<String, String>) obj;
        String xy_gid=PreferenceUtil.getString(cxt, "xy_gid", "");
        String xy_pid=PreferenceUtil.getString(cxt, "xy_pid", "");
        // The server URL is read here because this static path runs from the callback, not from an
        // instance that has it stored.
        URL_Base=PreferenceUtil.getString(cxt, "jh_server_url", "");
        map.put("xy_system", "0");
        map.put("xy_pid", xy_pid);
        map.put("xy_gid",xy_gid);
        Log.e("====httpLogin12",URL_Base+base+"login/?xy_system=0&"+"xy_pid="+xy_pid+"&xy_gid="+xy_gid);
        OkHttpUtils
                .post()
                .url(URL_Base+base+"login/")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(cxt, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // 响应含登录令牌，不写入日志
                        Log.e("====httpLogin","response length "+(response==null?0:response.length()));
                        JSONObject jsonObject;
                        try {
                            jsonObject=new JSONObject(response);
                            String code = jsonObject.getString("code");
                            if ("1".equals(code)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data != null && data.length() > 0) {
                                    // All eleven fields are required; if any is missing, getString
                                    // throws, the catch handles it, and the game gets no login
                                    // callback.
                                    String Uid = data.getString("Uid");
                                    String Uname = data.getString("Uname");
                                    String Source = data.getString("Source");
                                    String Vip = data.getString("Vip");
                                    String Coin = data.getString("Coin");
                                    String Score = data.getString("Score");
                                    String Points = data.getString("Points");
                                    String NickName = data.getString("NickName");
                                    String UserFace = data.getString("UserFace");
                                    String IsFcm = data.getString("IsFcm");
                                    String Token = data.getString("Token");

                                    JSONArray jsonArray = data.getJSONArray("Users");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for(int i=0;i<jsonArray.length();i++){
                                            JSONObject json=jsonArray.getJSONObject(i);
                                            String userid=json.getString("uid");
                                            String username=json.getString("uname");
                                            String usersource=json.getString("source");
                                            String userchannel=json.getString("channel");
                                            String usergid=json.getString("gid");
                                            String userisdefault=json.getString("isdefault");
                                            String userisdel=json.getString("isdel");
                                        }
                                    }
                                    // Saved for later requests; xy_uid in particular gates httpPay
                                    // and httpCreatRole.
                                    PreferenceUtil.putString(cxt, "xy_uid", Uid);
                                    PreferenceUtil.putString(cxt, "xy_uname", Uname);
                                    PreferenceUtil.putString(cxt, "xy_Source", Source);
                                    PreferenceUtil.putString(cxt, "xy_Vip", Vip);
                                    PreferenceUtil.putString(cxt, "xy_Coin", Coin);
                                    PreferenceUtil.putString(cxt, "xy_Score", Score);
                                    PreferenceUtil.putString(cxt, "xy_Points", Points);
                                    PreferenceUtil.putString(cxt, "xy_NickName", NickName);
                                    PreferenceUtil.putString(cxt, "xy_UserFace", UserFace);
                                    PreferenceUtil.putString(cxt, "xy_IsFcm", IsFcm);
                                    PreferenceUtil.putString(cxt, "xy_Token", Token);

                                    // Only uid, name and token reach the game; the other fields
                                    // stay in preferences.
                                    JuheLoginback juheLoginback=new JuheLoginback();
                                    juheLoginback.setUid(Uid);
                                    juheLoginback.setUname(Uname);
                                    juheLoginback.setToken(Token);

                                    onSuccesss(JuheXinyouCallBackNumber.CallBack_Login,juheLoginback);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }
    //支付下单
    public void httpPay(JuhePayModel juhePayModel) {
        // Pay is sent only when a uid was stored by a successful httpLogin.
        String uid=PreferenceUtil.getString(cxt, "xy_uid", "");
        if(uid!=null&&uid.length()>0){

            String goodid="";
            String goodname="";
            String other="";
            String money="";
            String roleid="";
            String rolename="";
            String curcode="";
            // A null model sends every order field as an empty string.
            if(juhePayModel!=null){
                goodid=juhePayModel.getGoodid();
                goodname=juhePayModel.getGoodname();
                other=juhePayModel.getOther();
                money=juhePayModel.getMoney();
                roleid=juhePayModel.getRoleid();
                rolename=juhePayModel.getRolename();
                curcode=juhePayModel.getCurcode();
            }

            String xy_pid=PreferenceUtil.getString(cxt, "xy_pid", "");
            String xy_gid=PreferenceUtil.getString(cxt, "xy_gid", "");
            String xy_uname=PreferenceUtil.getString(cxt, "xy_uname", "");
            // xy_sid comes from a role reply and xy_gsid from httpCreatRole, so paying before any
            // role call sends both empty.
            String xy_sid=PreferenceUtil.getString(cxt, "xy_sid", "");
            String xy_gsid= PreferenceUtil.getString(cxt, "xy_gsid", "");
            URL_Base=PreferenceUtil.getString(cxt, "jh_server_url", "");
            OkHttpUtils
                    .post()
                    .url(URL_Base+base+"sdk/")
                    .addParams("xy_action", "pay")
                    .addParams("xy_system","0")
                    .addParams("xy_ext","xy_ext")
                    .addParams("xy_uid",uid)
                    .addParams("xy_uname",xy_uname)
                    .addParams("xy_pid",xy_pid)
                    .addParams("xy_gid",xy_gid)
                    .addParams("xy_sid",xy_sid)
                    .addParams("xy_gsid",xy_gsid)
                    .addParams("other",other)
                    .addParams("money",money)
                    .addParams("goodid",goodid)
                    .addParams("goodname",goodname)
                    .addParams("roleid",roleid)
                    .addParams("rolename",rolename)
                    .addParams("curcode",curcode)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Unlike the other requests, a network error here reaches the game as
                            // CallBack_PayFail with the exception message.
                            onSuccesss(JuheXinyouCallBackNumber.CallBack_PayFail, e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("====",response);
                            JSONObject jsonObject;
                            try {
                                jsonObject=new JSONObject(response);
                                String code=jsonObject.getString("code");
                                if("1".equals(code)){
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    // The whole data object becomes the channel's order map, key
                                    // by key, in the order the JSON keys iterate.
                                    if(data!=null&&data.length()>0){
                                        Iterator<String> keyIter = data.keys();
                                        String key="";
                                        String value="";
                                        LinkedHashMap<String, String> map = new LinkedHashMap<>();
                                        while (keyIter.hasNext()) {
                                            key = keyIter.next();
                                            value = data.getString(key);
                                            map.put(key, value);
                                        }
                                        // The channel takes over the payment; success, failure or
                                        // exit arrive later through xinyouListener.
                                        xyPay(map);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    });
        }
    }
    //创建或上传角色（关卡等与角色相关的），type为"0"时创建
    public void httpCreatRole(JuheCreatRoleModel juheCreatRoleModel,final String type) {
        // Needs a stored uid like httpPay; without one, nothing is sent and no callback fires.
        String uid=PreferenceUtil.getString(cxt, "xy_uid", "");
        if(uid!=null&&uid.length()>0){
            String rolename="";
            String roleid="";
            String professional="";
            String level="";
            String fighting="";
            String experience="";
            String conversion="";
            String xy_gsid="";
            String xy_gsname="";
            String sex="";
            String coins="";
            String roledata="";
            String createtime="";

            if(juheCreatRoleModel!=null){
                rolename=juheCreatRoleModel.getRolename();
                roleid=juheCreatRoleModel.getRoleid();
                professional=juheCreatRoleModel.getProfessional();
                level=juheCreatRoleModel.getLevel();
                fighting=juheCreatRoleModel.getFighting();
                experience=juheCreatRoleModel.getExperience();
                conversion=juheCreatRoleModel.getConversion();
                xy_gsid=juheCreatRoleModel.getSid();
                xy_gsname=juheCreatRoleModel.getSname();
                sex=juheCreatRoleModel.getSex();
                coins=juheCreatRoleModel.getCoins();
                roledata=juheCreatRoleModel.getRoleData();
                createtime=juheCreatRoleModel.getCreateTime();
                // The model's server id and name are kept for later pay requests, which send
                // xy_gsid.
                PreferenceUtil.putString(cxt, "xy_gsid",xy_gsid);
                PreferenceUtil.putString(cxt, "xy_gsname",xy_gsname);
            }

            String xy_pid=PreferenceUtil.getString(cxt, "xy_pid", "");
            String xy_gid=PreferenceUtil.getString(cxt, "xy_gid", "");
            String Uname=PreferenceUtil.getString(cxt, "xy_uname", "");
            String xy_sid=PreferenceUtil.getString(cxt, "xy_sid", "");
            // Read here like the other requests, so a URL set during init is used.
            URL_Base=PreferenceUtil.getString(cxt, "jh_server_url", "");
            OkHttpUtils
                    .post()
                    .url(URL_Base+base+"sdk/")
                    .addParams("xy_action", "role")
                    .addParams("xy_system","0")
                    .addParams("xy_ext","xy_ext")
                    .addParams("xy_uid",uid)
                    .addParams("xy_uname",Uname)
                    .addParams("xy_pid",xy_pid)
                    .addParams("xy_gid",xy_gid)
                    .addParams("xy_gsid",xy_gsid)
                    .addParams("xy_sid",xy_sid)
                    .addParams("xy_gsname",xy_gsname)
                    .addParams("roleid",roleid)
                    .addParams("rolename",rolename)
                    .addParams("level",level)
                    .addParams("professional",professional)
                    .addParams("conversion",conversion)
                    .addParams("fighting",fighting)
                    .addParams("experience",experience)
                    .addParams("roledata",roledata)
                    .addParams("sex",sex)
                    .addParams("coins",coins)
                    .addParams("createtime",createtime)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(cxt, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("====",response);
                            JSONObject jsonObject;
                            try {
                                jsonObject=new JSONObject(response);
                                String code=jsonObject.getString("code");
                                if("1".equals(code)){
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    if(data!=null&&data.length()>0){
                                        // As in init, a missing xinyou_parm or down_parm throws
                                        // and skips the channel call.
                                        JSONObject xinyou_parm = data.getJSONObject("xinyou_parm");
                                        if(xinyou_parm!=null&&xinyou_parm.length()>0){
                                            String xy_pid=xinyou_parm.getString("xy_pid");
                                            String xy_gid=xinyou_parm.getString("xy_gid");
                                            String xy_gname=xinyou_parm.getString("xy_gname");
                                            String xy_sid=xinyou_parm.getString("xy_sid");
                                            String xy_sname=xinyou_parm.getString("xy_sname");
                                            // The server ids are saved only when xy_sid is
                                            // non-empty, so an empty reply keeps the previously
                                            // stored server.
                                            if(xy_sid!=null&&xy_sid.length()>0) {
                                                PreferenceUtil.putString(cxt, "xy_sid", xy_sid);
                                                PreferenceUtil.putString(cxt, "xy_gname", xy_gname);
                                                PreferenceUtil.putString(cxt, "xy_sname", xy_sname);
                                            }
                                        }
                                        JSONObject down_parm = data.getJSONObject("down_parm");
                                        // Unlike init, the channel is called only when down_parm
                                        // has at least one key.
                                        if(down_parm!=null&&down_parm.length()>0){
                                            String key="";
                                            String value="";
                                            Iterator<String> keyIter = down_parm.keys();
                                            LinkedHashMap<String, String> map = new LinkedHashMap<>();
                                            while (keyIter.hasNext()) {
                                                key = keyIter.next();
                                                value = down_parm.getString(key);
                                                map.put(key, value);
                                            }
                                            // The type given by creatRole ("0") or upRole ("1")
                                            // picks the channel call.
                                            if("0".equals(type)) {
                                                xyCreatrole(map);
                                            }else {
                                                xyUpdaterole(map);
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    });
        }
    }
    /**
     * The channel's real-name result must be a LinkedHashMap, or the cast throws
     * ClassCastException; the xy_ fields added here replace any of the same name.
     */
    private static void httpRealname(Object obj) {
        LinkedHashMap<String, String> map= (LinkedHashMap<String, String>) obj;
        String xy_pid=PreferenceUtil.getString(cxt, "xy_pid", "");
        String xy_uid=PreferenceUtil.getString(cxt, "xy_uid", "");
        String xy_gid=PreferenceUtil.getString(cxt, "xy_gid", "");
        map.put("xy_action", "realname");
        map.put("xy_system", "0");
        map.put("xy_ext","");
        map.put("xy_pid", xy_pid);
        map.put("xy_uid", xy_uid);
        map.put("xy_gid",xy_gid);
        URL_Base=PreferenceUtil.getString(cxt, "jh_server_url", "");
        OkHttpUtils
                .post()
                .url(URL_Base+base+"sdk/")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(cxt, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("====",response);
                        JSONObject jsonObject;
                        try {
                            jsonObject=new JSONObject(response);
                            String code = jsonObject.getString("code");
                            if ("1".equals(code)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if (data != null && data.length() > 0) {
                                    // The game gets an empty string, not the server's data, once
                                    // the server answers with code "1" and a non-empty data
                                    // object.
                                    onSuccesss(JuheXinyouCallBackNumber.CallBack_Renzheng,"");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }
    //渠道初始化
    public void xyInitLoad(LinkedHashMap<String, String> data) {
        // The map is the server's down_parm from httpInitLoad.
        belvenor.getInstance(cxt).init(data, xinyouListener);
    }
    //渠道登录
    public void xyLogin() {
        // The result comes back as CallBack_Login and is then sent to the server by httpLogin.
        belvenor.getInstance(cxt).login(xinyouListener);
    }

    /*
   * 自动登录
   * */
    public void xyCutLogin() {
        // Reports through the same CallBack_Login path as xyLogin.
        belvenor.getInstance(cxt).cutLogin(xinyouListener);
    }

    //渠道支付
    public void xyPay(LinkedHashMap<String, String> data) {
        // The map is the server's order data from httpPay, passed as is.
        belvenor.getInstance(cxt).Pay(data, xinyouListener);
    }

    //渠道创建角色
    public void xyCreatrole(LinkedHashMap<String, String> data) {
        Log.e("====",data.toString());
        // The map is the server's down_parm from a type "0" role request.
        belvenor.getInstance(cxt).creatRole(data, xinyouListener);
    }

    //渠道角色上传
    public void xyUpdaterole(LinkedHashMap<String, String> data) {
        // Records this instance before the channel upload.
        currentActivity = this;
        belvenor.getInstance(cxt).upRole(data, xinyouListener);
    }
    //渠道切换账号
    public void xyLoginout() {
        currentActivity = this;
        // The channel's exit result returns as CallBack_LoginExit.
        belvenor.getInstance(cxt).loginout(xinyouListener);
    }

    //设置悬浮框可见
    public void showFlat() {
        // Shows the channel's floating window.
        belvenor.getInstance(cxt).showFlat();
    }

    //隐藏悬浮窗
    public void hindFlat() {
        // Hides the channel's floating window.
        belvenor.getInstance(cxt).hindFlat();
    }


    /**
     * Only defers to the superclass; no SDK work happens here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * The juheon methods are not Activity overrides, so the game must call each one from the
     * matching lifecycle method of its own activity.
     */
    public void juheonCreate(){
        belvenor.getInstance(cxt).juheonCreate();

    }
    /**
     * Forwarded to belvenor when the game calls it from onStart.
     */
    public void juheonStart(){
        belvenor.getInstance(cxt).juheonStart();
    }
    /**
     * Forwarded to belvenor when the game calls it from onResume.
     */
    public void juheonResume(){
        belvenor.getInstance(cxt).juheonResume();
    }
    /**
     * Forwarded to belvenor when the game calls it from onPause.
     */
    public void juheonPause(){
        belvenor.getInstance(cxt).juheonPause();
    }
    /**
     * Forwarded to belvenor when the game calls it from onStop.
     */
    public void juheonStop(){
        belvenor.getInstance(cxt).juheonStop();
    }
    /**
     * Forwarded to belvenor when the game calls it from onRestart.
     */
    public void juheonRestart(){
        belvenor.getInstance(cxt).juheonRestart();
    }
    /**
     * Forwarded to belvenor when the game calls it from onDestroy.
     */
    public void juheonDestroy(){
        belvenor.getInstance(cxt).juheonDestroy();
    }

    /**
     * As a real override, this runs only when this class is the running Activity; the intent then
     * goes to the channel.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        belvenor.getInstance(cxt).onNewIntent(intent);
    }

    /**
     * Results for activities the channel launched are passed on after the superclass has handled
     * them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        belvenor.getInstance(cxt).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The request code that the permission result carries back to the activity.
     */
    private final int REQUEST_EXTERNAL_STORAGE = 1;
    private String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Only write permission is checked, but both read and write are requested when it is missing;
     * the answer arrives in the activity's onRequestPermissionsResult with code 1.
     */
    public void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        if(permission != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(activity,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
        }

    }

    //从APK的META-INF中读取加密的渠道配置，解密后覆盖pid、gid和服务器地址
    public void getproperty() {
        // sourceDir is the installed APK path, which ZipFile opens as an archive.
        ApplicationInfo appinfo = cxt.getApplicationInfo();
        String file = appinfo.sourceDir;
        ZipFile zipfile = null;
        String msg = "";
        try {
            zipfile = new ZipFile(file);
            Enumeration<? extends ZipEntry> e = zipfile.entries();
            while (e.hasMoreElements()) {
                ZipEntry entry = e.nextElement();
                String name = entry.getName();
                // The first entry whose name starts with this path is used, and the loop stops
                // there even if that entry is empty.
                if (name.startsWith("META-INF/xinyousdk.properties")) {
                    // getSize returns -1 when the size is unknown, so only entries with a known
                    // positive size are read.
                    if (entry.getSize() > 0) {
                        BufferedReader br = new BufferedReader(new InputStreamReader(
                                zipfile.getInputStream(entry)));
                        String str = "";
                        while ((str = br.readLine()) != null) {
                            // Lines are joined with no separator, so Base64 text split across
                            // lines becomes one string.
                            msg = msg + str;
                        }
                        br.close();
                    }
                    break;
                }
            }
        }catch(IOException e){
            e.printStackTrace();
        }finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if(msg!=null&&msg.length()>0){
            try {
                if(msg!=null&&msg.length()>0){
                    // The same 16-character string from getkey is used as both the AES key and the
                    // IV.
                    String key=getkey("KEY_PLACEHOLDER");
                    // decrypt returns "" on any failure; new JSONObject("") then throws
                    // JSONException, which is caught, so the preferences stay unchanged.
                    String jsonstr=decrypt(msg,key,key);
                    JSONObject jsonObject=new JSONObject(jsonstr);
                    String xy_pid=jsonObject.getString("xy_pid");
                    String xy_gid=jsonObject.getString("xy_gid");
                    String xy_server_url=jsonObject.getString("xy_server_url");
                    // Empty values leave the earlier preference in place, so the config can
                    // override just one of the three settings.
                    if(xy_pid!=null&&xy_pid.length()>0){
                        PreferenceUtil.putString(cxt, "jh_pid", xy_pid);
                    }
                    if(xy_gid!=null&&xy_gid.length()>0){
                        PreferenceUtil.putString(cxt, "jh_gid", xy_gid);
                    }
                    if(xy_server_url!=null&&xy_server_url.length()>0){
                        PreferenceUtil.putString(cxt, "jh_server_url", xy_server_url);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    //左侧补"0"到16位
    public  String getkey(String xinyoukeji) {
        // Left-pads with '0' to 16 characters: for "abc", value is 13 and replace(13, 16, "abc")
        // gives "0000000000000abc". Input longer than 16 makes value negative, and replace throws
        // StringIndexOutOfBoundsException.
        int xinyoukejiLength=xinyoukeji.length();
        String word = "0000000000000000";
        StringBuilder wordbuilder = new StringBuilder(word);
        int value=16-xinyoukejiLength;
        wordbuilder.replace(value, 16, xinyoukeji);
        return wordbuilder.toString();
    }


    //AES解密
    private final String CIPHERMODEPADDING="AES/CBC/PKCS7Padding";
    /**
     * Rebuilt on every decrypt call; it stays null if the ASCII key conversion fails.
     */
    private SecretKeySpec skforAES=null;
    /**
     * Base64-decodes the text and decrypts it with AES/CBC, using the ASCII bytes of key as the
     * key and the default-charset bytes of the last argument as the IV. A 16-byte key means
     * AES-128. Returns "" when nothing comes out.
     */
    public String decrypt(String ciphertext, String key,String xinyoukeji) {
        String message="";
        byte[] bytesIv=xinyoukeji.getBytes();

        byte[] raw;
        try {
            raw = key.getBytes("ASCII");
            skforAES = new SecretKeySpec(raw, "AES");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Base64解码
        byte[] encrypted = Base64Decoder.decodeToBytes(ciphertext);
        // CBC needs a 16-byte IV; any other length makes Cipher.init throw inside the private
        // decrypt, which then returns null.
        IvParameterSpec iv = new IvParameterSpec(bytesIv);
        // 按AES/CBC/PKCS7Padding解密
        byte[] original = decrypt(CIPHERMODEPADDING, skforAES, iv, encrypted);
        // A null or empty result leaves the message as "".
        if(original!=null&&original.length>0){
            message=new String(original);
        }

        return message;
    }


/**
 * Any exception, such as a wrong key length, bad padding or an unavailable transformation, is
 * caught, and null is returned in place of the decrypted bytes.
 */
private   byte[] decrypt(String cipherModePadding, SecretKey sk,IvParameterSpec iv, byte[] ciphertext) {
        byte[] message = null;
        try {
                Cipher c = Cipher.getInstance(cipherModePadding);
                // 以解密模式初始化
                c.init(Cipher.DECRYPT_MODE, sk,iv);
                // 解密
                message = c.doFinal(ciphertext);
                } catch (Exception e) {
                }
        return message;
        }

}
