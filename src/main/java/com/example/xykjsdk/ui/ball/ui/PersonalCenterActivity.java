/*
 * Shows the signed-in user's account centre from the floating ball and sends each row tap to the
 * matching account screen. Views are found by resource name through MResource. The click handler
 * matches the tapped view against those same names. Each time the screen becomes visible, a signed
 * request asks whether a payment password exists, and the reply sets a status label. The exit
 * button clears the cached session from preferences and reports a logout code through
 * XinyouManagerListener. The back button and the hardware back key both restart the floating ball
 * service before closing.
 */
package com.example.xykjsdk.ui.ball.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.XinyouCallBackNumber;
import com.example.xykjsdk.XinyouManagerListener;
import com.example.xykjsdk.domain.httpmodel.SelectPaypwdModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.XinyouForgetActivity;
import com.example.xykjsdk.ui.XinyouMibaoActivity;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView xykjsdk_mine_back;
    private RelativeLayout xykjsdk_mine_rlpwd;
    private RelativeLayout xykjsdk_mine_rlmibao;
    private RelativeLayout xykjsdk_mine_rlrenzheng;
    private RelativeLayout xykjsdk_mine_rlpaypwd;
    private Button xykjsdk_mine_btnExit;
    /**
     * Status label for the payment password; only doSelectPaypwdSuccess writes to it.
     */
    private TextView xykjsdk_mine_isSetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(mContext, "layout","xykjsdk_activity_personal_center"));

        xykjsdk_mine_back = findViewById(MResource.getIdByName(mContext, "id","xykjsdk_mine_back"));
        xykjsdk_mine_rlpwd = findViewById(MResource.getIdByName(mContext, "id","xykjsdk_mine_rlpwd"));
        xykjsdk_mine_rlmibao = findViewById(MResource.getIdByName(mContext, "id","xykjsdk_mine_rlmibao"));
        xykjsdk_mine_rlrenzheng = findViewById(MResource.getIdByName(mContext, "id","xykjsdk_mine_rlrenzheng"));
        xykjsdk_mine_rlpaypwd = findViewById(MResource.getIdByName(mContext, "id","xykjsdk_mine_rlpaypwd"));
        xykjsdk_mine_btnExit = findViewById(MResource.getIdByName(mContext, "id","xykjsdk_mine_btnExit"));
        xykjsdk_mine_isSetPassword = findViewById(MResource.getIdByName(mContext, "id","xykjsdk_mine_isSetPassword"));
        xykjsdk_mine_back.setOnClickListener(this);
        xykjsdk_mine_rlpwd.setOnClickListener(this);
        xykjsdk_mine_rlmibao.setOnClickListener(this);
        xykjsdk_mine_rlrenzheng.setOnClickListener(this);
        xykjsdk_mine_rlpaypwd.setOnClickListener(this);
        xykjsdk_mine_btnExit.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The query runs in onStart rather than onCreate, so the label refreshes again after the
        // user comes back from the payment password screen.
        selectPayPwd();
    }

    public void selectPayPwd() {
        String time = TimeUtil.getNowTimeStamp();
        // The signature is the MD5 of pid, key, timestamp and request type joined by '#'. For pid
        // P, key K and time T it hashes "P#K#T#xy.vip.query.paypassword", and the same time value
        // is sent in the model.
        String sign = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + "xy.vip.query.paypassword";
        sign = MD5Tools.MD5(sign);
        SelectPaypwdModel selectPaypwd = new SelectPaypwdModel();
        selectPaypwd.setType("xy.vip.query.paypassword");
        selectPaypwd.setPid(HttpInterface.URL_Pid);
        // The uid comes from the preferences cache that the exit branch in onClick clears.
        selectPaypwd.setUid(PreferenceUtil.getString(mContext, "uid"));
        selectPaypwd.setTime(time);
        selectPaypwd.setSign(sign);
        HttpService.doSelectPaypwd(selectPaypwd);
    }

    /**
     * Reads "code" from the reply: "1" shows the set label and "40" shows the not-set label. Any
     * other code leaves the label as it was, and a missing code is only logged.
     */
    public void doSelectPaypwdSuccess(JSONObject jsonObject) {
        try {
            String code = jsonObject.getString("code");
            if (code.equals("1")) {
                xykjsdk_mine_isSetPassword.setText("已设置");
            } else if (code.equals("40")) {
                xykjsdk_mine_isSetPassword.setText("未设置");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are compared with values resolved by name at click time, the same lookups used in
        // onCreate, because the layout ids are not referenced as compile-time constants here.
        if (id == MResource.getIdByName(mContext, "id","xykjsdk_mine_back")) {
            // Going back restarts the floating ball service with ontype "1" before this screen
            // finishes.
            Intent intent = new Intent(getApplication(), XinyouFloatService.class);
            intent.putExtra("ontype", "1");
            startService(intent);
            this.finish();
        } else if (id == MResource.getIdByName(mContext, "id","xykjsdk_mine_rlpwd")) {
            startActivity(new Intent(mContext, ChangePasswordActivity.class));
        } else if (id == MResource.getIdByName(mContext, "id","xykjsdk_mine_rlmibao")) {
            startActivity(new Intent(mContext, XinyouMibaoActivity.class));
        } else if (id == MResource.getIdByName(mContext, "id","xykjsdk_mine_rlrenzheng")) {
            startActivity(new Intent(mContext, RealNameAuthActivity.class));
        } else if (id == MResource.getIdByName(mContext, "id","xykjsdk_mine_rlpaypwd")) {
            // The payment password row reuses the forget-password screen, passing a title and the
            // cached user name.
            Intent intent = new Intent(mContext, XinyouForgetActivity.class);
            intent.putExtra("title", "支付密码");
            intent.putExtra("uname", PreferenceUtil.getString(mContext, "uname"));
            startActivity(intent);
        } else if (id == MResource.getIdByName(mContext, "id","xykjsdk_mine_btnExit")) {
            // Removes all six cached session keys before the listener is told about the logout, so
            // the session is already gone by then.
            PreferenceUtil.removeKey(getApplication(), "pid");
            PreferenceUtil.removeKey(getApplication(), "gid");
            PreferenceUtil.removeKey(getApplication(), "sid");
            PreferenceUtil.removeKey(getApplication(), "uname");
            PreferenceUtil.removeKey(getApplication(), "uid");
            PreferenceUtil.removeKey(getApplication(), "token");
            XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_LoginExit);
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key runs the same path as the on-screen back button, so the floating
        // ball is restored either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            xykjsdk_mine_back.callOnClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
