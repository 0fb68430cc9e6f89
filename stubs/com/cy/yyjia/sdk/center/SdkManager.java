/*
 * Stand-in for the channel SDK com.cy.yyjia.sdk (a sign-in and billing service, not rebuilt here):
 * its entry point. There is no channel server: the signed-in user is a fixed one, whose
 * sub-accounts the chooser lists; real-name data, nicknames and the session live in the app's
 * preferences. Its screens are dialogs on the activity given to init, and the pay screen PayActivity.
 */
package com.cy.yyjia.sdk.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cy.yyjia.sdk.adapter.SubsidiaryAdapter;
import com.cy.yyjia.sdk.bean.SubsidiaryInfo;
import com.cy.yyjia.sdk.callback.DialogCallback;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.PayListener;
import com.cy.yyjia.sdk.prefs.AccountPrefs;
import com.cy.yyjia.sdk.ui.PayActivity;
import com.cy.yyjia.sdk.util.ResUtil;
import com.cy.yyjia.sdk.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A single shared instance is the entry point. init records the activity and reports success at
 * once. login, logout, pay, realNameAuthentication and exitDialog first check that the activity
 * last given by init, onCreate or onResume is the one init was given; otherwise they show a toast
 * and return. login lists three fixed sub-accounts, with nicknames read from the app's
 * preferences, and renameSubsidiary writes a nickname back and refreshes that list, so it needs
 * login to have run first. Login and pay callbacks are held by PayCenter, and pay only starts
 * PayActivity with the order fields as extras. Real-name data is stored only for an 18-character
 * number whose characters 7 to 14 form a valid date not after today, and getAge counts whole years
 * from that date.
 */
