/*
 * Collects a real name and ID card number before payment and sends them as a signed fcm request,
 * or skips straight to payment when the caller allows it. The opening intent carries the payment
 * parameters. toPay forwards all of them to XinyouPayGameActivity and closes this screen, so both
 * the skip button and doRenzhengSuccess end there. A successful check also stores isFcm as 1 in
 * preferences.
 */
package com.example.xykjsdk.ui.ball;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.domain.httpmodel.RenzhengModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.XinyouPayGameActivity;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ValueUtil;

/**
 * 支付前的实名认证
 */
public class RealNameAuthDialog extends BaseActivity implements View.OnClickListener {

    private EditText xykjsdk_auth_dialog_name;
    private EditText xykjsdk_auth_dialog_idcard;
    private Button xykjsdk_auth_dialog_sure;
    private Button xykjsdk_auth_dialog_skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_real_name_dialog"));
        currentActivity = this;
        xykjsdk_auth_dialog_name = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_dialog_name"));
        xykjsdk_auth_dialog_idcard = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_dialog_idcard"));
        xykjsdk_auth_dialog_sure = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_dialog_sure"));
        xykjsdk_auth_dialog_skip = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_auth_dialog_skip"));
        xykjsdk_auth_dialog_sure.setOnClickListener(this);
        xykjsdk_auth_dialog_skip.setOnClickListener(this);
        // isShow 为 true 时可跳过认证直接支付
        xykjsdk_auth_dialog_skip.setVisibility(getIntent().getBooleanExtra("isShow", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicked ids are compared against ids looked up by name. Skip goes to payment without
        // sending any request.
        if (id == MResource.getIdByName(mContext, "id", "xykjsdk_auth_dialog_skip")) {
            toPay();
        } else if (id == MResource.getIdByName(mContext, "id", "xykjsdk_auth_dialog_sure")) {
            // The name is checked before the ID card number, and only for emptiness, not format.
            if (ValueUtil.isStrEmpty(xykjsdk_auth_dialog_name.getText().toString())) {
                Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            } else if (ValueUtil.isStrEmpty(xykjsdk_auth_dialog_idcard.getText().toString())) {
                Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
            } else {
                String time = TimeUtil.getNowTimeStamp();
                RenzhengModel bean = new RenzhengModel();
                bean.setType("fcm");
                bean.setPid(HttpInterface.URL_Pid);
                // The uid comes from preferences, where XinyouLoginActivity saves it after a
                // verified login.
                bean.setUid(PreferenceUtil.getString(this, "uid"));
                bean.setTime(time);
                bean.setRealname(xykjsdk_auth_dialog_name.getText().toString());
                bean.setIdcard(xykjsdk_auth_dialog_idcard.getText().toString());
                // The literal fcm in the sign has to match the type set above.
                bean.setSign(MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + "fcm"));
                HttpService.doRenzheng(bean);
            }
        }
    }

    public void doRenzhengSuccess(Object str) {
        // isFcm is written before leaving, so it is already set when the payment screen opens.
        PreferenceUtil.putInt(this, "isFcm", 1);
        // The toast is shown on whatever screen the static currentActivity holds at that moment.
        Toast.makeText(BaseActivity.currentActivity, "认证成功", Toast.LENGTH_SHORT).show();
        toPay();
    }

    // 带上支付参数进入支付页
    private void toPay() {
        Intent intent = new Intent(this, XinyouPayGameActivity.class);
        // Copies every extra of the incoming intent, isShow included, into the payment intent.
        intent.putExtras(getIntent());
        startActivity(intent);
        // Closing this screen means leaving the payment page does not return to the real-name
        // form.
        finish();
    }
}
