/*
 * Shows the small accounts the signed-in user holds for the current game, and lets the user
 * create, rename, delete or play them, or log in with the main account. Startup verifies the
 * stored token, and doTokenSuccess fills the shared data list that the adapter renders. If the
 * reply has no Uid, it logs in again with the stored account and password, then verifies again.
 * Small accounts whose channel contains "vip" first need a privilege query, and getUserVipSuccess
 * resumes the pending action using mUserVipType and mUserVipPosition. Every exit goes through the
 * back button's click handler.
 */
package com.example.xykjsdk.ui.ball.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.XinyouCallBackNumber;
import com.example.xykjsdk.XinyouManagerListener;
import com.example.xykjsdk.adapter.SmallNumberAdapter;
import com.example.xykjsdk.domain.httpmodel.BindSmallModel;
import com.example.xykjsdk.domain.httpmodel.EditSmallModel;
import com.example.xykjsdk.domain.httpmodel.UnBindSmallModel;
import com.example.xykjsdk.domain.httpmodel.UserVipModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.ball.SmallNumber;
import com.example.xykjsdk.ui.ball.XinyouFloatService;
import com.example.xykjsdk.util.DialogThridUtils;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.view.BaseDialog;
import com.example.xykjsdk.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives the adapter's per-row edit, delete and play callbacks, so all list actions share
 * the position field below.
 */
