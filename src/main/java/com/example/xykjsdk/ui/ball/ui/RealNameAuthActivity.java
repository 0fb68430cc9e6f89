/*
 * Handles real-name verification for the cached user. On creation it sends a signed "bind" query.
 * If the reply's isfcm is 0, it shows the verified panel and sends a second signed "getfcm" query,
 * whose reply fills that panel with a masked name and ID number. Otherwise it shows the entry
 * form. There, the confirm button checks that both fields are non-empty and submits a signed "fcm"
 * request. A success reply stores isFcm = 1 and closes the screen. Every request builds its
 * signature the same way: the MD5 of pid, key, time and type joined by '#'.
 */
package com.example.xykjsdk.ui.ball.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.domain.httpmodel.BindModel;
import com.example.xykjsdk.domain.httpmodel.RenzhengModel;
import com.example.xykjsdk.domain.httpmodel.RenzhengSelectModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameAuthActivity extends BaseActivity implements View.OnClickListener {

    private ImageView xykjsdk_auth_back;
    private LinearLayout xykjsdk_auth_bind;
    private LinearLayout xykjsdk_auth_binded;
    private EditText xykjsdk_auth_et_name;
    private EditText xykjsdk_auth_et_idcard;
    private Button xykjsdk_auth_sure;
    private TextView xykjsdk_auth_tv_name;
    private TextView xykjsdk_auth_tv_idcard;


    /**
     * The uid and user name are read once in onCreate and reused by all three requests this screen
     * sends.
     */
    private String hcuid;
    private String hcuname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(mContext, "layout","xykjsdk_activity_real_name_auth"));

        xykjsdk_auth_back = findViewById(MResource.getIdByName(mContext, "id","xykjsdk_auth_back"));
        xykjsdk_auth_bind = findViewById(MResource.getIdByName(mContext, "id","xykjsdk_auth_bind"));
        xykjsdk_auth_binded = findViewById(MResource.getIdByName(mContext, "id","xykjsdk_auth_binded"));
        xykjsdk_auth_et_name = findViewById(MResource.getIdByName(mContext, "id","xykjsdk_auth_et_name"));
        xykjsdk_auth_et_idcard = findViewById(MResource.getIdByName(mContext, "id","xykjsdk_auth_et_idcard"));
        xykjsdk_auth_sure = findViewById(MResource.getIdByName(mContext, "id","xykjsdk_auth_sure"));
        xykjsdk_auth_tv_name = findViewById(MResource.getIdByName(mContext, "id","xykjsdk_auth_tv_name"));
        xykjsdk_auth_tv_idcard = findViewById(MResource.getIdByName(mContext, "id","xykjsdk_auth_tv_idcard"));
        xykjsdk_auth_back.setOnClickListener(this);
        xykjsdk_auth_sure.setOnClickListener(this);
        hcuid = PreferenceUtil.getString(this, "uid");
        hcuname = PreferenceUtil.getString(this, "uname");
        //查询实名认证状态
        bindAuth();
    }

    /**
     * The type string "bind" appears both in the signed text and in the model, so the two must
     * stay equal for the signature to match.
     */
    private void bindAuth() {
        //获取当前时间
        String time = TimeUtil.getNowTimeStamp();
        //组合参数
        String sign = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + "bind";
        //MD5 加密
        sign = MD5Tools.MD5(sign);
        //绑定请求
        BindModel bindModel = new BindModel();
        bindModel.setType("bind");
        bindModel.setPid(HttpInterface.URL_Pid);
        bindModel.setUid(hcuid);
        bindModel.setTime(time);
        bindModel.setSign(sign);
        HttpService.doBind(bindModel);
    }

    /**
     * Parses the bind reply's data.isfcm. The value 0 selects the verified panel and starts the
     * lookup of the stored name and ID; any other number shows the entry form.
     */
    public void doRenzhengBindSuccess(Object response) {
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            JSONObject dataObject = jsonObject.getJSONObject("data");
            int isfcm = Integer.parseInt(dataObject.getString("isfcm"));
            if (isfcm == 0) {
                xykjsdk_auth_binded.setVisibility(View.VISIBLE);
                xykjsdk_auth_bind.setVisibility(View.GONE);
                //获取当前时间
                String time = TimeUtil.getNowTimeStamp();
                //组合参数
                String sign = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + "getfcm";
                //MD5 加密
                sign = MD5Tools.MD5(sign);
                RenzhengSelectModel renzhengBean = new RenzhengSelectModel();
                renzhengBean.setPid(HttpInterface.URL_Pid);
                renzhengBean.setUid(hcuid);
                // Only the getfcm request carries the user name as well as the uid.
                renzhengBean.setUname(hcuname);
                renzhengBean.setTime(time);
                renzhengBean.setType("getfcm");
                renzhengBean.setSign(sign);
                //查询实名认证
                HttpService.doRenzhengGet(renzhengBean);
            } else {
                xykjsdk_auth_binded.setVisibility(View.GONE);
                xykjsdk_auth_bind.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored realname and idcard from the getfcm reply and shows masked copies, so the
     * full values never reach the views.
     */
    public void doRenzhengGetSuccess(Object response) {
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            JSONObject dataObject = jsonObject.getJSONObject("data");
            String realname = dataObject.getString("realname");
            String idcard = dataObject.getString("idcard");

            String maskedRealname = null;
            char[] realnameChars = realname.toCharArray();
            char[] idcardChars = idcard.toCharArray();
            // Name masking keeps the first and last characters. A 1-character name stays as it is,
            // "AB" becomes "A*", and "ABCD" becomes "A*D", because the whole middle collapses to a
            // single '*'.
            if (realnameChars.length == 1)
                maskedRealname = realname;
            if (realnameChars.length == 2) {
                maskedRealname = realname.substring(0, 1) + "*";
            }
            if (realnameChars.length > 2) {
                maskedRealname = realname.substring(0, 1) + "*" + realname.substring(realnameChars.length - 1);
            }

            //身份证号隐藏第7到第14位
            for (int i = 0; i < idcardChars.length; i++) {
                // Indices 6 to 13 are replaced, so "123456789012345678" shows as
                // "123456********5678". An ID of 6 characters or fewer is left unchanged.
                if (i > 5 && i < 14)
                    idcardChars[i] = '*';
            }
            String maskedIdcard = String.valueOf(idcardChars);

            xykjsdk_auth_tv_name.setText(maskedRealname);
            xykjsdk_auth_tv_idcard.setText(maskedIdcard);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MResource.getIdByName(mContext, "id","xykjsdk_auth_back")) {
            finish();
        } else if (id == MResource.getIdByName(mContext, "id","xykjsdk_auth_sure")) {
            // A request is sent only when both fields pass checkRenZheng; otherwise the toast
            // there is the only feedback.
            if (checkRenZheng()) {
                //获取当前时间
                String time = TimeUtil.getNowTimeStamp();
                //MD5 加密
                String sign = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + "fcm";
                sign = MD5Tools.MD5(sign);
                //实名认证
                RenzhengModel bean = new RenzhengModel();
                bean.setType("fcm");
                bean.setPid(HttpInterface.URL_Pid);
                bean.setUid(hcuid);
                bean.setTime(time);
                // Apart from the empty checks, the name and ID are sent exactly as typed.
                bean.setRealname(xykjsdk_auth_et_name.getText().toString());
                bean.setIdcard(xykjsdk_auth_et_idcard.getText().toString());
                bean.setSign(sign);
                HttpService.doRenzheng(bean);
            }
        }
    }

    /**
     * The response body is not inspected here. Reaching this method is treated as success, and the
     * cached isFcm flag is set to 1.
     */
    public void doRenzhengSuccess(Object response) {
        PreferenceUtil.putInt(this, "isFcm", 1);
        Toast.makeText(BaseActivity.currentActivity, "认证成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    /***************
     * 检测信息
     **************/
    private Boolean checkRenZheng() {
        // The name is checked before the ID, so at most one toast appears, for the first empty
        // field.
        Boolean isTrue = true;
        if (ValueUtil.isStrEmpty(xykjsdk_auth_et_name.getText().toString())) {
            Toast.makeText(RealNameAuthActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            isTrue = false;
        } else if (ValueUtil.isStrEmpty(xykjsdk_auth_et_idcard.getText().toString())) {
            Toast.makeText(RealNameAuthActivity.this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
            isTrue = false;
        }
        return isTrue;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through the back button so both close the screen the same
        // way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            xykjsdk_auth_back.callOnClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
