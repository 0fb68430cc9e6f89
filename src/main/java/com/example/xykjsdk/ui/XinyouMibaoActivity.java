/*
 * Lets a user set or clear three account-recovery methods: a security question, an email address
 * and a phone number. On start it reads the uid from preferences and sends a bind query, and
 * doBindSuccess stores three flags that the button handlers and the radio listener branch on,
 * treating 0 as already bound (offering clear or reset) and 1 as unbound (offering bind). Email
 * and phone take two steps: a send button checks a local image captcha, then either asks the
 * server to verify the address (flag 0) or requests a code directly (flag 1); the ok button then
 * submits the typed code, and its success handler issues the bind or reset request. Every request
 * is signed with an MD5 of pid, key, timestamp and request type joined by "#". One CountDownTimer
 * is shared by both send buttons.
 */
package com.example.xykjsdk.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.domain.httpmodel.BindModel;
import com.example.xykjsdk.domain.httpmodel.BindmailModel;
import com.example.xykjsdk.domain.httpmodel.BindphoneModel;
import com.example.xykjsdk.domain.httpmodel.BindsecretModel;
import com.example.xykjsdk.domain.httpmodel.MailcodeModel;
import com.example.xykjsdk.domain.httpmodel.MsccodeModel;
import com.example.xykjsdk.domain.httpmodel.ResetmailModel;
import com.example.xykjsdk.domain.httpmodel.ResetphoneModel;
import com.example.xykjsdk.domain.httpmodel.ResetsecretModel;
import com.example.xykjsdk.domain.httpmodel.SendModel;
import com.example.xykjsdk.domain.httpmodel.VerifymailModel;
import com.example.xykjsdk.domain.httpmodel.VerifyphoneModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.util.Code;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ValueUtil;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one panel per recovery method, with only one shown at a time, and exposes public success
 * handlers that update the flags and reset the matching panel.
 */
public class XinyouMibaoActivity extends BaseActivity{
	public ImageView sdk_web_btnexit;
	
	private LinearLayout sdk_mibao_llwenti;
	private TextView sdk_wenti_txtwenti;
	private EditText sdk_wenti_edtpassword;
	private EditText sdk_wenti_edtcode;
	private LinearLayout sdk_wenti_llwenti;
	public ImageView sdk_wenti_imgcode;
	private Button sdk_wenti_btnok;

	
    private RadioGroup  sdk_mibao_mRadioGroup;                //单选选项框
    private RadioButton sdk_mibao_rbwennti;
    private RadioButton sdk_mibao_rbemail;
    private RadioButton  sdk_mibao_rbphone;
    private TextView sdk_mibao_txcheck;
	
    private LinearLayout sdk_mibao_llemail;
	private EditText sdk_email_edtemail;
	private EditText sdk_email_edtcode;
	private EditText sdk_email_msm;
	private Button sdk_email_btnmsm;
	private Button sdk_email_btnok;
	public ImageView sdk_email_imgcode;
	
	private LinearLayout sdk_mibao_llphone;
	private EditText sdk_phone_edtphone;
	private EditText sdk_phone_edtcode;
	private EditText sdk_phone_msm;
	private Button sdk_phone_btnmsm;
	private Button sdk_phone_btnok;
	public ImageView sdk_phone_imgcode;
	
	
	/**
	 * Shared by the email and phone send buttons, so a new countdown on one ends any running
	 * countdown on the other. It is null until the first successful send.
	 */
	private CountDownTimer countDownTimer;
	
	/**
	 * The uid read from preferences. It goes into the bind query, the verify requests and the
	 * secret, mail and phone bind and reset requests, but not into mailcode, msccode or send
	 * requests.
	 */
	private String hcuid;
	
	/**
	 * Set only from the bind query or the secret success handlers. 0 is shown as already set with
	 * a clear button, and 1 as not set with a bind button. Any other value matches neither branch
	 * of the ok handler, so the click does nothing. It holds the int default 0 until the bind
	 * result arrives.
	 */
	private int issecret; //是否绑定了问题密保
	/**
	 * Same 0/1 rule as issecret, for email. It also decides whether the send button verifies the
	 * address first (0) or sends a code at once (1).
	 */
	private int ismail;
	private int isphone;
	
	/**
	 * Lowercase captcha texts, one per panel. Each is replaced whenever its image is tapped or its
	 * panel is cleared, so a typed code only matches the image currently shown.
	 */
	private String wenticode,emailcode,phonecode;
	
	/**
	 * A new popup is built on every tap of the question row. Its listener only changes the
	 * question text.
	 */
	XinyouMibaoPopupWindow menuWindow;
	