public class SmallNumberActivity extends BaseActivity implements View.OnClickListener,
		SmallNumberAdapter.OnClickListener {
	private ImageView xykjsdk_small_number_back;// 返回
	private TextView xykjsdk_small_number_title, xykjsdk_small_number_create_account,
			xykjsdk_small_number_bigLogin;
	private MyListView xykjsdk_small_number_listView;
	private SmallNumberAdapter adapter;
	/**
	 * Shared by the adapter and every parser; each parser clears it and refills it in place, so
	 * the adapter keeps seeing the same list object.
	 */
	private List<SmallNumber> data = new ArrayList<SmallNumber>();
	/**
	 * gid and hcgid both hold the stored "gid" preference; token is replaced when the user logs in
	 * again.
	 */
	private String token, uid, gid, hcgid, account, password;
	/**
	 * isBigLogin is set only by the main-account button and is never reset, so every later
	 * verified token reply takes the login path.
	 */
	private boolean isBigLogin, isFromLogin;
	/**
	 * mUserVipPosition indexes data and must still point to the same row when the privilege reply,
	 * dialog or request reads it later.
	 */
	private int mUserVipPosition, mUserVipType;// mUserVipType: 1 编辑, 2 删除, 3 去玩

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout",
				"xykjsdk_activity_small_number"));
		xykjsdk_small_number_back=findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_back"));
		xykjsdk_small_number_title=findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_title"));
		xykjsdk_small_number_create_account=findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_create_account"));
		xykjsdk_small_number_bigLogin=findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_bigLogin"));
		xykjsdk_small_number_listView=findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_listView"));
		xykjsdk_small_number_back.setOnClickListener(this);
		xykjsdk_small_number_create_account.setOnClickListener(this);
		xykjsdk_small_number_bigLogin.setOnClickListener(this);
		// When opened from the login screen, the back button is hidden and the back key is
		// swallowed, so the user must pick an account.
		isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);// 是否从登陆界面跳转来的
		if (isFromLogin) {
			xykjsdk_small_number_back.setVisibility(View.GONE);
			xykjsdk_small_number_title.setText("选择账号登录");
		}
		// Credentials are read once here; doLoginSuccess later updates only token.
		uid = PreferenceUtil.getString(mContext, "uid");
		hcgid = PreferenceUtil.getString(mContext, "gid");
		token = PreferenceUtil.getString(mContext, "token");// 获取token
		gid = PreferenceUtil.getString(mContext, "gid");// 游戏id
		account = PreferenceUtil.getString(mContext, "account");
		password = PreferenceUtil.getString(mContext, "password");
		// The list stays empty until a successful verification reply reaches doTokenSuccess.
		doToken(token);// 校验token
		// The adapter is bound to the shared data list, so the parsers only need
		// notifyDataSetChanged to redraw.
		if (adapter == null) {
			adapter = new SmallNumberAdapter(mContext, data, this);
			xykjsdk_small_number_listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// This branch is also triggered by callOnClick after a login or account switch, so those
		// paths share this exit.
		if (id == MResource.getIdByName(mContext, "id", "xykjsdk_small_number_back")) {
			if (isFromLogin) {
				// Result code 1000 goes back to the login screen that opened this activity, in
				// place of restarting the float service.
				setResult(1000);
			} else {
				// Restarts the float service with ontype "1" before closing.
				Intent intent = new Intent(getApplication(), XinyouFloatService.class);// 初始化大球
				intent.putExtra("ontype", "1");
				startService(intent);
			}
			finish();

		} else if (id == MResource.getIdByName(mContext, "id", "xykjsdk_small_number_create_account")) {
			onCreateSmall();// 创建小号

		} else if (id == MResource.getIdByName(mContext, "id", "xykjsdk_small_number_bigLogin")) {
			// Setting the flag before re-verifying makes doTokenSuccess report a main-account
			// login instead of rebuilding the list.
			isBigLogin = true;
			doToken(token);

		}
	}
	
	/**
	 * token验证成功
	 */
	@Override
	protected void doTokenSuccess(String responseStr) {
		// The reply must hold a string "code"; only "1" is handled as success, and any other value
		// is shown in a toast.
		super.doTokenSuccess(responseStr);
		try {
			JSONObject jsonObject = new JSONObject(responseStr);
			String code = jsonObject.getString("code");
			if (code.equals("1")) {
				JSONObject dataObject = jsonObject.getJSONObject("data");
				String uid = dataObject.getString("Uid");
				String uname = dataObject.getString("Uname");
				// An empty Uid, or the literal text "null", means the token did not resolve to a
				// user, so the code logs in again. doLoginSuccess then stores the new token and
				// verifies it again.
				if (uid.equals("") || uid.equals("null")) {
					doUserLogin(gid, account, password);
				} else {
					// The main-account uid is saved as "muid", so later code reading "muid" sees
					// the main account, just as it sees the chosen small account in toGame.
					if (isBigLogin) {
						PreferenceUtil.putString(mContext, "uname", uname);
						PreferenceUtil.putString(mContext, "muid", uid);
						XinyouManagerListener.getInstance().statusCode(
								XinyouCallBackNumber.CallBack_Login, uid, uname);
						xykjsdk_small_number_back.callOnClick();
					} else {
						// A missing "Users" array gives null from optJSONArray; the loop guard
						// then leaves the list empty rather than throwing.
						data.clear();
						JSONArray jsonArray = dataObject.optJSONArray("Users");
						for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
							JSONObject userObject = jsonArray.getJSONObject(i);
							// Keeps only entries whose gid matches the stored game id. For
							// example, with gid "5", entries of gid "5" and "7" produce one row.
							if (gid.equals(userObject.getString("gid"))) {// 判断gid和本地存储的gid是否一致
								SmallNumber smallNumber = new SmallNumber();
								smallNumber.setUid(userObject.getString("uid"));
								smallNumber.setUname(userObject.getString("uname"));
								smallNumber.setSource(userObject.getString("source"));
								smallNumber.setGid(userObject.getString("gid"));
								smallNumber.setIsdel(userObject.getInt("isdel"));
								smallNumber.setChannel(userObject.getString("channel"));
								data.add(smallNumber);
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
			} else {
				// Shows the raw code, e.g. "Code0", when it is not "1".
				Toast.makeText(mContext, "Code" + code, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse error partway through may leave the list partly filled; the list is still
			// redrawn so it matches its contents.
			adapter.notifyDataSetChanged();
			Toast.makeText(mContext, "获取账号信息失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void doLoginSuccess(JSONObject jsonObject) {
		super.doLoginSuccess(jsonObject);
		DialogThridUtils.closeDialog();
		try {
			// If "data" is missing, token keeps its old value, and that value is still stored and
			// verified again.
			token = jsonObject.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PreferenceUtil.putString(mContext, "token", token);// 存储token
		doToken(token);// 校验token
	}

	/**
	 * 创建小号
	 */
	private void onCreateSmall() {
		// Reuses the edit-dialog layout and changes only the title.
		final BaseDialog dialog = new BaseDialog(mContext, MResource.getIdByName(mContext,
				"layout", "xykjsdk_activity_small_number_edit_dialog"));
		dialog.show();
		final EditText xykjsdk_small_number_dialog_input_name=dialog.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_input_name"));
		TextView xykjsdk_small_number_dialog_title=dialog.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_title"));
		TextView xykjsdk_small_number_dialog_cancel=dialog.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_cancel"));
		TextView xykjsdk_small_number_dialog_sure=dialog.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_sure"));

		xykjsdk_small_number_dialog_title.setText("创建小号");
		xykjsdk_small_number_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		xykjsdk_small_number_dialog_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = xykjsdk_small_number_dialog_input_name.getText().toString();
				// Only a zero-length name is rejected; a name made only of spaces passes.
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(mContext, "请输入小号名称", Toast.LENGTH_SHORT).show();
				} else {
					dialog.dismiss();
					createSmall(content);
				}
			}
		});
	}

	/**
	 * 创建小号
	 */
	private void createSmall(String content) {
		// Each request signs the pid, key, current timestamp and method name joined by "#" with
		// MD5. The method name in the signature must match the type field sent.
		String time = TimeUtil.getNowTimeStamp();
		String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key
				+ "#" + time + "#xy.user.add.min.user");
		BindSmallModel bindSmallModel = new BindSmallModel();
		bindSmallModel.setType("xy.user.add.min.user");
		bindSmallModel.setPid(HttpInterface.URL_Pid);
		bindSmallModel.setGid(hcgid);
		bindSmallModel.setTime(time);
		bindSmallModel.setSign(sign);
		bindSmallModel.setAccount(content);
		bindSmallModel.setToken(token);
		// The source is "gid" plus the game id; for example, hcgid "12" gives "gid12".
		bindSmallModel.setSource("gid" + hcgid);
		bindSmallModel.setIsdefault("0");
		HttpService.bindSmall(bindSmallModel);
	}

	/**
	 * 编辑小号
	 */
	@Override
	public void onEdit(int position) {
		// The position is stored before any branch so both paths read the same row.
		mUserVipPosition = position;
		// Any channel containing "vip" needs a privilege check first. mUserVipType 1 tells
		// getUserVipSuccess to open the edit dialog.
		if (data.get(position).getChannel().contains("vip")) {
			mUserVipType = 1;
			queryUserVip();
		} else {
			editSmallDialog();
		}
	}

	private void editSmallDialog() {
		final BaseDialog dialog = new BaseDialog(mContext,
                MResource.getIdByName(mContext, "layout", "xykjsdk_activity_small_number_edit_dialog"));
		dialog.show();
		final EditText xykjsdk_small_number_dialog_input_name=dialog.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_input_name"));
		TextView xykjsdk_small_number_dialog_cancel=dialog.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_cancel"));
		TextView xykjsdk_small_number_dialog_sure=dialog.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_sure"));
		// Prefills the current name of the row chosen in onEdit.
		xykjsdk_small_number_dialog_input_name.setText(data.get(mUserVipPosition).getUname());
		xykjsdk_small_number_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		xykjsdk_small_number_dialog_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = xykjsdk_small_number_dialog_input_name.getText().toString();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(mContext, "请输入小号名称", Toast.LENGTH_SHORT).show();
				} else {
					dialog.dismiss();
					editSmall(content);
				}
			}
		});
	}

	private void editSmall(String content) {
		String time = TimeUtil.getNowTimeStamp();
		String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key
				+ "#" + time + "#xy.user.update.min.user");
		EditSmallModel smallModel = new EditSmallModel();
		smallModel.setType("xy.user.update.min.user");
		// Targets the row's uid, so data must not have been rebuilt with a different order between
		// the tap and confirm.
		smallModel.setMuid(data.get(mUserVipPosition).getUid());
		smallModel.setPid(HttpInterface.URL_Pid);
		smallModel.setGid(hcgid);
		smallModel.setTime(time);
		smallModel.setSign(sign);
		smallModel.setAccount(content);
		smallModel.setToken(token);
		HttpService.editSmall(smallModel);
	}

	/**
	 * Queries privileges for the main uid read at startup, not for the small account in the row.
	 */
	private void queryUserVip() {
		String time = TimeUtil.getNowTimeStamp();
		String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key
				+ "#" + time + "#xy.user.get.vip.privilege");
		UserVipModel userVipModel = new UserVipModel();
		userVipModel.setType("xy.user.get.vip.privilege");
		userVipModel.setPid(HttpInterface.URL_Pid);
		userVipModel.setUid(uid);
		userVipModel.setTime(time);
		userVipModel.setSign(sign);
		userVipModel.setToken(token);
		HttpService.getUserVip(userVipModel);
	}

	/**
	 * 删除小号
	 */
	@Override
	public void onDelete(int position) {
		// mUserVipType 2 makes a granted privilege reply open the delete dialog.
		mUserVipPosition = position;
		if (data.get(position).getChannel().contains("vip")) {
			mUserVipType = 2;
			queryUserVip();
		} else {
			smallDeleteDialog();
		}
	}

	private void smallDeleteDialog() {
		final BaseDialog dialog = new BaseDialog(mContext,
                MResource.getIdByName(mContext, "layout", "xykjsdk_activity_small_number_delete_dialog"));
		dialog.show();
		TextView xykjsdk_small_number_dialog_cancel=dialog.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_cancel"));
		TextView xykjsdk_small_number_dialog_sure=dialog.findViewById(MResource.getIdByName(mContext, "id", "xykjsdk_small_number_dialog_sure"));
		xykjsdk_small_number_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		xykjsdk_small_number_dialog_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no input to check, so confirming always sends the delete request.
				dialog.dismiss();
				smallDelete();
			}
		});
	}

	private void smallDelete() {
		String time = TimeUtil.getNowTimeStamp();
		String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key
				+ "#" + time + "#xy.user.del.min.user");
		UnBindSmallModel unBindSmallModel = new UnBindSmallModel();
		unBindSmallModel.setType("xy.user.del.min.user");
		unBindSmallModel.setPid(HttpInterface.URL_Pid);
		unBindSmallModel.setGid(hcgid);
		// Deletes the small account at the stored position.
		unBindSmallModel.setMuid(data.get(mUserVipPosition).getUid());
		unBindSmallModel.setTime(time);
		unBindSmallModel.setSign(sign);
		unBindSmallModel.setToken(token);
		HttpService.unBindSmall(unBindSmallModel);
	}

	/**
	 * 去玩
	 */
	@Override
	public void toGame(int position) {
		// mUserVipType 3 makes a granted privilege reply switch to this account.
		mUserVipPosition = position;
		if (data.get(position).getChannel().contains("vip")) {
			mUserVipType = 3;
			queryUserVip();
		} else {
			// The chosen small account is saved as "uname"/"muid" and reported as a role change,
			// and then the screen exits the same way as the back button.
			String uid = data.get(position).getUid();
			String uname = data.get(position).getUname();
			PreferenceUtil.putString(mContext, "uname", uname);
			PreferenceUtil.putString(mContext, "muid", uid);
			XinyouManagerListener.getInstance().statusCode(
					XinyouCallBackNumber.CallBack_ChangeRole, uid, uname);
			xykjsdk_small_number_back.callOnClick();
		}
	}

	/**
	 * Looks for the one privilege that matches the row's channel in the reply's "data" string
	 * array. For channel "vip2" and data ["VIP小号1","VIP小号2"], the second entry matches and access
	 * is granted.
	 */
	public void getUserVipSuccess(Object object) {
		boolean isGoToGame = false;
		try {
			JSONObject jsonObject = new JSONObject(object.toString());
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				String privilege = jsonArray.getString(i);
				// The channel must equal exactly "vip1" or "vip2". Any other channel containing
				// "vip" never matches, so it ends in the "level too low" toast.
				if (data.get(mUserVipPosition).getChannel().equals("vip1")) {
					if (privilege.equals("VIP小号1")) {
						isGoToGame = true;
						break;
					}
				} else if (data.get(mUserVipPosition).getChannel().equals("vip2")) {
					if (privilege.equals("VIP小号2")) {
						isGoToGame = true;
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "获取vip特权失败", Toast.LENGTH_SHORT).show();
			// On a parse failure no pending action runs and the failure toast is shown instead.
			return;
		}
		if (isGoToGame) {
			// Resumes the action stored by onEdit (1), onDelete (2) or toGame (3). Any other value
			// does nothing.
			if (mUserVipType == 1) {
				editSmallDialog();
			} else if (mUserVipType == 2) {
				smallDeleteDialog();
			} else if (mUserVipType == 3) {
				String uid = data.get(mUserVipPosition).getUid();
				String uname = data.get(mUserVipPosition).getUname();
				PreferenceUtil.putString(mContext, "uname", uname);
				PreferenceUtil.putString(mContext, "muid", uid);
				XinyouManagerListener.getInstance().statusCode(
						XinyouCallBackNumber.CallBack_ChangeRole, uid, uname);
				xykjsdk_small_number_back.callOnClick();
			}
		} else {
			// Shown when the array is empty or has no matching privilege.
			Toast.makeText(mContext, "vip等级不足", Toast.LENGTH_SHORT).show();
		}
	}

	public void editSmallSuccess(Object object) {
		// Unlike doTokenSuccess, this expects the account list directly under "data" and does not
		// read "isdel".
		data.clear();
		try {
			JSONObject jsonObject = new JSONObject(object.toString());
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject userObject = jsonArray.getJSONObject(i);
				if (gid.equals(userObject.getString("gid"))) {// 判断gid和本地存储的gid是否一致
					SmallNumber smallNumber = new SmallNumber();
					smallNumber.setGid(userObject.getString("gid"));
					smallNumber.setSource(userObject.getString("source"));
					smallNumber.setUname(userObject.getString("uname"));
					smallNumber.setUid(userObject.getString("uid"));
					smallNumber.setChannel(userObject.getString("channel"));
					data.add(smallNumber);
				}
			}
		} catch (JSONException e) {
			// After a parse error the list may be empty or partial, and it is still redrawn.
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}

	public void bindSmallSuccess(Object object) {
		// Same parsing as editSmallSuccess: the reply's full account list replaces the rows,
		// filtered by gid.
		data.clear();
		try {
			JSONObject jsonObject = new JSONObject(object.toString());
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject userObject = jsonArray.getJSONObject(i);
				if (gid.equals(userObject.getString("gid"))) {// 判断gid和本地存储的gid是否一致
					SmallNumber smallNumber = new SmallNumber();
					smallNumber.setGid(userObject.getString("gid"));
					smallNumber.setSource(userObject.getString("source"));
					smallNumber.setUname(userObject.getString("uname"));
					smallNumber.setUid(userObject.getString("uid"));
					smallNumber.setChannel(userObject.getString("channel"));
					data.add(smallNumber);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}

	public void unBindSmallSuccess(Object object) {
		// Same rebuild again, so a deleted account disappears only if the reply no longer lists
		// it.
		data.clear();
		try {
			JSONObject jsonObject = new JSONObject(object.toString());
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject userObject = jsonArray.getJSONObject(i);
				if (gid.equals(userObject.getString("gid"))) {// 判断gid和本地存储的gid是否一致
					SmallNumber smallNumber = new SmallNumber();
					smallNumber.setGid(userObject.getString("gid"));
					smallNumber.setSource(userObject.getString("source"));
					smallNumber.setUname(userObject.getString("uname"));
					smallNumber.setUid(userObject.getString("uid"));
					smallNumber.setChannel(userObject.getString("channel"));
					data.add(smallNumber);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. Outside the login flow it acts like the back button; from the
		// login screen it does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isFromLogin) {
				xykjsdk_small_number_back.callOnClick();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