public class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();
    /** the signed-in user's sub-accounts are "yyj" + (USER_ID + n), n = 1..3 */
    private static final int USER_ID = 100800;

    private Activity activity;
    /** the activity that init was given: the SDK is initialised while it is the one in hand */
    private Activity initialised;
    private InitListener initListener;
    private LogoutListener logoutListener;
    private ExitGameListener exitGameListener;
    private SubsidiaryAdapter subsidiaryAdapter;
    private List<SubsidiaryInfo> subsidiaryList;
    private String[] role;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }

    public void setInitListener(InitListener listener) {
        initListener = listener;
    }

    public void init(Activity activity) {
        this.activity = activity;
        initialised = activity;
        initListener.onSuccess();
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    public void onResume(Activity activity) {
        this.activity = activity;
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void requestPermission(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** A call that needs init, made before it: the SDK says so and does nothing more. */
    private boolean notInitialised() {
        if (initialised != activity) {
            ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_not_initialised"));
        }
        return initialised != activity;
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("yyj_sdk_user", Activity.MODE_PRIVATE);
    }

    private Dialog dialog(String layout, String title) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle(ResUtil.getString(activity, title));
        dialog.setContentView(ResUtil.getLayoutId(activity, layout));
        return dialog;
    }

    // ---------- login: the sub-account chooser

    public void setLoginListener(LoginListener listener) {
        PayCenter.getInstance().setLoginListener(listener);
    }

    public void login() {
        if (notInitialised()) {
            return;
        }
        subsidiaryList = new ArrayList<>();
        for (int n = 1; n <= 3; n++) {
            String account = "yyj" + (USER_ID + n);
            subsidiaryList.add(new SubsidiaryInfo(account, prefs().getString("nick_" + account, ""), "no"));
        }
        final Dialog dialog = dialog("yyj_sdk_dialog_subsidiary", "yyj_sdk_choose_subsidiary");
        subsidiaryAdapter = new SubsidiaryAdapter(activity, subsidiaryList, new DialogCallback() {
            @Override
            public void close() {
                dialog.dismiss();
            }
        });
        ((ListView) dialog.findViewById(ResUtil.getId(activity, "yyj_lv_subsidiary"))).setAdapter(subsidiaryAdapter);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                PayCenter.getInstance().getLoginListener().onCancel();
            }
        });
        dialog.show();
    }

    /** RenameSubsidiaryDialog's save: the sub-account keeps its new nickname and its row shows it. */
    public void renameSubsidiary(String account, String nickname) {
        prefs().edit().putString("nick_" + account, nickname).apply();
        for (SubsidiaryInfo info : subsidiaryList) {
            if (info.getAccount().equals(account)) {
                info.setNickname(nickname);
            }
        }
        subsidiaryAdapter.notifyDataSetChanged();
    }

    public String getUid() {
        return AccountPrefs.getLoginAccount(activity).replaceAll("\\D", "");
    }

    public String getSessionId() {
        return AccountPrefs.getSessionId(activity);
    }

    public void setLogoutListener(LogoutListener listener) {
        logoutListener = listener;
    }

    public void logout() {
        if (notInitialised()) {
            return;
        }
        AccountPrefs.clear(activity);
        if (logoutListener != null) {
            logoutListener.onSuccess();
        }
    }

    // ---------- pay and role

    public void setPayListener(PayListener listener) {
        PayCenter.getInstance().setCallback(listener);
    }

    public void pay(String orderId, String money, String goodsName, String serverId,
                    String roleId, String roleName, String extra) {
        if (notInitialised()) {
            return;
        }
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("money", money);
        intent.putExtra("goodsName", goodsName);
        intent.putExtra("serverId", serverId);
        intent.putExtra("roleId", roleId);
        intent.putExtra("roleName", roleName);
        intent.putExtra("extra", extra);
        activity.startActivity(intent);
    }

    public void uploadRole(String serverId, String serverName, String roleId, String roleName) {
        role = new String[]{serverId, serverName, roleId, roleName};
    }

    // ---------- real name

    public boolean isAuthentication() {
        return !TextUtils.isEmpty(getIDCard());
    }

    public String getRealName() {
        return prefs().getString("realname", "");
    }

    public String getIDCard() {
        return prefs().getString("idcard", "");
    }

    /** Whole years from the birth date in the ID card number (its digits 7-14, yyyyMMdd) to today. */
    public String getAge() {
        Date birth = birthDate(getIDCard());
        if (birth == null) {
            return "";
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return String.valueOf(age);
    }

    /** The birth date of an 18-character ID card number, or null when the number is not one. */
    private static Date birthDate(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date birth = format.parse(idCard.substring(6, 14));
            return birth.after(new Date()) ? null : birth;
        } catch (ParseException e) {
            return null;
        }
    }

    public void realNameAuthentication() {
        if (notInitialised()) {
            return;
        }
        final Dialog dialog = dialog("yyj_sdk_dialog_realname", "yyj_sdk_realname");
        final EditText name = dialog.findViewById(ResUtil.getId(activity, "yyj_et_realname"));
        final EditText card = dialog.findViewById(ResUtil.getId(activity, "yyj_et_idcard"));
        dialog.findViewById(ResUtil.getId(activity, "yyj_bt_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realname = name.getText().toString().trim();
                String idcard = card.getText().toString().trim().toUpperCase(Locale.US);
                if (realname.isEmpty() || birthDate(idcard) == null) {
                    ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_realname_error"));
                    return;
                }
                prefs().edit().putString("realname", realname).putString("idcard", idcard).apply();
                ToastUtil.show(activity, ResUtil.getString(activity, "yyj_sdk_realname_success"));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // ---------- exit dialog and float ball

    public void setExitGameListener(ExitGameListener listener) {
        exitGameListener = listener;
    }

    public void exitDialog() {
        if (notInitialised()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(ResUtil.getString(activity, "yyj_sdk_exit_title"))
                .setMessage(ResUtil.getString(activity, "yyj_sdk_exit_message"))
                .setCancelable(false)
                .setPositiveButton(ResUtil.getString(activity, "yyj_sdk_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        exitGameListener.onSuccess();
                    }
                })
                .setNegativeButton(ResUtil.getString(activity, "yyj_sdk_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        exitGameListener.onCancel();
                    }
                })
                .show();
    }

    public void showFloatView(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int id = ResUtil.getId(activity, "yyj_sdk_float_ball");
        if (decor.findViewById(id) != null) {
            return;
        }
        View ball = new View(activity);
        ball.setId(id);
        ball.setBackgroundResource(activity.getResources()
                .getIdentifier("yyj_sdk_float_ball", "drawable", activity.getPackageName()));
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
        decor.addView(ball, params);
    }

    public void hideFloatView(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View ball = decor.findViewById(ResUtil.getId(activity, "yyj_sdk_float_ball"));
        if (ball != null) {
            decor.removeView(ball);
        }
    }
}
