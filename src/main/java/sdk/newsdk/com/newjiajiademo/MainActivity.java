/*
 * Demo screen that drives the aggregated SDK from buttons. Each tap builds its request with fixed
 * test values and hands it, with one shared callback, to the object returned by
 * juhexykjsdk.getInstance. Every activity lifecycle step, new intent and activity result is
 * forwarded to that same SDK entry point after the matching super call. Results come back through
 * the shared listener. It compares the event code with JuheXinyouCallBackNumber constants, shows a
 * toast, and on login keeps the user name, id and token. The back key also asks the SDK to log the
 * account out.
 */
package sdk.newsdk.com.newjiajiademo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import sdk.newsdk.com.juhesdk.JuheXinyouCallBackNumber;
import sdk.newsdk.com.juhesdk.JuheXinyouListener;
import sdk.newsdk.com.juhesdk.juhexykjsdk;
import sdk.newsdk.com.juhesdk.model.JuheCreatRoleModel;
import sdk.newsdk.com.juhesdk.model.JuheIninModel;
import sdk.newsdk.com.juhesdk.model.JuheLoginback;
import sdk.newsdk.com.juhesdk.model.JuhePayModel;

/**
 * Acts as its own click handler, so one onClick switch routes all eleven buttons by view id.
 */
public class MainActivity extends AppCompatActivity  implements View.OnClickListener {

    /**
     * Shared callback for every SDK request made from onClick. It is assigned at the end of
     * onCreate, so it is already set before any click can reach onClick.
     */
    JuheXinyouListener juheXinyouListener;

    /**
     * Filled only by a CallBack_Login event. These three fields stay null until the first
     * successful login, and each later login overwrites them.
     */
    private String uname;
    private String uid;
    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        // Each button is looked up in activity_main. An id missing from that layout would give
        // null, and the setOnClickListener call below would then throw.
        Button bt_chushihua=findViewById(R.id.bt_chushihua);
        Button bt_log=findViewById(R.id.bt_log);
        Button bt_qiehuan=findViewById(R.id.bt_qiehuan);
        Button bt_zhifu=findViewById(R.id.bt_zhifu);
        Button bt_creatjuese=findViewById(R.id.bt_creatjuese);
        Button bt_juesesj=findViewById(R.id.bt_juesesj);
        Button bt_loginout=findViewById(R.id.bt_loginout);
        Button bt_loginoutacc=findViewById(R.id.bt_loginoutacc);
        Button bt_shiming=findViewById(R.id.bt_shiming);
        Button bt_hide=findViewById(R.id.bt_hide);
        Button bt_show=findViewById(R.id.bt_show);



        bt_chushihua.setOnClickListener(this);
        bt_log.setOnClickListener(this);
        bt_qiehuan.setOnClickListener(this);
        bt_zhifu.setOnClickListener(this);
        bt_creatjuese.setOnClickListener(this);
        bt_juesesj.setOnClickListener(this);
        bt_loginout.setOnClickListener(this);
        bt_loginoutacc.setOnClickListener(this);
        bt_shiming.setOnClickListener(this);
        bt_hide.setOnClickListener(this);
        bt_show.setOnClickListener(this);
        // The SDK's create hook runs here, before the listener below exists. Requests that take a
        // listener are only made later, from onClick and onKeyDown.
        juhexykjsdk.getInstance(this).juheonCreate();


