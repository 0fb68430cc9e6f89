/*
 * Runs an Android Service that shows a draggable floating ball in an overlay window above other
 * apps and, on tap, a centered overlay panel with the user's profile and a grid of tool entries.
 * onCreate builds the ball window and adds it at once, unless on API 23+ the overlay permission is
 * missing; then a Timer started in onStartCommand polls once a second and hands the addView to a
 * main-thread Handler. onStartCommand reads four stored login fields and, only when all are
 * non-empty, sends two signed HTTP requests whose JSON replies fill the profile fields and rebuild
 * floatBeans. The ball reacts to touch and click only while ontype is "1", and a CountDownTimer
 * dims it 2.5 s after creation and after each drag ends. Grid taps are dispatched on each
 * FloatBean's type code to an activity.
 */
package com.example.xykjsdk.ui.ball;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xykjsdk.BaseActivity;
import com.example.xykjsdk.MResource;
import com.example.xykjsdk.TimeUtil;
import com.example.xykjsdk.XinyouCallBackNumber;
import com.example.xykjsdk.XinyouManagerListener;
import com.example.xykjsdk.component.imageloader.ImageLoaderHelper;
import com.example.xykjsdk.domain.httpmodel.GametoolModel;
import com.example.xykjsdk.domain.httpmodel.UserInfoModel;
import com.example.xykjsdk.http.HttpInterface;
import com.example.xykjsdk.http.HttpService;
import com.example.xykjsdk.ui.ball.ui.CustomerActivity;
import com.example.xykjsdk.ui.ball.ui.GiftPackActivity;
import com.example.xykjsdk.ui.ball.ui.PersonalCenterActivity;
import com.example.xykjsdk.ui.ball.ui.SmallNumberActivity;
import com.example.xykjsdk.ui.ball.ui.WebActivity;
import com.example.xykjsdk.util.Codee;
import com.example.xykjsdk.util.MD5Tools;
import com.example.xykjsdk.util.PreferenceUtil;
import com.example.xykjsdk.view.XinyouImageView;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.response.Response;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class XinyouFloatService extends Service {

    private static final String TAG = "XinyouFloatService";

    /**
     * Both are copied from ScreenParam in onCreate and read only when a drag ends, where
     * screenWidth decides the snapped x offset.
     */
    private int screenHeight;
    private int screenWidth;

    /**
     * Ball window state: mFloatLayout is the root view added to mWindowManager with wmParams, and
     * mFloatView is the image inside it that receives touches and whose icon the tool response
     * replaces.
     */
    private WindowManager mWindowManager;
    private LinearLayout mFloatLayout;

    /**
     * With gravity RIGHT|BOTTOM, wmParams.x is the distance from the right screen edge and
     * wmParams.y the distance from the bottom, so larger values move the ball left and up.
     */
    private WindowManager.LayoutParams wmParams;
    private ImageView mFloatView;

    /**
     * Created and first started in onCreate; cancelled on ACTION_DOWN and restarted on ACTION_UP,
     * so the ball dims only after it has been left alone for 2.5 s.
     */
    private MyCountDownTimer myCountDownTimer;

    /**
     * True once mFloatLayout is attached; it stops the permission poll from adding it a second
     * time and tells onDestroy whether removeView is allowed.
     */
    private boolean isAddWindows;
    /**
     * Panel window state; dialogView stays null until the first showDialog, and whenever it is
     * non-null dialogWindowManager was already set by an earlier showDialog call.
     */
    private WindowManager dialogWindowManager;
    private WindowManager.LayoutParams dialogParams;
    private View dialogView;
    /**
     * Copied from the "ontype" extra in onStartCommand; only the exact value "1" enables dragging,
     * tapping and showing the ball.
     */
    private String ontype;

    /**
     * Created lazily in onStartCommand only while the overlay permission is missing, so it can
     * stay null for the whole service life.
     */
    private Timer timer;

    /**
     * Profile fields are written by the user-info response and read by showDialog, so they are
     * null until that response arrives. Info_ico comes from the tool response.
     */
    private String nickName, vipLevel, currency, points, integral, headImg, Info_ico;
    /**
     * Login values reloaded from preferences on every onStartCommand; hcgid and hcuid are sent in
     * the two requests.
     */
    private String hcpid, hcuid, hcgid, hcuname;
    /**
     * Grid entries, cleared and refilled on each successful tool response; FloatAdapter and the
     * item click handler both index this same list.
     */
    private List<FloatBean> floatBeans = new ArrayList<>();
    private FloatAdapter floatAdapter;

    /**
     * 定时检查悬浮窗权限，获得权限后添加悬浮窗
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Log.e(TAG, "定时器还在运行");
            // Runs on the Timer's background thread, so it posts to handler instead of touching
            // the window here. The isAddWindows check keeps a second add from happening, and
            // cancelling the timer ends the polling after the one hand-off.
            if (Build.VERSION.SDK_INT >= 23) {//6.0才用动态权限
                if (Settings.canDrawOverlays(XinyouFloatService.this) && mFloatLayout != null && !isAddWindows) {
                    handler.sendEmptyMessage(0);
                    timer.cancel();
                    Log.e(TAG, "定时器停止运行");
                }
            }
        }
    };

    /**
     * Built in a field initializer while the service is constructed on the main thread, so it is
     * bound to the main looper. Any message adds the ball window; msg.what is never checked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            mWindowManager.addView(mFloatLayout, wmParams);
            isAddWindows = true;
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        //获取屏幕宽高
        screenHeight = ScreenParam.getInstance().height;
        screenWidth = ScreenParam.getInstance().width;
        // 创建浮动视图
        createFloatView();

        // 2500 ms total with a 1000 ms tick; onTick does nothing, so the only effect is onFinish
        // setting alpha 0.4 after 2.5 s.
        myCountDownTimer = new MyCountDownTimer(2500, 1000);

        myCountDownTimer.start();

    }

    /**
     * 读取游戏工具
     */
    private void dogametool() {
        // The sign is the MD5 of pid, key, timestamp and request type joined by "#": for pid "p",
        // key "k" and time "t" it hashes "p#k#t#get.game.tool.wap". The same type string is passed
        // as optionType so the response is routed to the tool branch.
        String time = TimeUtil.getNowTimeStamp();
        String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + "get.game.tool.wap");
        GametoolModel gametoolModel = new GametoolModel();
        gametoolModel.setPid(HttpInterface.URL_Pid);
        gametoolModel.setType("get.game.tool.wap");
        gametoolModel.setTime(time);
        gametoolModel.setSign(sign);
        gametoolModel.setGid(hcgid);
        StringRequest request = new StringRequest(HttpInterface.URL_Base, gametoolModel);
        String optionType = "get.game.tool.wap";
        doRequest(request, optionType);
    }

    /**
     * 获取用户信息
     */
    private void douserinfo() {
        // Same signing scheme as dogametool, with "xy.vip.query.user" as the type. The user is
        // named only by hcuid, and the name field is sent as an empty string.
        String time = TimeUtil.getNowTimeStamp();
        String sign = MD5Tools.MD5(HttpInterface.URL_Pid + "#" + HttpInterface.URL_Key + "#" + time + "#" + "xy.vip.query.user");

        UserInfoModel userInfoModel = new UserInfoModel();
        userInfoModel.setType("xy.vip.query.user");
        userInfoModel.setUid(hcuid);
        userInfoModel.setPid(HttpInterface.URL_Pid);
        userInfoModel.setUname("");
        userInfoModel.setTime(time);
        userInfoModel.setSign(sign);

        StringRequest request = new StringRequest(HttpInterface.URL_Base, userInfoModel);
        String optionType = "xy.vip.query.user";
        doRequest(request, optionType);
    }

    /**
     * Attaches one listener per request and runs it asynchronously; both request kinds share this
     * handler and are told apart only by optionType.
     */
    private void doRequest(StringRequest request, final String optionType) {
        request.setHttpListener(new HttpListener(true, false, true) {
            @Override
            public void onStart(AbstractRequest request) {
                super.onStart(request);
            }

            @Override
            public void onUploading(AbstractRequest request, long total, long len) {
            }

            @Override
            public void onEnd(Response response) {
            }

            @Override
            public void onSuccess(Object orgResponse, Response response) {
                // A null body shows a toast on BaseActivity.currentActivity and leaves all fields
                // and the grid unchanged.
                if (orgResponse == null) {
                    Toast.makeText(BaseActivity.currentActivity, "请求发生异常：服务器未返回数据", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        //获得返回来的json对象
                        JSONObject jsonObject = new JSONObject(orgResponse.toString());
                        // optString returns "" when "code" is absent, so a reply with no code goes
                        // to the Codee branch like any other non-"1" code.
                        String code = jsonObject.optString("code");
                        if (code.equals("1")) {
                            switch (optionType) {
                                case "xy.vip.query.user":
                                    try {
                                        // The nested try keeps a malformed user payload from
                                        // reaching the outer catch. A JSONException here leaves
                                        // all six profile fields as they were, while a missing key
                                        // only sets that field to "".
                                        JSONObject userData = new JSONObject(jsonObject.optString("data"));
                                        nickName = userData.optString("nickname");
                                        vipLevel = userData.optString("vip");
                                        currency = userData.optString("currency");
                                        integral = userData.optString("integral");
                                        points = userData.optString("points");
                                        headImg = userData.optString("head");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case "get.game.tool.wap":
                                    // Every getString below throws JSONException for a missing
                                    // key. Since the list is cleared only after all reads, one
                                    // absent key skips the whole rebuild and leaves the old icon
                                    // and grid in place.
                                    JSONObject toolData = new JSONObject(jsonObject.optString("data"));

                                    //礼包
                                    String LB_show = toolData.getString("LB_show");
                                    //小号
                                    String XH_show = toolData.getString("XH_show");
                                    //挂机挖宝
                                    String GJWB_link = toolData.getString("GJWB_link");
                                    String GJWB_show = toolData.getString("GJWB_show");

                                    //交易
                                    String XHJY_link = toolData.getString("XHJY_link");
                                    String XHJY_show = toolData.getString("XHJY_show");
                                    //聚宝盆
                                    String JBP_link = toolData.getString("JBP_link");
                                    String JBP_show = toolData.getString("JBP_show");
                                    //积分商城
                                    String JFSC_link = toolData.getString("JFSC_link");
                                    String JFSC_show = toolData.getString("JFSC_show");
                                    //摇钱树
                                    String YQS_link = toolData.getString("YQS_link");
                                    String YQS_show = toolData.getString("YQS_show");
                                    //我的客服
                                    String WDKF_show = toolData.getString("WDKF_show");
                                    //抽奖活动
                                    String CJ_show = toolData.getString("CJ_show");
                                    String CJ_link = toolData.getString("CJ_link");
                                    //分享
                                    String FX_show = toolData.getString("FX_show");
                                    String FX_link = toolData.getString("FX_link");
                                    //试玩
                                    String SW_show = toolData.getString("SW_show");
                                    String SW_link = toolData.getString("SW_link");
                                    //ed1自定义
                                    String ED1_show = toolData.getString("ED1_show");
                                    //ed2自定义
                                    String ED2_show = toolData.getString("ED2_show");
                                    //ed3自定义
                                    String ED3_show = toolData.getString("ED3_show");
                                    //ed4自定义
                                    String ED4_show = toolData.getString("ED4_show");

                                    String ED1_name = toolData.getString("ED1_name");
                                    String ED2_name = toolData.getString("ED2_name");
                                    String ED3_name = toolData.getString("ED3_name");
                                    String ED4_name = toolData.getString("ED4_name");

                                    String ED1_link = toolData.getString("ED1_link");
                                    String ED2_link = toolData.getString("ED2_link");
                                    String ED3_link = toolData.getString("ED3_link");
                                    String ED4_link = toolData.getString("ED4_link");

                                    //悬浮球
                                    Info_ico = toolData.getString("Info_ico");
                                    // An empty Info_ico falls back to the bundled ball drawable;
                                    // otherwise the URL is loaded asynchronously into the same
                                    // view.
                                    if (TextUtils.isEmpty(Info_ico)) {
                                        mFloatView.setImageResource(MResource.getIdByName(getApplicationContext(), "drawable", "xykj_ball"));
                                    } else {
                                        showImageView(XinyouFloatService.this, mFloatView, Info_ico);
                                    }

                                    // The order of the checks below sets the grid order, and only
                                    // the exact string "1" adds an entry. With LB_show "1",
                                    // WDKF_show "1" and every other show flag "0", the list
                                    // becomes gift (type 1), customer service (type 15), then
                                    // personal center (type 16).
                                    floatBeans.clear();

                                    if (LB_show.equals("1")) {
                                        floatBeans.add(new FloatBean("礼包", MResource.getIdByName(getApplicationContext(), "drawable", "xykjsdk_icon_float_gift"), 1, null));
                                    }
                                    if (YQS_show.equals("1")) {
                                        floatBeans.add(new FloatBean("摇钱树", MResource.getIdByName(getApplicationContext(), "drawable", "xykjsdk_icon_float_yaoqianshu"), 2, YQS_link));
                                    }
                                    if (GJWB_show.equals("1")) {
                                        floatBeans.add(new FloatBean("挖宝", MResource.getIdByName(getApplicationContext(), "drawable", "xykjsdk_icon_float_wabao"), 3, GJWB_link));
                                    }
                                    if (JBP_show.equals("1")) {
                                        floatBeans.add(new FloatBean("聚宝盆", MResource.getIdByName(getApplicationContext(), "drawable", "xykjsdk_icon_float_jubaopen"), 4, JBP_link));
                                    }
                                    if (CJ_show.equals("1")) {
                                        floatBeans.add(new FloatBean("抽奖", MResource.getIdByName(getApplicationContext(), "drawable", "xykjsdk_icon_float_luck_draw"), 5, CJ_link));
                                    }
                                    if (FX_show.equals("1")) {
                                        floatBeans.add(new FloatBean("分享", MResource.getIdByName(getApplicationContext(), "drawable", "xykjsdk_icon_float_share"), 6, FX_link));
                                    }
                                    if (SW_show.equals("1")) {
                                        floatBeans.add(new FloatBean("试玩", MResource.getIdByName(getApplicationContext(), "drawable", "xykjsdk_icon_float_try_play"), 7, SW_link));
                                    }
                                    if (ED1_show.equals("1")) {
                                        floatBeans.add(new FloatBean(ED1_name, MResource.getIdByName(getApplicationContext(), "drawable", "xykjsdk_icon_float_custom"), 8, ED1_link));
                                    }
                                    if (ED2_show.equals("1")) {
                                        floatBeans.add(new FloatBean(ED2_name, MResource.getIdByName(getApplicationContext(), "drawable", "xykjsdk_icon_float_custom"), 9, ED2_link));
                                    }
                                    if (ED3_show.equals("1")) {
                                        floatBeans.add(new FloatBean(ED3_name, MResource.getIdByName(getApplicationContext(), "drawable", "xykjsdk_icon_float_custom"), 10, ED3_link));
                                    }
                                    if (ED4_show.equals("1")) {
                                        floatBeans.add(new FloatBean(ED4_name, MResource.getIdByName(getApplicationContext(), "drawable", "xykjsdk_icon_float_custom"), 11, ED4_link));
                                    }
                                    if (JFSC_show.equals("1")) {
                                        floatBeans.add(new FloatBean("商城", MResource.getIdByName(getApplicationContext(), "drawable", "xykjsdk_icon_float_shop"), 12, JFSC_link));
                                    }
                                    if (XHJY_show.equals("1")) {
                                        floatBeans.add(new FloatBean("交易", MResource.getIdByName(getApplicationContext(), "drawable", "xykjskd_icon_float_trade"), 13, XHJY_link));
                                    }
                                    if (XH_show.equals("1")) {
                                        floatBeans.add(new FloatBean("小号", MResource.getIdByName(getApplicationContext(), "drawable", "xykjsdk_icon_float_small_number"), 14, null));
                                    }
                                    if (WDKF_show.equals("1")) {
                                        floatBeans.add(new FloatBean("客服", MResource.getIdByName(getApplicationContext(), "drawable", "xykjsdk_icon_float_customer"), 15, null));
                                    }
                                    // The personal-center entry is appended with no condition, so
                                    // a successful tool response always leaves at least one item
                                    // in the grid.
                                    floatBeans.add(new FloatBean("我的", MResource.getIdByName(getApplicationContext(), "drawable", "xykjsdk_icon_float_personal_center"), 16, null));
                                    // The adapter exists only after the panel has been opened
                                    // once; before that, the next showDialog builds a fresh
                                    // adapter over the updated list.
                                    if (floatAdapter != null) {
                                        floatAdapter.notifyDataSetChanged();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // optionType is stored on Codee before Codee.Code is called with the
                            // code and the whole reply object.
                            Codee.optionType = optionType;
                            Codee.Code(code, jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, Response response) {
                // Failures only reach the library's default handling; fields, icon and grid keep
                // their previous values.
                super.onFailure(e, response);
            }
        });
        HttpService.liteHttp.executeAsync(request);
    }

    /**
     * Sets up the ball window parameters, inflates the ball layout, attaches it when allowed and
     * registers the drag and click listeners that move it and open the panel.
     */
    private void createFloatView() {
        wmParams = new WindowManager.LayoutParams();

        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);


        // 设置window type
        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上 使用TYPE_APPLICATION_OVERLAY
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上 使用TYPE_PHONE
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {//7.0以前 使用TYPE_TOAST
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        // 设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦，且可超出屏幕边界
        wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //  调整悬浮窗显示的停靠位置为右下角
        wmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // 设置x、y初始值，相对于gravity
        wmParams.x = 0;
        // Starts flush with the right edge and 150 px above the bottom, since offsets count from
        // the RIGHT|BOTTOM anchor.
        wmParams.y = 150;
        // 设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(getApplication());

        // Inflated with no parent; its window layout comes from wmParams when it is added.
        mFloatLayout = (LinearLayout) inflater.inflate(MResource.getIdByName(getApplicationContext(), "layout", "xykjsdk_activity_ball"), null);
        mFloatView = mFloatLayout.findViewById(MResource.getIdByName(getApplicationContext(), "id", "alert_window_imagebtn"));

        // 6.0以上需有悬浮窗权限才能添加
        if (Build.VERSION.SDK_INT >= 23) {
            // Without the permission the layout is built but not added, and isAddWindows stays
            // false until the polling timer's message adds it.
            if (Settings.canDrawOverlays(this)) {
                mWindowManager.addView(mFloatLayout, wmParams);
                isAddWindows = true;
            } else {
                isAddWindows = false;
            }
        } else { // 6.0以下的手机  直接显示
            mWindowManager.addView(mFloatLayout, wmParams);
            isAddWindows = true;
        }

        // Measuring with UNSPECIFIED specs makes getMeasuredWidth usable for the drag math even
        // before the window lays the view out.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            // Per-listener drag state: rawX and rawY hold the previous pointer position, and
            // leftDistance is recomputed on each move for the snap test at ACTION_UP.
            private int leftDistance;
            private int rawX;
            private int rawY;
            boolean isClick;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ("1".equals(ontype)) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            Log.e(TAG, "ACTION_DOWN");
                            // Touch restores full opacity and stops the pending dim so the ball
                            // stays solid while it is held.
                            mFloatLayout.setAlpha(1f);
                            myCountDownTimer.cancel();
                            rawX = (int) event.getRawX();
                            rawY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            Log.e(TAG, "ACTION_MOVE");
                            // Deltas are measured from the previous event, not from the down
                            // point. They are subtracted because x and y count from the right and
                            // bottom: moving the finger 10 px right gives distanceX 10, which
                            // lowers wmParams.x by 10 and moves the ball 10 px toward the right
                            // edge.
                            int distanceX = (int) (event.getRawX() - rawX);
                            int distanceY = (int) (event.getRawY() - rawY);

                            // Pointer x from the left edge plus half the ball width, compared
                            // against the right-based wmParams.x when the finger lifts.
                            leftDistance = (int) event.getRawX() + mFloatView.getMeasuredWidth() / 2;

                            wmParams.x = wmParams.x - distanceX;
                            wmParams.y = wmParams.y - distanceY;

                            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                            // Saving the current pointer makes the next move apply only the new
                            // change, so the ball does not speed up during the drag.
                            rawX = (int) event.getRawX();
                            rawY = (int) event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            Log.e(TAG, "ACTION_UP");
                            myCountDownTimer.start();
                            // Snap to a side and half hide the ball. With screen width 1080 and
                            // ball width 100, x becomes 1030, putting the ball from -50 to 50 px
                            // (half past the left edge), or -50, leaving 50 px past the right
                            // edge.
                            if (wmParams.x > leftDistance) {
                                wmParams.x = screenWidth - mFloatView.getMeasuredWidth() / 2;
                            } else {
                                wmParams.x = -mFloatView.getMeasuredWidth() / 2;
                            }
                            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                            break;
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own handling still
                // runs and the click listener below can fire.
                return false;
            }
        });

        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(ontype)) {
                    // Clicks are ignored unless ontype is "1", the same gate as dragging.
                    showDialog();
                }
            }
        });

    }

    private void showDialog() {
        // Any earlier panel is removed first so repeated taps do not stack panel windows; the old
        // manager reference is still set from that earlier call.
        if (dialogView != null) {
            dialogWindowManager.removeView(dialogView);
        }
        dialogParams = new WindowManager.LayoutParams();

        dialogWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);


        // 设置window type
        dialogParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // Same SDK-based window type choice as the ball window, so the panel draws over other apps
        // in the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上 使用TYPE_APPLICATION_OVERLAY
            dialogParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上 使用TYPE_PHONE
            dialogParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {//7.0以前 使用TYPE_TOAST
            dialogParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        // 设置图片格式，效果为背景透明
        dialogParams.format = PixelFormat.RGBA_8888;
        // 设置浮动窗口不可聚焦，且可超出屏幕边界
        dialogParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //  悬浮窗居中显示
        dialogParams.gravity = Gravity.CENTER;
        // 设置悬浮窗口长宽数据
        dialogParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // A new panel view is inflated on every call, so it always shows the profile fields as
        // they are at that moment.
        dialogView = LayoutInflater.from(getApplication()).inflate(MResource.getIdByName(getApplicationContext(), "layout", "xykjsdk_float_layout"), null);

        XinyouImageView xykjsdk_float_header = dialogView.findViewById(MResource.getIdByName(getApplicationContext(), "id", "xykjsdk_float_header"));
        TextView xykjsdk_float_nickName = dialogView.findViewById(MResource.getIdByName(getApplicationContext(), "id", "xykjsdk_float_nickName"));
        TextView xykjsdk_float_level = dialogView.findViewById(MResource.getIdByName(getApplicationContext(), "id", "xykjsdk_float_level"));
        TextView xykjsdk_float_jifen = dialogView.findViewById(MResource.getIdByName(getApplicationContext(), "id", "xykjsdk_float_jifen"));
        TextView xykjsdk_float_bi = dialogView.findViewById(MResource.getIdByName(getApplicationContext(), "id", "xykjsdk_float_bi"));
        TextView xykjsdk_float_quan = dialogView.findViewById(MResource.getIdByName(getApplicationContext(), "id", "xykjsdk_float_quan"));

        ImageView xykjsdk_float_exit = dialogView.findViewById(MResource.getIdByName(getApplicationContext(), "id", "xykjsdk_float_exit"));
        GridView xykjsdk_float_gridView = dialogView.findViewById(MResource.getIdByName(getApplicationContext(), "id", "xykjsdk_float_gridView"));
        ImageView xykjsdk_float_close = dialogView.findViewById(MResource.getIdByName(getApplicationContext(), "id", "xykjsdk_float_close"));
        ImageView xykjsdk_float_back_game = dialogView.findViewById(MResource.getIdByName(getApplicationContext(), "id", "xykjsdk_float_back_game"));

        // Profile values are copied once here; later user-info responses do not update an open
        // panel until it is shown again.
        ImageLoader.getInstance().displayImage(headImg, xykjsdk_float_header, new ImageLoaderHelper(getApplicationContext()).getOptions());
        xykjsdk_float_nickName.setText(nickName);
        xykjsdk_float_level.setText(String.format("VIP%s", vipLevel));
        xykjsdk_float_jifen.setText(integral);
        xykjsdk_float_bi.setText(currency);
        // A null, empty or literal "null" points value is shown as "0".
        if (points != null && !points.equals("") && !points.equals("null")) {
            xykjsdk_float_quan.setText(points);
        } else {
            xykjsdk_float_quan.setText("0");
        }
        // A fresh adapter per panel; storing it in the field lets a later tool response refresh
        // this grid.
        floatAdapter = new FloatAdapter();
        xykjsdk_float_gridView.setAdapter(floatAdapter);
        xykjsdk_float_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both the panel and the ball are hidden before the activity starts. The ball
                // returns only through a later onStartCommand with ontype "1", and the panel
                // through the next showDialog.
                dialogView.setVisibility(View.GONE);
                mFloatView.setVisibility(View.GONE);
                // position indexes floatBeans directly, which matches the adapter because the
                // adapter is notified whenever the list is rebuilt.
                switch (floatBeans.get(position).getType()) {
                    case 1://礼包
                        Intent giftIntent = new Intent(getApplicationContext(), GiftPackActivity.class);
                        // The start comes from a Service context, not an Activity, so
                        // FLAG_ACTIVITY_NEW_TASK is set on every intent here.
                        giftIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        giftIntent.putExtra("vipLevel", vipLevel);
                        startActivity(giftIntent);
                        break;
                    case 2://摇钱树
                    case 3://挂机挖宝
                    case 4://聚宝盆
                    case 5://抽奖
                    case 6://分享
                    case 7://试玩
                    case 8://自定义
                    case 9://自定义
                    case 10://自定义
                    case 11://自定义
                    case 12://积分商城
                    case 13://交易
                        // Types 2 to 13 all open WebActivity with the entry's link and label.
                        // Gift, alt-account, service and personal-center entries carry a null link
                        // and use their own activities.
                        Intent webIntent = new Intent(getApplicationContext(), WebActivity.class);
                        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        webIntent.putExtra("url", floatBeans.get(position).getUrl());
                        webIntent.putExtra("name", floatBeans.get(position).getName());
                        startActivity(webIntent);
                        break;
                    case 14://小号
                        Intent smallIntent = new Intent(getApplicationContext(), SmallNumberActivity.class);
                        smallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(smallIntent);
                        break;
                    case 15://客服
                        Intent customerIntent = new Intent(getApplicationContext(), CustomerActivity.class);
                        customerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        customerIntent.putExtra("isShow", true);
                        startActivity(customerIntent);
                        break;
                    case 16://我的
                        Intent mineIntent = new Intent(getApplicationContext(), PersonalCenterActivity.class);
                        mineIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(mineIntent);
                        break;
                    default:
                        break;
                }
            }
        });

        xykjsdk_float_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored login keys are cleared before the exit callback, so the listener and any
                // later onStartCommand find no login and hide the ball. stopSelf then leads to
                // onDestroy, which removes both windows.
                PreferenceUtil.removeKey(getApplication(), "pid");
                PreferenceUtil.removeKey(getApplication(), "gid");
                PreferenceUtil.removeKey(getApplication(), "sid");
                PreferenceUtil.removeKey(getApplication(), "uname");
                PreferenceUtil.removeKey(getApplication(), "uid");
                PreferenceUtil.removeKey(getApplication(), "token");
                XinyouManagerListener.getInstance().statusCode(XinyouCallBackNumber.CallBack_LoginExit);
                stopSelf();
            }
        });

        xykjsdk_float_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close hides the ball and the panel but leaves both attached, while back-to-game
                // hides only the panel.
                mFloatView.setVisibility(View.GONE);
                dialogView.setVisibility(View.GONE);
            }
        });

        xykjsdk_float_back_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogView.setVisibility(View.GONE);
            }
        });
        // The panel is added only after all its views and listeners are bound.
        dialogWindowManager.addView(dialogView, dialogParams);
    }

    /**
     * Reads floatBeans live with no copy, so notifyDataSetChanged after a rebuild is enough to
     * redraw the grid.
     */
    public class FloatAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return floatBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return floatBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled item views reuse the ViewHolder stored in their tag, so the two id lookups
            // run once per inflated view.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(MResource.getIdByName(getApplicationContext(), "layout", "xykjsdk_float_item_layout"), null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.imageView.setImageResource(floatBeans.get(position).getImg());
            holder.textView.setText(floatBeans.get(position).getName());
            return convertView;
        }
    }

    /**
     * Holds an item's icon and label views, found once by resource name when the item view is
     * inflated.
     */
    public class ViewHolder {
        ImageView imageView;
        TextView textView;

        public ViewHolder(View view) {
            imageView = view.findViewById(MResource.getIdByName(getApplicationContext(), "id", "xykj_float_item_img"));
            textView = view.findViewById(MResource.getIdByName(getApplicationContext(), "id", "xykj_float_item_name"));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        // Removes the ball only if it was attached, since WindowManager.removeView throws for a
        // view that was never added. The panel is removed if one was ever created, and the timer
        // is cancelled so polling stops.
        if (mFloatLayout != null && isAddWindows) {
            // 移除悬浮窗口
            mWindowManager.removeView(mFloatLayout);
        }
        if (dialogView != null) {
            dialogWindowManager.removeView(dialogView);
        }

        if (timer != null) {
            timer.cancel();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The polling timer is created at most once per service, and only when the permission is
        // still missing, with no initial delay and a 1000 ms period.
        if (Build.VERSION.SDK_INT >= 23) {//6.0才用动态权限
            if (!Settings.canDrawOverlays(this)) {
                if (timer == null) {
                    timer = new Timer();
                    timer.schedule(timerTask, 0, 1000);
                }
            }
        }
        // Login fields are reloaded on every start, so a login or logout between starts is picked
        // up here.
        hcpid = PreferenceUtil.getString(this, "pid");
        hcgid = PreferenceUtil.getString(this, "gid");
        hcuname = PreferenceUtil.getString(this, "uname");
        hcuid = PreferenceUtil.getString(this, "uid");
        // Both requests run only when all four values are non-null and non-empty; otherwise the
        // ball is hidden and ontype is left as it was.
        if (hcpid != null && hcgid != null && hcuname != null && hcuid != null) {
            if (hcpid.length() > 0 && hcgid.length() > 0 && hcuname.length() > 0 && hcuid.length() > 0) {
                dogametool();
                douserinfo();
                // A restart by the system may pass a null intent; ontype then keeps its value.
                ontype = intent != null ? intent.getStringExtra("ontype") : ontype;
                // Only "1" makes the ball visible; any other value leaves its current visibility
                // alone. The two replies arrive later and may change the icon and the grid
                // afterward.
                if ("1".equals(ontype)) {
                    mFloatView.setVisibility(View.VISIBLE);
                }
            } else {
                mFloatView.setVisibility(View.GONE);
            }
        } else {
            mFloatView.setVisibility(View.GONE);
        }
        // START_REDELIVER_INTENT is returned, so a restart by the system brings the last intent
        // back.
        super.onStartCommand(intent, flags, startId);
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Static helper that loads a URL image asynchronously into the given view with the shared
     * ImageLoaderHelper display options.
     */
    public static void showImageView(Context context, ImageView imageView, String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView, new ImageLoaderHelper(context).getOptions());
    }

    /**
     * 倒计时，结束后悬浮球变为半透明
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Dims the whole ball layout, not just the image; the next ACTION_DOWN restores full
            // opacity.
            mFloatLayout.setAlpha(0.4f);
        }
    }
}
