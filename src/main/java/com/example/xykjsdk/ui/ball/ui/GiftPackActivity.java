/*
 * Lists gift packs for the stored game id and lets the user claim a pack or copy a claimed code.
 * onCreate reads the uid, gid and "vipLevel" extra, then sends the signed "giftlist" request;
 * doGiftListSuccess fills giftListArrayList and the adapter. Adapter callbacks drive claiming.
 * onDraw checks the VIP level and, when pack_integral is set and not "0", asks for a pay password
 * before dogetgift sends a "card" request. doGetGiftSuccess then updates the row at mPosition with
 * the returned code, which onCopy copies. Both the back icon and the back key restart
 * XinyouFloatService with ontype "1".
 */
package com.example.xykjsdk.ui.ball.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.adapter.GiftListAdapter;
import com.example.xykjsdk.domain.base.GiftList;
import com.example.xykjsdk.domain.httpmodel.GiftListModel;
import com.example.xykjsdk.domain.httpmodel.GiftModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.util.Check;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.util.ValueUtil;
import com.example.xykjsdk.view.BaseDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftPackActivity extends BaseActivity implements GiftListAdapter.OnClickListener {
	
	private ImageView xykjsdk_gift_back;
	private ListView xykjsdk_gift_listView;
	private GiftListAdapter giftListAdapter;
	/**
	 * Shared by the parse, claim and copy paths. Rows are appended in response order, and each
	 * index here is the position the adapter passes back to onDraw and onCopy.
	 */
	private ArrayList<GiftList> giftListArrayList = new ArrayList<GiftList>();
	/**
	 * Row index of the claim being sent, set just before dogetgift so doGetGiftSuccess updates
	 * that row.
	 */
	private int mPosition;
	private String hcuid;
	private String hcgid;
	/**
	 * The user's VIP level as a string from the launching intent; onDraw parses it as an integer.
	 */
	private String vipLevel;
	//剪切板管理工具类
    private ClipboardManager clipboardManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout", "xykjsdk_activity_gift_pack"));
		
		xykjsdk_gift_back = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_gift_back"));
		xykjsdk_gift_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplication(), XinyouFloatService.class);
				intent.putExtra("ontype", "1");
				startService(intent);
				finish();
			}
		});
		xykjsdk_gift_listView = findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_gift_listView"));
		hcuid = PreferenceUtil.getString(this, "uid");
		hcgid = PreferenceUtil.getString(this, "gid");
		vipLevel = getIntent().getStringExtra("vipLevel");
		clipboardManager = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        
		dogifts();
	}

	
	private void dogifts() {

		String time = TimeUtil.getNowTimeStamp();
		GiftListModel giftListModel = new GiftListModel();
		giftListModel.setPid(HttpInterface.URL_Pid);
		giftListModel.setTime(time);
		giftListModel.setType("giftlist");
		giftListModel.setGid(hcgid);
		// The list signature is the MD5 of pid#key#time#giftlist; only the type differs from the
		// claim signature.
		String sign = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key
				+ "#" + time + "#giftlist";
		sign = MD5Tools.MD5(sign);
		giftListModel.setSign(sign);

		HttpService.dogift(giftListModel);

	}

	private void dogetgift(String cardnumber, String paypass) {
		String time = TimeUtil.getNowTimeStamp();
		GiftModel giftModel = new GiftModel();
		giftModel.setPid(HttpInterface.URL_Pid);
		giftModel.setUid(hcuid);
		giftModel.setTime(time);
		giftModel.setGid(hcgid);
		// The pack id goes as the card number. The pay password is sent as typed, or empty when no
		// password was asked for.
		giftModel.setCardnumber(cardnumber);
		giftModel.setType("card");
		giftModel.setPaypassword(paypass);
		String sign = HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key
				+ "#" + time + "#card";
		sign = MD5Tools.MD5(sign);
		giftModel.setSign(sign);
		HttpService.doGetGift(giftModel);
	}
	

	// giftlist 成功的回调
	public void doGiftListSuccess(Object object) {
		xykjsdk_gift_listView.setTextFilterEnabled(true);
		try {
			JSONObject jsonObject = new JSONObject(object.toString());
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// If an entry lacks any of the six keys, parsing stops there, but the entries already
			// added stay and are still shown.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject giftObject = jsonArray.getJSONObject(i);
				GiftList gift = new GiftList();
				gift.pack_id = giftObject.getString("pack_id");
				gift.pack_name = giftObject.getString("pack_name");
				gift.pack_introduce = giftObject.getString("pack_introduce");
				gift.pack_integral = giftObject.getString("pack_integral");
				gift.pack_vip = giftObject.getString("pack_vip");
				gift.pack_role = giftObject.getString("pack_role");
				giftListArrayList.add(gift);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The adapter is created once over this same list object, so later responses only need
		// notifyDataSetChanged.
		if (giftListAdapter == null) {
			giftListAdapter = new GiftListAdapter(mContext, giftListArrayList,
					this);
			xykjsdk_gift_listView.setAdapter(giftListAdapter);
		} else {
			giftListAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onDraw(int position) {
		// 完成领取
		final GiftList gift = giftListArrayList.get(position);
		// The claim runs only when Check.isFastClick returns true; otherwise the tap does nothing.
		if (Check.isFastClick()) {
			if (ValueUtil.isStrNotEmpty(gift.getPack_vip())) {
				int pack_vip = Integer.parseInt(gift.getPack_vip());
				int user_vip = Integer.parseInt(vipLevel);
				
				// A pack is refused only when its level is strictly higher. For example, pack 3
				// against user 2 is refused, while 2 against 2 passes. An empty pack_vip skips the
				// check.
				if(pack_vip > user_vip){
					Toast.makeText(mContext, "vip等级不满足要求", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// A non-empty pack_integral other than "0" opens the password dialog. "0" or an empty
			// value claims at once with an empty password.
			if (ValueUtil.isStrNotEmpty(gift.getPack_integral())
					&& !gift.getPack_integral().equals("0")) {
				final BaseDialog dialog = new BaseDialog(mContext,
						MResource.getIdByName(mContext, "layout",
								"xykjsdk_activity_gift_pack_input_password_dialog"));
				dialog.show();
				final EditText xykjsdk_gift_pack_dialog_input_password = dialog
						.findViewById(MResource.getIdByName(mContext, "id",
								"xykjsdk_gift_pack_dialog_input_password"));
				final TextView xykjsdk_gift_pack_dialog_cancel = dialog
						.findViewById(MResource.getIdByName(mContext, "id",
								"xykjsdk_gift_pack_dialog_cancel"));
				final TextView xykjsdk_gift_pack_dialog_sure = dialog
						.findViewById(MResource.getIdByName(mContext, "id",
								"xykjsdk_gift_pack_dialog_sure"));
				xykjsdk_gift_pack_dialog_sure
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// The position is recorded only on confirm, so cancelling leaves
								// mPosition unchanged.
								mPosition = position;
								dogetgift(gift.getPack_id(),
										xykjsdk_gift_pack_dialog_input_password
												.getText().toString());
							}
						});
				xykjsdk_gift_pack_dialog_cancel
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
			} else {
				mPosition = position;
				dogetgift(gift.getPack_id(), "");
			}
        }
	}

	@Override
	public void onCopy(int position) {
		// 完成复制
		GiftList gift = giftListArrayList.get(position);
		// Copies pack_number, which doGetGiftSuccess fills with the code returned by a claim.
		ClipData clipData = ClipData.newPlainText("Label", gift.getPack_number());
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(this, "内容已复制到剪切板", Toast.LENGTH_SHORT).show();
	}
	
	public void doGetGiftSuccess(Object object){
		try {
			JSONObject jsonObject = new JSONObject(object.toString());
			String card = jsonObject.getString("data");
			// Sets pack_type to "2" and stores the returned code on the row at mPosition, then
			// redraws. A missing "data" key throws before this line, so the row stays unchanged.
			giftListArrayList.get(mPosition).setPack_type("2");
			giftListArrayList.get(mPosition).setPack_number(card);
			giftListAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key reuses the back icon's click, so it also restarts the float service.
			xykjsdk_gift_back.callOnClick();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
