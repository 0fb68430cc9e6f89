/*
 * Lets a signed-in user change their password. onCreate binds the views and reads the stored uid
 * and uname. The submit button runs checkInput, then sends a signed "cgpass" request through
 * HttpService. doUpdatePwdSuccess is public and is not called inside this class; when it runs, it
 * clears the stored login keys, reports CallBack_UpdatePwd to the XinyouManagerListener singleton
 * and closes the screen. The back key and the back icon share one exit path.
 */
package com.example.xykjsdk.ui.ball.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.XinyouCallBackNumber;
import com.example.xykjsdk.XinyouManagerListener;
import com.example.xykjsdk.domain.httpmodel.UpdatePwdModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ValueUtil;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView xykjsdk_change_password_back;
	private EditText xykjsdk_change_password_oldpwd;
	private EditText xykjsdk_change_password_newpwd;
	private EditText xykjsdk_change_password_twopwd;
	private Button xykjsdk_change_password_btnpwd;
	
	/**
	 * Read once in onCreate from preferences, so a change to the stored uid or uname while this
	 * screen is open does not reach the request.
	 */
	private String hcuid;
	private String hcuname;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_change_password"));
		
		xykjsdk_change_password_back = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_change_password_back"));
		xykjsdk_change_password_oldpwd = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_change_password_oldpwd"));
		xykjsdk_change_password_newpwd = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_change_password_newpwd"));
		xykjsdk_change_password_twopwd = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_change_password_twopwd"));
		xykjsdk_change_password_btnpwd = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_change_password_btnpwd"));
		
		xykjsdk_change_password_back.setOnClickListener(this);
		xykjsdk_change_password_btnpwd.setOnClickListener(this);

		hcuid = PreferenceUtil.getString(this, "uid");
		hcuname = PreferenceUtil.getString(this, "uname");
	}
	@Override
	public void onClick(View v) {
		 // Ids are resolved by name through MResource at click time, so these names must match the
		 // ones bound in onCreate for either branch to fire.
		 if(v.getId()==MResource.getIdByName(mContext, "id", "xykjsdk_change_password_back")){
			 finish();
		}else if(v.getId()==MResource.getIdByName(mContext, "id", "xykjsdk_change_password_btnpwd")){
			// Nothing is sent when checkInput fails, because it has already shown the reason in a
			// toast.
			if (checkInput()) {
				
				String	time = TimeUtil.getNowTimeStamp();
				String pid = HttpInterface.URL_Pid;
				String type = "cgpass";
				UpdatePwdModel updatePwdModel = new UpdatePwdModel();
				updatePwdModel.setType(type);
				updatePwdModel.setPid(pid);
				updatePwdModel.setUname(hcuname);
				updatePwdModel.setUid(hcuid);
				updatePwdModel.setOldpass(xykjsdk_change_password_oldpwd.getText().toString());
				updatePwdModel.setNewpass(xykjsdk_change_password_newpwd.getText().toString());
				updatePwdModel.setTime(time);
				// The signature is the MD5 of pid, key, time and type joined by "#". For example,
				// pid "P", key "K" and time "T" give the MD5 of "P#K#T#cgpass".
				String sign = pid+"#"+HttpInterface.URL_Key+"#"+time+"#"+type;	
	    		sign = MD5Tools.MD5(sign);
				updatePwdModel.setSign(sign);
				HttpService.doUpdatePwd(updatePwdModel);
			}
		}
	}
	
	/** 检测输入 */
	private Boolean checkInput(){
		// Checks run in order and stop at the first failure, so only one toast appears: empty old
		// password, empty new password, empty confirmation, then new and confirmation not equal.
		// With an empty old password and a mismatch, only the old-password toast shows.
		Boolean result = true;
		if(ValueUtil.isStrEmpty(xykjsdk_change_password_oldpwd.getText().toString())){
			Toast.makeText(this,"原密码不能为空", Toast.LENGTH_SHORT).show();
			result = false;
		}else if(ValueUtil.isStrEmpty(xykjsdk_change_password_newpwd.getText().toString())){
			Toast.makeText(this,"新密码不能为空", Toast.LENGTH_SHORT).show();
			result = false;
		}else if(ValueUtil.isStrEmpty(xykjsdk_change_password_twopwd.getText().toString())){
			Toast.makeText(this,"确认密码不能为空", Toast.LENGTH_SHORT).show();
			result = false;
		}else if(!xykjsdk_change_password_newpwd.getText().toString().equals(xykjsdk_change_password_twopwd.getText().toString())){
			Toast.makeText(this,"两次密码不一致", Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}
	
	public void doUpdatePwdSuccess(JSONObject jsonObject){
		Toast.makeText(this,"修改成功", Toast.LENGTH_SHORT).show();
		//清除SharePreference的东西
		PreferenceUtil.removeKey(getApplication(), "account");
		// Together with the "account" removal just above, these calls clear the saved credentials,
		// ids and token. The listener is told only after the clearing, so whatever it triggers
		// sees the stored login already gone.
		PreferenceUtil.removeKey(getApplication(), "password");
		PreferenceUtil.removeKey(getApplication(), "wxappid");
		PreferenceUtil.removeKey(getApplication(), "wxsecret");
		PreferenceUtil.removeKey(getApplication(), "pid");
		PreferenceUtil.removeKey(getApplication(), "gid");
		PreferenceUtil.removeKey(getApplication(), "sid");
		PreferenceUtil.removeKey(getApplication(), "uname");
		PreferenceUtil.removeKey(getApplication(), "uid");
		PreferenceUtil.removeKey(getApplication(), "token");
		XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_UpdatePwd);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through the back icon's click, so both exits run the same
		// finish path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			xykjsdk_change_password_back.callOnClick();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