	/**
	 * Set to "mail" or "phone" by the radio listener and null before any option is picked.
	 * doSendSuccess uses it to choose which send button counts down. Picking the question option
	 * leaves its previous value in place.
	 */
	public String mibaotype;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is looked up by name through MResource. initView must run after this, because
		// all of its findViewById calls depend on the content view.
		this.setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_mibao"));
		currentActivity = this;
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops pending ticks from changing button text on an activity that has
		// been destroyed.
		if(countDownTimer !=null){
			countDownTimer.cancel();
		}
	}
 
	
	private void initView() {
		// The uid must be read before Bind(), because Bind puts hcuid into the query it sends.
		hcuid=PreferenceUtil.getString(XinyouMibaoActivity.this, "uid");
		Bind();
		sdk_web_btnexit=findViewById(MResource.getIdByName(mContext, "id", "sdk_web_btnexit"));
		sdk_web_btnexit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	
		sdk_mibao_txcheck=findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_txcheck"));
		sdk_mibao_llwenti=findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_llwenti"));
		sdk_wenti_txtwenti=findViewById(MResource.getIdByName(mContext, "id", "sdk_wenti_txtwenti"));
		sdk_wenti_edtpassword=findViewById(MResource.getIdByName(mContext, "id", "sdk_wenti_edtpassword"));
		sdk_wenti_edtcode=findViewById(MResource.getIdByName(mContext, "id", "sdk_wenti_edtcode"));
		sdk_wenti_imgcode=findViewById(MResource.getIdByName(mContext, "id", "sdk_wenti_imgcode"));
		// The captcha text is read after the bitmap is made and stored in lowercase. The
		// equalsIgnoreCase checks then accept the code in any case the user types.
		sdk_wenti_imgcode.setImageBitmap(Code.getInstance().createBitmap());
		wenticode=Code.getInstance().getCode().toLowerCase();
		
		sdk_wenti_imgcode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sdk_wenti_imgcode.setImageBitmap(Code.getInstance().createBitmap());
                wenticode=Code.getInstance().getCode().toLowerCase();
			}
		});
		
		
		sdk_wenti_btnok=findViewById(MResource.getIdByName(mContext, "id", "sdk_wenti_btnok"));
		sdk_wenti_btnok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// issecret 0 means a question is already set, so the ok button submits a reset.
				// For 1 it submits a new binding. Both paths validate through checksecret first.
				if(issecret == 0){
					//解绑
					Resetsecret();
				}
				if(issecret == 1){
					//绑定
					Bindsecret();
				}
			}
		});
		
		
		sdk_mibao_llemail=findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_llemail"));
		sdk_email_edtemail=findViewById(MResource.getIdByName(mContext, "id", "sdk_email_edtemail"));
		sdk_email_edtcode=findViewById(MResource.getIdByName(mContext, "id", "sdk_email_edtcode"));
		sdk_email_imgcode=findViewById(MResource.getIdByName(mContext, "id", "sdk_email_imgcode"));
		sdk_email_imgcode.setImageBitmap(Code.getInstance().createBitmap());
		emailcode=Code.getInstance().getCode().toLowerCase();
		sdk_email_imgcode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sdk_email_imgcode.setImageBitmap(Code.getInstance().createBitmap());
                emailcode=Code.getInstance().getCode().toLowerCase();
			}
		});
		
		sdk_email_msm=findViewById(MResource.getIdByName(mContext, "id", "sdk_email_msm"));
		sdk_email_btnmsm=findViewById(MResource.getIdByName(mContext, "id", "sdk_email_btnmsm"));
		sdk_email_btnmsm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sending a code needs a matching image captcha first. An empty field and a wrong
				// code each show their own toast and stop here.
				if(ValueUtil.isStrEmpty(sdk_email_edtcode.getText().toString())){
					Toast.makeText(getApplication(), "请先输入图片验证码", Toast.LENGTH_SHORT).show();
				}else if(!sdk_email_edtcode.getText().toString().equalsIgnoreCase(emailcode)){
					Toast.makeText(getApplication(), "图片验证码有误", Toast.LENGTH_SHORT).show();
				}else{
					// With the address already bound (0), the server is first asked to verify it,
					// and doVerifymailSuccess requests the code afterwards. When unbound (1), the
					// code is requested at once.
					if(ismail == 0){
						//验证邮箱
						doverifymail();
					}
					if(ismail ==1){
						sendMessage("sendmail", sdk_email_edtemail.getText().toString());
						
					}
				}
				
			}
		});
		
		
		sdk_email_btnok=findViewById(MResource.getIdByName(mContext, "id", "sdk_email_btnok"));
		sdk_email_btnok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// checkemail validates all four inputs. The typed mail code is then checked by the
				// server, and doMailcodeSuccess picks bind or reset.
				if(checkemail()){
					mailcode();
				}
			}
		});
		
		
		sdk_mibao_llphone=findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_llphone"));
		sdk_phone_edtphone=findViewById(MResource.getIdByName(mContext, "id", "sdk_phone_edtphone"));
		sdk_phone_edtcode=findViewById(MResource.getIdByName(mContext, "id", "sdk_phone_edtcode"));
		sdk_phone_imgcode=findViewById(MResource.getIdByName(mContext, "id",  "sdk_phone_imgcode"));
		sdk_phone_imgcode.setImageBitmap(Code.getInstance().createBitmap());
		phonecode=Code.getInstance().getCode().toLowerCase();
		sdk_phone_imgcode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sdk_phone_imgcode.setImageBitmap(Code.getInstance().createBitmap());
                phonecode=Code.getInstance().getCode().toLowerCase();
			}
		});
		
		sdk_phone_msm=findViewById(MResource.getIdByName(mContext, "id", "sdk_phone_msm"));
		sdk_phone_btnmsm=findViewById(MResource.getIdByName(mContext, "id", "sdk_phone_btnmsm"));
		sdk_phone_btnmsm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirrors the email send button: the captcha is checked locally, then the phone is
				// verified when already bound (0) or a "sendmsc" code is requested when unbound
				// (1).
				if(ValueUtil.isStrEmpty(sdk_phone_edtcode.getText().toString())){
					Toast.makeText(getApplication(), "请先输入图片验证码", Toast.LENGTH_SHORT).show();
				}else if(!sdk_phone_edtcode.getText().toString().equalsIgnoreCase(phonecode)){
					Toast.makeText(getApplication(), "输入图片验证码有误", Toast.LENGTH_SHORT).show();
				}else{
					if(isphone == 0){
						doverifyphone();
					}
					if(isphone ==1){
						sendMessage("sendmsc", sdk_phone_edtphone.getText().toString());
					}
				}
			}
		});
		
		sdk_phone_btnok=findViewById(MResource.getIdByName(mContext, "id", "sdk_phone_btnok"));
		sdk_phone_btnok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// checkphone must pass before msccode submits the SMS code. Binding or resetting
				// happens later, in doMsccodeSuccess.
				if(checkphone()){
					msccode();
				}
			}
		});
				
		// The question panel is shown first without a radio change event, so mibaotype stays null.
		// The status text stays hidden until the bind result or a radio change sets it.
		sdk_mibao_llwenti.setVisibility(LinearLayout.VISIBLE);
		sdk_mibao_llemail.setVisibility(LinearLayout.GONE);
		sdk_mibao_llphone.setVisibility(LinearLayout.GONE);
		
		sdk_mibao_txcheck.setVisibility(TextView.GONE);
		sdk_wenti_llwenti=findViewById(MResource.getIdByName(mContext, "id", "sdk_wenti_llwenti"));
		sdk_wenti_llwenti.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each clicked popup item is matched by comparing its view id with resource ids
				// looked up by name. An id that matches none of the six leaves the question text
				// unchanged.
				menuWindow = new XinyouMibaoPopupWindow(XinyouMibaoActivity.this, new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn1"))
                        {
                        	sdk_wenti_txtwenti.setText("您父亲的姓名是?");
                        }
                        if(v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn2"))
                        {	                        
                        	 sdk_wenti_txtwenti.setText("您母亲的姓名是?");
                        }
                        if(v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn3"))
                        {	                        
                        	sdk_wenti_txtwenti.setText("您配偶的生日是?");                        
                        }
                        if(v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn4"))
                        {	                        
                        	sdk_wenti_txtwenti.setText("您最喜欢的颜色是?");                        
                        }
                        if(v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn5"))
                        {	                        
                        	sdk_wenti_txtwenti.setText("您最喜欢的食物是?");                        
                        }
                        if(v.getId() == MResource.getIdByName(mContext, "id", "sdk_wenti_btn6"))
                        {
                        	sdk_wenti_txtwenti.setText("您最好的朋友姓名是?");                        
                        }
					}
				});
				menuWindow.show();
			}
		});
		
	
		//密保信息
        sdk_mibao_mRadioGroup = findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_mRadioGroup"));  
        sdk_mibao_rbwennti = findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_rbwennti"));  
        sdk_mibao_rbemail = findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_rbemail"));  
        sdk_mibao_rbphone = findViewById(MResource.getIdByName(mContext, "id", "sdk_mibao_rbphone"));
        
        sdk_mibao_mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
        {  
             @Override  
            public void onCheckedChanged(RadioGroup group, int checkedId) 
            {
                // Each branch hides the other two panels, then sets the status text and ok-button
                // label from the flag as it stands now. Switching tabs therefore always reflects
                // the latest bind result or success handler.
                if(MResource.getIdByName(mContext, "id",  "sdk_mibao_rbwennti")==checkedId)
                {
                	sdk_mibao_llemail.setVisibility(LinearLayout.GONE);
                	sdk_mibao_llphone.setVisibility(LinearLayout.GONE);
                	// 0 is the already-set case: the status line is shown and the button offers
                	// clearing. Any other value hides the line and offers binding.
                	if(issecret == 0){
                		sdk_mibao_txcheck.setVisibility(TextView.VISIBLE);
                		sdk_mibao_txcheck.setText("您已经设置了密保问题");
                		sdk_wenti_btnok.setText("清除密保");
                	}else{
                		sdk_mibao_txcheck.setVisibility(TextView.GONE);
                		sdk_wenti_btnok.setText("绑定密保");
                	}
                	sdk_mibao_llwenti.setVisibility(LinearLayout.VISIBLE);

                }
                else if(MResource.getIdByName(mContext, "id",  "sdk_mibao_rbemail")==checkedId)
                {   
                	 // Recorded so that a later doSendSuccess starts the countdown on the email
                	 // send button.
                	 mibaotype = "mail";
                	sdk_mibao_llwenti.setVisibility(LinearLayout.GONE);
                	sdk_mibao_llphone.setVisibility(LinearLayout.GONE);
                	if(ismail == 0){
                		sdk_mibao_txcheck.setVisibility(TextView.VISIBLE);
                		sdk_mibao_txcheck.setText("您已经绑定邮箱");
                		sdk_email_btnok.setText("清除邮箱");
                	}else{
                		sdk_mibao_txcheck.setVisibility(TextView.GONE);
                		sdk_email_btnok.setText("确认绑定");
                	}
                	sdk_mibao_llemail.setVisibility(LinearLayout.VISIBLE);
                }
                else if(MResource.getIdByName(mContext, "id",  "sdk_mibao_rbphone")==checkedId)
                {
                	 // Recorded so that a later doSendSuccess starts the countdown on the phone
                	 // send button.
                	 mibaotype = "phone";
                	sdk_mibao_llwenti.setVisibility(LinearLayout.GONE);
                	sdk_mibao_llemail.setVisibility(LinearLayout.GONE);
                	if(isphone == 0){
                		sdk_mibao_txcheck.setVisibility(TextView.VISIBLE);
                		sdk_mibao_txcheck.setText("您已经绑定手机");
                		sdk_phone_btnok.setText("清除手机");
                	}else{
                		sdk_mibao_txcheck.setVisibility(TextView.GONE);
                		sdk_phone_btnok.setText("确认绑定");
                	}
                    sdk_mibao_llphone.setVisibility(LinearLayout.VISIBLE);
                }
                     
             }  
        }); 
		
	}
	
	
	
	  //查询绑定状态
	  public void Bind(){
	        // A fresh timestamp is taken for each request, and the same value goes into both the
	        // sign and the model, so the two stay in step.
	        String time = TimeUtil.getNowTimeStamp();
	        // With pid P, key K and timestamp T, the signed text is "P#K#T#bind". Every other
	        // request uses the same layout, with only the final segment changed to its own type.
	        String key = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" +  time + "#" + "bind";
	        String sign = MD5Tools.MD5(key);
	        BindModel model = new BindModel();
	        model.setType("bind");
	        model.setPid(HttpInterface.URL_Pid);
	        model.setUid(hcuid);
	        model.setTime(time);
	        model.setSign(sign);
	        HttpService.doBind(model);
	  }
	
	  
	  //绑定密保
	  public void Bindsecret(){
		  // Nothing is sent unless the question, answer and image captcha all pass checksecret.
		  if(checksecret()){
			  String time = TimeUtil.getNowTimeStamp();
		      String key = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" +  time + "#" + "bindsecret";
		      String sign = MD5Tools.MD5(key);
		      BindsecretModel model = new BindsecretModel();
		      model.setType("bindsecret");
		      model.setUid(hcuid);
		      String wentistr = sdk_wenti_txtwenti.getText().toString();
		      // The single-argument URLEncoder.encode uses the platform default charset and turns
		      // spaces into '+'. Only the question and answer are encoded; mail and phone values
		      // are sent as typed.
		      wentistr = URLEncoder.encode(wentistr);
		      String answer = sdk_wenti_edtpassword.getText().toString();
		      answer = URLEncoder.encode(answer);
		      model.setQuestion(wentistr);
		      model.setAnswer(answer);
		      model.setPid(HttpInterface.URL_Pid);
		      model.setTime(time);
		      model.setSign(sign);
		      HttpService.doBindsecret(model);
		  }
	  }
	  
	  
	  //重置密保
	  public void Resetsecret(){
		  // Sends the same question and answer fields as Bindsecret, under the type "resetsecret",
		  // after the same local checks.
		  if(checksecret()){
			  String time = TimeUtil.getNowTimeStamp();
		      String key = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" +  time + "#" + "resetsecret";
		      String sign = MD5Tools.MD5(key);
		      ResetsecretModel model = new ResetsecretModel();
		      model.setType("resetsecret");
		      model.setUid(hcuid);
		      String wentistr = sdk_wenti_txtwenti.getText().toString();
		      wentistr = URLEncoder.encode(wentistr);
		      String answer = sdk_wenti_edtpassword.getText().toString();
		      answer = URLEncoder.encode(answer);
		      model.setQuestion(wentistr);
		      model.setAnswer(answer);
		      model.setPid(HttpInterface.URL_Pid);
		      model.setTime(time);
		      model.setSign(sign);
		      HttpService.doResetsecret(model); 
		  }
	  }
	  
	  //绑定邮箱
	  public void Bindmail(){
		  // Has no local checks of its own. doMailcodeSuccess calls it when ismail is 1, after
		  // checkemail has passed and the mail code has been submitted.
		  String time = TimeUtil.getNowTimeStamp();
	      String key = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" +  time + "#" + "bindmail";
	      String sign = MD5Tools.MD5(key);
	      BindmailModel model = new BindmailModel();
	      model.setType("bindmail");
	      model.setUid(hcuid);
		  model.setPid(HttpInterface.URL_Pid);
	      model.setMail(sdk_email_edtemail.getText().toString());
	      model.setTime(time);
	      model.setSign(sign);
	      HttpService.doBindmail(model);
	  }
	  
	  //重置密保邮箱
	  public void Resetmail(){
		  // The reset counterpart of Bindmail, called from doMailcodeSuccess when ismail is 0. It
		  // sends the address currently in the email field.
		  String time = TimeUtil.getNowTimeStamp();
	      String key = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" +  time + "#" + "resetmail";
	      String sign = MD5Tools.MD5(key);
	      ResetmailModel model = new ResetmailModel();
	      model.setType("resetmail");
	      model.setUid(hcuid);
		  model.setPid(HttpInterface.URL_Pid);
	      model.setMail(sdk_email_edtemail.getText().toString());
	      model.setTime(time);
	      model.setSign(sign);
	      HttpService.doResetmail(model);
	  }
	  
	  //绑定手机
	  public void Bindphone(){
		  // Has no local checks. doMsccodeSuccess calls it when isphone is 1.
		  String time = TimeUtil.getNowTimeStamp();
	      String key = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" +  time + "#" + "bindphone";
	      String sign = MD5Tools.MD5(key);
	      BindphoneModel model = new BindphoneModel();
	      model.setType("bindphone");
	      model.setUid(hcuid);
		  model.setPid(HttpInterface.URL_Pid);
	      model.setPhone(sdk_phone_edtphone.getText().toString());
	      model.setTime(time);
	      model.setSign(sign);
	      HttpService.doBindphone(model);
	  }
	  
	  //重置密保手机
	  public void Resetphone(){
		  // The reset counterpart of Bindphone, called from doMsccodeSuccess when isphone is 0.
		  String time = TimeUtil.getNowTimeStamp();
	      String key = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" +  time + "#" + "resetphone";
	      String sign = MD5Tools.MD5(key);
	      ResetphoneModel model = new ResetphoneModel();
	      model.setType("resetphone");
	      model.setUid(hcuid);
		  model.setPid(HttpInterface.URL_Pid);
	      model.setPhone(sdk_phone_edtphone.getText().toString());
	      model.setTime(time);
	      model.setSign(sign);
	      HttpService.doResetphone(model);
	  }
	  
	  //验证邮箱验证码
	  public void mailcode(){
	     // Submits the typed email code together with the address, without the uid. Which of
	     // Bindmail or Resetmail follows is decided in doMailcodeSuccess.
	     String time = TimeUtil.getNowTimeStamp();
	     String key = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + "mailcode";
	     String sign = MD5Tools.MD5(key);
	     MailcodeModel model = new MailcodeModel();
	     model.setType("mailcode");
	     model.setPid(HttpInterface.URL_Pid);
	     model.setMail(sdk_email_edtemail.getText().toString());
	     model.setMailcode(sdk_email_msm.getText().toString());
	     model.setTime(time);
	     model.setSign(sign);
	     HttpService.doMailcode(model);
	  }
	  
	  //验证手机验证码
	  public void msccode(){
		  // The SMS code is passed to setSmccode along with the phone number. No uid is included.
		  String time = TimeUtil.getNowTimeStamp();
	      String key = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + "msccode";
	      String sign = MD5Tools.MD5(key);
	      MsccodeModel model = new MsccodeModel();
	      model.setType("msccode");
	      model.setPid(HttpInterface.URL_Pid);
	      model.setPhone(sdk_phone_edtphone.getText().toString());
	      model.setSmccode(sdk_phone_msm.getText().toString());
	      model.setTime(time);
	      model.setSign(sign);
	      HttpService.doMsccode(model);
	  }
	  
	  
	  //验证邮箱
	  public void doverifymail(){
		  // Used only when ismail is 0, with the uid and the typed address. doVerifymailSuccess
		  // then requests the code.
		  String time = TimeUtil.getNowTimeStamp();
	      String key = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + "verifymail";
	      String sign = MD5Tools.MD5(key);
	      VerifymailModel model = new VerifymailModel();
	      model.setType("verifymail");
	      model.setPid(HttpInterface.URL_Pid);
	      model.setUid(hcuid);
	      model.setMail(sdk_email_edtemail.getText().toString());
	      model.setTime(time);
	      model.setSign(sign);
	      HttpService.doVerifymail(model);
	  }
	  
	  //验证手机
	  public void doverifyphone(){
		   // Used only when isphone is 0. doVerifyphoneSuccess then requests the SMS code.
		   String time = TimeUtil.getNowTimeStamp();
	       String key = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + "verifyphone";
	       String sign = MD5Tools.MD5(key);
	       VerifyphoneModel model = new VerifyphoneModel();
	       model.setType("verifyphone");
	       model.setPid(HttpInterface.URL_Pid);
	       model.setUid(hcuid);
	       model.setPhone(sdk_phone_edtphone.getText().toString());
	       model.setTime(time);
	       model.setSign(sign);
	       HttpService.doVerifyphone(model);
	  }
	  
	  //发送验证码
	  public void sendMessage(String type,String account){
		  // The type argument is used both as the request type and as the last sign segment, for
		  // example "P#K#T#sendmail". No uid is sent, only the account string.
		  String time = TimeUtil.getNowTimeStamp();
		  SendModel model = new SendModel();
		  model.setPid(HttpInterface.URL_Pid);
		  model.setAccount(account);
		  model.setType(type);
		  model.setTime(time);
		  String key = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" +  time + "#" + type;
		  String sign = MD5Tools.MD5(key);
		  model.setSign(sign);
		  HttpService.doSend(model);
	  }

	  
	  /**
	   * Requests a mail code for the address currently in the field, the same call the send button
	   * makes directly when ismail is 1. The data argument is not read.
	   */
	  public void doVerifymailSuccess(Object data)
	  {
		  sendMessage("sendmail", sdk_email_edtemail.getText().toString());
	  }
	  
	  /**
	   * Requests an SMS code for the number currently in the field. The data argument is not read.
	   */
	  public void doVerifyphoneSuccess(Object data)
	  {
	    sendMessage("sendmsc", sdk_phone_edtphone.getText().toString());
	  }
	  
	  /**
	   * Chooses the follow-up from ismail: reset when 0, bind when 1. Any other value sends
	   * nothing.
	   */
	  public void doMailcodeSuccess(Object data)
	  {
		 if(ismail == 0){
			 //重置email
			 Resetmail();
		 }
		 if(ismail ==1){
			 //绑定email
			Bindmail();
		 }
	  }
	  
	  
	  /**
	   * Chooses the follow-up from isphone: reset when 0, bind when 1. Any other value sends
	   * nothing.
	   */
	  public void doMsccodeSuccess(Object data)
	  {
		  if(isphone == 0){
			  //重置手机
			  Resetphone();
		  }
		   if(isphone == 1){
			  //绑定手机
			  Bindphone();
		   }
	  }
	  
	  public void doSendSuccess(Object data)
	  {
		// The countdown goes on the button of the tab recorded in mibaotype. When it is null, or
		// set to neither value, no countdown starts.
		if(mibaotype == "phone"){
			if(countDownTimer !=null){
				countDownTimer.cancel();
				countDownTimer.onFinish();// a countdown on the other button ends, so it can send again
			}
			// Runs for 60000 ms with a tick every 1000 ms. A tick with 45300 ms left shows
			// "45秒后重发", since integer division drops the remainder.
			countDownTimer = new CountDownTimer(60*1000, 1000) {

				@Override     
				public void onTick(long millisUntilFinished) {
					sdk_phone_btnmsm.setText(millisUntilFinished / 1000 + "秒后重发"); 
					// Disabling the button on every tick keeps it locked for the whole minute,
					// even if something else re-enabled it in between.
					sdk_phone_btnmsm.setClickable(false);    
					sdk_phone_btnmsm.setTextColor(0xffcbcbcb);
				}
				// Restores the button's text, colour and clickability. It runs at the natural end
				// of the countdown and also when it is called directly on a replaced timer.
				@Override public void onFinish() {
					sdk_phone_btnmsm.setClickable(true);  
					sdk_phone_btnmsm.setTextColor(0xffffffff);
					sdk_phone_btnmsm.setText("发送验证码");
				}
			};
			countDownTimer.start();
     }
		
		if(mibaotype == "mail"){
			if(countDownTimer !=null){
				countDownTimer.cancel();
				countDownTimer.onFinish();// a countdown on the other button ends, so it can send again
			}
			countDownTimer = new CountDownTimer(60*1000, 1000) {

				@Override     
				public void onTick(long millisUntilFinished) {
					// Same 60-second countdown as the phone branch, applied to the email send
					// button.
					sdk_email_btnmsm.setText(millisUntilFinished / 1000 + "秒后重发"); 
					sdk_email_btnmsm.setClickable(false);    
					sdk_email_btnmsm.setTextColor(0xffcbcbcb);
				}
				@Override public void onFinish() {
					sdk_email_btnmsm.setClickable(true);  
					sdk_email_btnmsm.setTextColor(0xffffffff);
					sdk_email_btnmsm.setText("发送验证码");
				}
			};
			countDownTimer.start();
		}
		
	  }
	  
	  public void doBindSuccess(Object data){
		  try {
			// Expects an object under "data" whose issecret, ismail and isphone fields are numeric
			// strings. For example, {"data":{"issecret":"1","ismail":"0","isphone":"1"}} leaves
			// the question unset and the email bound.
			JSONObject json = new JSONObject(data.toString());
			JSONObject jsondata = json.getJSONObject("data");
			
			// The flags are assigned one at a time. If "ismail" is missing, issecret is already
			// updated while ismail and isphone keep their earlier values.
			issecret =Integer.parseInt(jsondata.getString("issecret"));
			ismail =Integer.parseInt(jsondata.getString("ismail"));
			isphone =Integer.parseInt(jsondata.getString("isphone"));
			// Only the question panel is refreshed here, because it is the one shown at start. The
			// email and phone labels are set when their radio option is chosen.
			if(issecret == 0){
            	sdk_mibao_txcheck.setVisibility(TextView.VISIBLE);
            	sdk_mibao_txcheck.setText("您已经设置了密保问题");
            	sdk_wenti_btnok.setText("清除密保");
			}
			if(issecret == 1){
        		sdk_mibao_txcheck.setVisibility(TextView.GONE);
        		sdk_wenti_btnok.setText("绑定密保");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		  
	  }
	  
	  
	  public void doBindsecretSuccess(Object data)
	  {
		  // Setting the flag to 0 makes the ok button offer clearing next time, and the tab switch
		  // shows the same state.
		  issecret = 0;
		  sdk_mibao_txcheck.setVisibility(TextView.VISIBLE);
          sdk_mibao_txcheck.setText("您已经设置了密保问题");
          sdk_wenti_btnok.setText("清除密保");
          // Clears the answer and captcha and draws a new image, so a second submit needs a fresh
          // captcha.
          cleanmibao();
	  }
	  
	  public void doResetsecretSuccess(Object data)
	  {
		  // Returns to the unbound state (1), so the next ok click binds again. The status text is
		  // emptied as well as hidden.
		  issecret = 1;
		  sdk_mibao_txcheck.setVisibility(TextView.GONE);
          sdk_mibao_txcheck.setText("");
          sdk_wenti_btnok.setText("绑定密保");
          cleanmibao();
	  }
	  
	  
	  
	  public void doBindmailSuccess(Object data)
	  {
		  // Marks the email as bound, then clears all email inputs and draws a new captcha.
		  ismail =0;
		  sdk_mibao_txcheck.setVisibility(TextView.VISIBLE);
    	  sdk_mibao_txcheck.setText("您已经绑定邮箱");
    	  sdk_email_btnok.setText("清除邮箱");
    	  cleanemai();
    	  // CountDownTimer.cancel does not call onFinish, so the send button is restored by hand
    	  // on the next lines.
    	  if(countDownTimer !=null){countDownTimer.cancel();}
    	  sdk_email_btnmsm.setClickable(true);  
    	  sdk_email_btnmsm.setTextColor(0xffffffff);
    	  sdk_email_btnmsm.setText("发送验证码");
	  }
	  
	  
	  public void doResetmailSuccess(Object data)
	  {
		  // Marks the email as unbound (1) and resets the panel and send button the same way
		  // doBindmailSuccess does.
		  ismail = 1;
		  sdk_mibao_txcheck.setVisibility(TextView.GONE);
    	  sdk_mibao_txcheck.setText("");
    	  sdk_email_btnok.setText("确认绑定");
    	  cleanemai();
    	  if(countDownTimer !=null){countDownTimer.cancel();}
    	  sdk_email_btnmsm.setClickable(true);  
	      sdk_email_btnmsm.setTextColor(0xffffffff);
	      sdk_email_btnmsm.setText("发送验证码");
	  }
	  
	  
	  public void doBindphoneSuccess(Object data)
	  {
		  // Marks the phone as bound (0), clears the phone inputs, stops any countdown and
		  // re-enables the send button.
		  isphone =0;
		  sdk_mibao_txcheck.setVisibility(TextView.VISIBLE);
    	  sdk_mibao_txcheck.setText("您已经绑定手机");
    	  sdk_phone_btnok.setText("清除手机");
    	  cleanphone();
    	  if(countDownTimer !=null){countDownTimer.cancel();}
    	  sdk_phone_btnmsm.setClickable(true);  
    	  sdk_phone_btnmsm.setTextColor(0xffffffff);
    	  sdk_phone_btnmsm.setText("发送验证码");
	  }
	  
	  
	  public void doResetphoneSuccess(Object data)
	  {
		  // Marks the phone as unbound (1). The panel and send button are reset in the same way as
		  // after a bind.
		  isphone =1;
		  sdk_mibao_txcheck.setVisibility(TextView.GONE);
    	  sdk_mibao_txcheck.setText("");
    	  sdk_phone_btnok.setText("确认绑定");
    	  cleanphone();
    	  if(countDownTimer !=null){countDownTimer.cancel();}
    	  sdk_phone_btnmsm.setClickable(true);  
    	  sdk_phone_btnmsm.setTextColor(0xffffffff);
    	  sdk_phone_btnmsm.setText("发送验证码");
	  }
	  
	  
	  
	  /**
	   * Checks run in order: question, answer, empty captcha, wrong captcha. Only the first
	   * failure is shown as a toast. The answer is only checked for being non-empty.
	   */
	  private Boolean checksecret(){
		  Boolean ischeck =false;
			
		  	 if(ValueUtil.isStrEmpty(sdk_wenti_txtwenti.getText().toString())){
	  			Toast.makeText(this, "密保问题不能为空", Toast.LENGTH_SHORT).show();
	  			       ischeck=false;
				}else if(ValueUtil.isStrEmpty(sdk_wenti_edtpassword.getText().toString())){
					Toast.makeText(this, "密保答案不能为空", Toast.LENGTH_SHORT).show();
					       ischeck=false;
				}else if(ValueUtil.isStrEmpty(sdk_wenti_edtcode.getText().toString())){
					Toast.makeText(this, "图片验证码不能为空", Toast.LENGTH_SHORT).show();
	                       ischeck=false;
				}else if(!sdk_wenti_edtcode.getText().toString().equalsIgnoreCase(wenticode)){
					Toast.makeText(this, "图片验证码有误", Toast.LENGTH_SHORT).show();
						   ischeck=false;
				}else{
						   ischeck=true;
				}
			return ischeck;
		}
	  
	  
	  
	  
	  
	  /**
	   * Order: address, empty captcha, wrong captcha, then empty mail code. The address is only
	   * checked for being non-empty, with no format check.
	   */
	  private Boolean checkemail(){
		     Boolean ischeck =false;
			
		  	 if(ValueUtil.isStrEmpty(sdk_email_edtemail.getText().toString())){
	  			Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
	  			       ischeck=false;
				}else if(ValueUtil.isStrEmpty(sdk_email_edtcode.getText().toString())){
					Toast.makeText(this, "图片验证码不能为空", Toast.LENGTH_SHORT).show();
					       ischeck=false;
				}else if(!sdk_email_edtcode.getText().toString().equalsIgnoreCase(emailcode)){
					Toast.makeText(this, "图片验证码有误", Toast.LENGTH_SHORT).show();
	                       ischeck=false;
				}else if(ValueUtil.isStrEmpty(sdk_email_msm.getText().toString())){
					Toast.makeText(this, "请输入邮箱验证码", Toast.LENGTH_SHORT).show();
						   ischeck=false;
				}else{
						   ischeck=true;
				}
			return ischeck;
			
	  }
	  
	  
	  /**
	   * Same order as checkemail, applied to the phone number and the SMS code field.
	   */
	  private Boolean checkphone(){
		    Boolean ischeck =false;
			
		  	 if(ValueUtil.isStrEmpty(sdk_phone_edtphone.getText().toString())){
	  			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
	  			       ischeck=false;
				}else if(ValueUtil.isStrEmpty(sdk_phone_edtcode.getText().toString())){
					Toast.makeText(this, "图片验证码不能为空", Toast.LENGTH_SHORT).show();
					       ischeck=false;
				}else if(!sdk_phone_edtcode.getText().toString().equalsIgnoreCase(phonecode)){
					Toast.makeText(this, "图片验证码有误", Toast.LENGTH_SHORT).show();
	                       ischeck=false;
				}else if(ValueUtil.isStrEmpty(sdk_phone_msm.getText().toString())){
					Toast.makeText(this, "请输入手机验证码", Toast.LENGTH_SHORT).show();
						   ischeck=false;
				}else{
						   ischeck=true;
				}
			return ischeck;
	  }
	  

	   /**
	    * Leaves the chosen question text in place but clears the answer and captcha, and replaces
	    * wenticode to match the new image.
	    */
	   public void cleanmibao(){
		   sdk_wenti_edtpassword.setText("");
		   sdk_wenti_edtcode.setText("");
		   sdk_wenti_imgcode.setImageBitmap(Code.getInstance().createBitmap());
           wenticode=Code.getInstance().getCode().toLowerCase();
	   }
	   
	   /**
	    * Clears the address too, so a further request needs the email to be typed again.
	    */
	   public void cleanemai(){
		   sdk_email_edtemail.setText("");
		   sdk_email_msm.setText("");
		   sdk_email_edtcode.setText("");
		   sdk_email_imgcode.setImageBitmap(Code.getInstance().createBitmap());
           emailcode=Code.getInstance().getCode().toLowerCase();
	   }
	   
	  /**
	   * Clears the number, SMS code and captcha, and replaces phonecode to match the newly drawn
	   * image.
	   */
	  public void cleanphone(){
		  sdk_phone_edtphone.setText("");
		  sdk_phone_msm.setText("");
		  sdk_phone_edtcode.setText("");
		  sdk_phone_imgcode.setImageBitmap(Code.getInstance().createBitmap());
          phonecode=Code.getInstance().getCode().toLowerCase();
	  }
}