       // Codes are tested with separate if statements, not else-if. All the constants compared
       // here differ, so at most one branch runs. Codes with no branch, such as CallBack_PayFail,
       // CallBack_PayExit or CallBack_LoginClose, are ignored without a toast.
       juheXinyouListener = new JuheXinyouListener() {
            @Override
            public void onSuccess(int what, Object data) {

                if (what ==  JuheXinyouCallBackNumber.CallBack_Start){

                    Toast.makeText(MainActivity.this,"初始化成功1",Toast.LENGTH_SHORT).show();

                }

                if (what ==  JuheXinyouCallBackNumber.CallBack_Login){
                    // The cast assumes the login event carries a JuheLoginback. Any other type
                    // throws ClassCastException here, and null makes the getter calls below throw
                    // NullPointerException.
                    JuheLoginback juheLoginback= (JuheLoginback)data;

                    uname = juheLoginback.getUname();
                    uid =juheLoginback.getUid();
                    token =juheLoginback.getToken();
                    Toast.makeText(MainActivity.this,"登录成功1",Toast.LENGTH_SHORT).show();

                }

                if (what ==  JuheXinyouCallBackNumber.CallBack_CutLogin){

                    Toast.makeText(MainActivity.this,"切换账号成功1",Toast.LENGTH_SHORT).show();

                }

                if (what ==  JuheXinyouCallBackNumber.CallBack_PaySuccess){

                    Toast.makeText(MainActivity.this,"支付成功1",Toast.LENGTH_SHORT).show();

                }
                if (what ==  JuheXinyouCallBackNumber.CallBack_CreatRole){

                    Toast.makeText(MainActivity.this,"创建角色成功1",Toast.LENGTH_SHORT).show();

                }


                if (what ==  JuheXinyouCallBackNumber.CallBack_Role){

                    Toast.makeText(MainActivity.this,"更新角色成功1",Toast.LENGTH_SHORT).show();

                }
                if (what ==  JuheXinyouCallBackNumber.CallBack_Renzheng){

                    Toast.makeText(MainActivity.this,"实名成功1",Toast.LENGTH_SHORT).show();

                }
                if (what ==  JuheXinyouCallBackNumber.CallBack_LoginExit){

                    Toast.makeText(MainActivity.this,"退出成功1",Toast.LENGTH_SHORT).show();

                }
                if (what ==  JuheXinyouCallBackNumber.CallBack_LoginExitGame){

                    Toast.makeText(MainActivity.this,"退出游戏1",Toast.LENGTH_SHORT).show();

                }


            }
        };



    }

    /**
     * Each lifecycle override calls super first and then the SDK hook of the same name. Dropping
     * one would leave the SDK without notice of that transition.
     */
    @Override
    protected void onStart() {
        super.onStart();
        juhexykjsdk.getInstance(this).juheonStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        juhexykjsdk.getInstance(this).juheonResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        juhexykjsdk.getInstance(this).juheonRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        juhexykjsdk.getInstance(this).juheonPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        juhexykjsdk.getInstance(this).juheonStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        juhexykjsdk.getInstance(this).juheonDestroy();
    }

    /**
     * The new intent is handed to the SDK unchanged; nothing else in this activity reads it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        juhexykjsdk.getInstance(this).onNewIntent(intent);
    }

    /**
     * All three values are passed through, so the SDK receives every result delivered to this
     * activity, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        juhexykjsdk.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }




    @Override
    public void onClick(View v) {

        // Ids come from the generated R class. An id with no matching case falls through the
        // switch and does nothing.
        switch (v.getId()){
            case R.id.bt_chushihua:
                JuheIninModel juheIninModel =new JuheIninModel();
                // Fixed pid and gid for the init request. The shared listener is passed with it,
                // and that listener shows a toast for CallBack_Start.
                juheIninModel.setXy_pid("1033");
                //游戏ID
                juheIninModel.setXy_gid("YOUR_GID");
                juhexykjsdk.getInstance(this).init(juheIninModel,juheXinyouListener);
                break;
            case R.id.bt_log:
                juhexykjsdk.getInstance(this).login(juheXinyouListener);
                break;
            case R.id.bt_qiehuan:
                juhexykjsdk.getInstance(this).cutLogin(juheXinyouListener);
                break;
            case R.id.bt_zhifu:
                // Both other and goodid are whole seconds since the epoch, as text; for example,
                // 12345678 ms gives "12345". Two taps within the same second reuse the same
                // goodid. The two time reads can differ by one if a second boundary falls between
                // them.
                String other = (System.currentTimeMillis() / 1000) + "";
                String money = "1.0";
                //商品ID
                String goodid = (System.currentTimeMillis() / 1000) + "";
                //商品名字
                String goodname = "goods_100";
                //角色id
                String roleid = "test_role";
                //角色名字
                String rolename = "test_role";


                JuhePayModel payModel = new JuhePayModel();
                //自定义数据
                payModel.setOther(other);
                //金额
                payModel.setMoney(money);
                //商品id
                payModel.setGoodid(goodid);
                //商品名称
                payModel.setGoodname(goodname);
                //角色id
                payModel.setRoleid(roleid);
                //角色名称
                payModel.setRolename(rolename);
                // The currency code is sent as an empty string.
                payModel.setCurcode("");
                juhexykjsdk.getInstance(this).Pay(payModel,juheXinyouListener);
                break;
            case R.id.bt_creatjuese:
                //创建角色

                String rolenamecreatrole = "test_role";
                String roleidcreatrole = "test_role";
                //角色等级
                String level = "1";
                //职业
                String professional = "法师";
                //转生
                String conversion = "1";
                //经验
                String experience = "1";
                //战斗力
                String fighting = "1";

                // The role model is filled with fixed test values. The server id is "0", and the
                // remaining optional fields, including the creation timestamp, are empty strings.
                JuheCreatRoleModel creatRoleModel =new JuheCreatRoleModel();
                creatRoleModel.setConversion(conversion);
                creatRoleModel.setLevel(level);
                creatRoleModel.setExperience(experience);
                creatRoleModel.setFighting(fighting);
                creatRoleModel.setRoleid(roleidcreatrole);
                creatRoleModel.setRolename(rolenamecreatrole);
                creatRoleModel.setProfessional(professional);

                //区ID
                creatRoleModel.setSid("0");
                //区服
                creatRoleModel.setSname("");
                //性别
                creatRoleModel.setSex("");
                //金币
                creatRoleModel.setCoins("");
                //角色信息
                creatRoleModel.setRoleData("");

                //创建时间戳
                creatRoleModel.setCreateTime("");

                juhexykjsdk.getInstance(this).creatRole(creatRoleModel,juheXinyouListener);
                break;

            case R.id.bt_juesesj:
                //更新角色信息

                String rolenamecreatrole1 = "test_role";
                String roleidcreatrole1 = "test_role";
                //角色等级
                String level1 = "1";
                //职业
                String professional1 = "法师";
                //转生
                String conversion1 = "1";
                //经验
                String experience1 = "1";
                //战斗力
                String fighting1 = "1";

                // Built field for field like the creation model above, but sent through upRole
                // instead of creatRole.
                JuheCreatRoleModel creatRoleModel1 =new JuheCreatRoleModel();
                creatRoleModel1.setConversion(conversion1);
                creatRoleModel1.setLevel(level1);
                creatRoleModel1.setExperience(experience1);
                creatRoleModel1.setFighting(fighting1);
                creatRoleModel1.setRoleid(roleidcreatrole1);
                creatRoleModel1.setRolename(rolenamecreatrole1);
                creatRoleModel1.setProfessional(professional1);
                //区ID
                creatRoleModel1.setSid("0");
                //区服
                creatRoleModel1.setSname("");
                //性别
                creatRoleModel1.setSex("");
                //金币
                creatRoleModel1.setCoins("");
                //角色信息
                creatRoleModel1.setRoleData("");

                //创建时间戳
                creatRoleModel1.setCreateTime("");

                juhexykjsdk.getInstance(this).upRole(creatRoleModel1,juheXinyouListener);
                break;

            // These two calls take no listener, so no toast follows them.
            case R.id.bt_hide:
                juhexykjsdk.getInstance(this).hindFlat();
                break;
            case R.id.bt_show:
                juhexykjsdk.getInstance(this).showFlat();
                break;
            case R.id.bt_shiming:
                juhexykjsdk.getInstance(this).realname(juheXinyouListener);
                break;
            // The two logout buttons call different SDK methods with the same listener. That
            // listener has toasts for both CallBack_LoginExit and CallBack_LoginExitGame.
            case R.id.bt_loginout:
                juhexykjsdk.getInstance(this).loginoutGame(juheXinyouListener);
                break;
            case R.id.bt_loginoutacc:
                juhexykjsdk.getInstance(this).loginout(juheXinyouListener);
                break;
        }

    }

/*
 返回键时退出账号
 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press asks the SDK to log out, including repeat events while the key is
        // held. An empty listener is used, so the result is not shown.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            juhexykjsdk.getInstance(this).loginout(new JuheXinyouListener() {
                @Override
                public void onSuccess(int what, Object data) {

                }
            });
        }
        // The event is still passed to super, so the normal back handling continues after the
        // logout request.
        return super.onKeyDown(keyCode, event);
    }

}
