/*
 * Wraps SdkManager behind game-facing calls for init, login, account switch, pay, role upload,
 * real-name data, logout and game exit, and reports outcomes through onSuccesss with a code from
 * XinyouCallBackNumber. Each public entry point stores the listener it is given in mListener,
 * replacing the last one, then calls its xy method, which registers the SDK listener before
 * invoking the SDK. The static cxt is set by getInstance and cast to Activity by init, the float
 * view and the lifecycle forwards, so getInstance must first receive an Activity. The juhe methods
 * pass the host's lifecycle on to the SDK.
 */
package com.belvenor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class belvenor extends BaseActivity {

    /**
     * Held per instance, and getInstance builds a new instance on each call, so a listener set on
     * an earlier instance is not seen by a later one.
     */
    private XinyouListener mListener;
    /**
     * Set to the instance running a role upgrade, logout or game exit.
     */
    public static belvenor currentActivity;



    //成功
    public void onSuccesss(int what, Object data) {
        // Throws NullPointerException if no entry point has set a listener yet. The data is an
        // empty string for most events and a Map for login and real-name results.
        mListener.onSuccess(what, data);
    }

    //单例
    private static belvenor singleton;

    /**
     * Shared by every instance; it holds whatever context the last getInstance call received.
     */
    private static Context cxt;

    public static belvenor getInstance(Context context) {
        cxt = context;
        // A new object on every call, so singleton only remembers the most recent one.
        singleton = new belvenor();
        return singleton;
    }

    //-------------------------各个接口部分

    //-------初始化
    public void init(LinkedHashMap<String,String> map, XinyouListener listener) {

        this.mListener = listener;
        xyInitLoad(map);
    }


    //-------登录
    public void login(XinyouListener listener) {

        this.mListener = listener;
        xyLogin();

    }

    //-------切换账户
    public void cutLogin(XinyouListener listener) {

        this.mListener = listener;
        xyCutLogin();

    }

    //-------支付
    public void Pay(LinkedHashMap<String,String> map, XinyouListener listener) {

        this.mListener = listener;
        xyPay(map);

    }

    //-------创角
    public void creatRole(LinkedHashMap<String, String> map, XinyouListener listener) {

        this.mListener = listener;
        xyCreatrole(map);
    }

    //-------升级
    public void upRole(LinkedHashMap<String, String> map, XinyouListener listener) {

        this.mListener = listener;
        xyUpdaterole(map);
    }

    //-------实名认证
    public void realname(XinyouListener listener) {

        this.mListener = listener;
        xyRealname();
    }

    private void xyRealname() {

        // If already authenticated, the real-name fields go back at once as a map with keys
        // realName, idCard and age. Otherwise only the SDK's authentication flow is started, and
        // no callback comes from this method.
        boolean authenticated = SdkManager.getInstance().isAuthentication();

        if(authenticated){
            String realname = SdkManager.getInstance().getRealName();
            String idCard = SdkManager.getInstance().getIDCard();
            String age = SdkManager.getInstance().getAge();

            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("realName", realname);
            map.put("idCard", idCard);
            map.put("age", age);
            // 实名信息不写入日志
            Log.e("map",map.keySet().toString());
            onSuccesss(XinyouCallBackNumber.CallBack_Renzheng,map);
        }else{
            SdkManager.getInstance().realNameAuthentication();
        }


    }


    //-------注销
    public void loginout(XinyouListener listener) {

        this.mListener = listener;
        xyLoginout();

    }


    public void loginoutGame(XinyouListener listener) {

        this.mListener = listener;
        xyLoginoutgame();

    }

    //-------------------------数据处理

    //string转int
    public int stringpreInt(String s) {

        // Falls back to 0 on input that does not parse, after showing a toast on cxt; for example
        // "12a" or null both give 0.
        int data = 0;

        try {
            data = Integer.parseInt(s);
        } catch (NumberFormatException nfe) {
            Toast.makeText(cxt, "请输入正确的游戏标识", Toast.LENGTH_SHORT).show();
        }
        return data;

    }



    //-----------------------SDK处理函数

    //初始化
    public void xyInitLoad(LinkedHashMap<String,String> map) {

        // Registered before init so the init result is not missed. An init error only shows a
        // toast and sends no callback.
        SdkManager.getInstance().setInitListener(new InitListener() {
            @Override
            public void onSuccess() {

                onSuccesss(XinyouCallBackNumber.CallBack_Start,"");

            }

            @Override
            public void onError(String message) {
                Toast.makeText(cxt, message, Toast.LENGTH_LONG).show();
            }
        });

        SdkManager.getInstance().setDebug(true);
        // Both calls throw ClassCastException if cxt is not an Activity.
        SdkManager.getInstance().init((Activity)cxt);

        SdkManager.getInstance().onCreate((Activity)cxt);
    }



    public void xyLogin() {
        SdkManager.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onSuccess() {
                // On success the uid and session id are read from the SDK and sent as a HashMap
                // under CallBack_Login. Errors and cancel send nothing.
                String uid = SdkManager.getInstance().getUid();
                String sessionId = SdkManager.getInstance().getSessionId();

                Log.e("====uid",uid);

                Map<String, String> parMap = new HashMap<>();
                parMap.put("uid", uid);

                parMap.put("sessionId",sessionId);

                onSuccesss(XinyouCallBackNumber.CallBack_Login,parMap);
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onCancel() {

            }
        });

        // Replaces any earlier LogoutListener with one that reports nothing, so a logout that
        // follows login gives the caller no callback until xyLoginout registers its own.
        SdkManager.getInstance().setLogoutListener(new LogoutListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }
        });

        SdkManager.getInstance().login();



    }

    //切换账号
    public void xyCutLogin() {
        // Only calls logout; the result goes to whichever LogoutListener was registered last,
        // which after xyLogin is the silent one.
        SdkManager.getInstance().logout();
    }


    //map 转 list
    public List<String> mapToList(LinkedHashMap<String, String> aMap) {

        // Keys are dropped and values kept in the map's insertion order, which the SDK calls rely
        // on for argument position; for example {a=1, b=2} gives ["1", "2"].
        List<String> list = new ArrayList<String>();

        for (Map.Entry<String, String> entry : aMap.entrySet()) {
            list.add(entry.getValue());

        }
        return list;
    }


    //充值
    public void xyPay(LinkedHashMap<String,String> map) {

        // Registered before pay so the SDK's result reaches this listener.
        SdkManager.getInstance().setPayListener(new PayListener() {
            @Override
            public void onSuccess(String status, String data) {

                onSuccesss(XinyouCallBackNumber.CallBack_PaySuccess,"");
            }

            @Override
            public void onError() {
                onSuccesss(XinyouCallBackNumber.CallBack_PayFail,"");
            }

            @Override
            public void onCancel() {
                onSuccesss(XinyouCallBackNumber.CallBack_PayExit,"");
            }
        });


        List<String> list = mapToList(map);

        for(int i=0;i<list.size();i++){
            Log.e("=====list",list.get(i));
        }
        // The map must hold at least seven entries in the SDK's argument order; fewer throws
        // IndexOutOfBoundsException. Success, failure and cancel are reported as CallBack_PaySuccess,
        // CallBack_PayFail and CallBack_PayExit with an empty string.
        SdkManager.getInstance().pay(list.get(0),list.get(1),list.get(2),
                list.get(3),list.get(4),list.get(5),list.get(6));

    }



    //创角
    public void xyCreatrole(LinkedHashMap<String, String> map) {

        Log.e("=====1params", map.toString());

        // Values are used by position, so the caller's insertion order decides which SDK argument
        // each one fills.
        List<String> list = mapToList(map);
        // Needs at least four entries in order. Once the role is handed over, CallBack_CreatRole
        // is reported to the listener.
        SdkManager.getInstance().uploadRole(list.get(0),list.get(1),list.get(2),list.get(3));
        // Reported right after uploadRole returns, without waiting for any SDK result.
        onSuccesss(XinyouCallBackNumber.CallBack_CreatRole,"");

    }

    //升级
    public void xyUpdaterole(LinkedHashMap<String, String> map) {

        currentActivity = this;
        List<String> list = mapToList(map);

        // Same four-value positional contract as role creation; throws IndexOutOfBoundsException
        // with fewer than four entries, and CallBack_Role follows at once.
        SdkManager.getInstance().uploadRole(list.get(0),list.get(1),list.get(2),list.get(3));
        onSuccesss(XinyouCallBackNumber.CallBack_Role,"");
    }


    //注销
    public void xyLoginout() {

        currentActivity = this;
        // Set before logout so a successful logout reaches the caller as CallBack_LoginExit;
        // errors and cancel send nothing.
        SdkManager.getInstance().setLogoutListener(new LogoutListener() {
            @Override
            public void onSuccess() {
                onSuccesss(XinyouCallBackNumber.CallBack_LoginExit,"");
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }
        });
        SdkManager.getInstance().logout();
    }


    //注销游戏
    public void xyLoginoutgame() {

        currentActivity = this;

        // Registered before the exit dialog opens; confirming sends CallBack_LoginExitGame, and
        // cancelling sends nothing.
        SdkManager.getInstance().setExitGameListener(new ExitGameListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess() {
                onSuccesss(XinyouCallBackNumber.CallBack_LoginExitGame,"");
            }
        });
        SdkManager.getInstance().exitDialog();

    }

    //显示浮标
    public void showFlat() {
        // Needs cxt to be an Activity, like every other SDK call that takes (Activity) cxt.
        SdkManager.getInstance().showFloatView((Activity)cxt);
    }


    //隐藏浮标
    public void hindFlat() {
        SdkManager.getInstance().hideFloatView((Activity)cxt);
    }





    //---------------------------------其他生命周期

    /**
     * 生命周期
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState,
                         @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    /**
     * juheonCreate, juheonStart, juheonStop and juheonRestart do nothing; only resume, pause and
     * destroy are forwarded to the SDK.
     */
    public void juheonCreate() {

    }

    public void juheonStart() {

    }

    public void juheonResume() {
        SdkManager.getInstance().onResume((Activity)cxt);
    }

    public void juheonPause() {
        SdkManager.getInstance().onPause((Activity)cxt);
    }

    public void juheonStop() {

    }

    public void juheonRestart() {

    }

    public void juheonDestroy() {

        SdkManager.getInstance().onDestroy((Activity)cxt);

    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the SDK after the superclass has handled them.
        SdkManager.getInstance().requestPermission(requestCode,permissions,grantResults);
    }



}
