/*
 * Holds the integer codes that belvenor passes as the first argument to its listener's onSuccess,
 * so the caller can tell which SDK event finished, such as init, login, a pay result, a role
 * upload, real-name data, logout or game exit.
 */
package com.belvenor;

/**
 * The fields are static but not final, so any code can reassign a code at runtime, and later
 * callbacks then carry the new value.
 */
public class XinyouCallBackNumber {
    //初始化 监听
    public static int CallBack_Start = 1001;

    //登录回调
    public static int CallBack_Login = 1002;

    //切换账户回调
    public static int CallBack_CutLogin = 10013;

    //支付成功
    public static int CallBack_PaySuccess = 1003;

    //支付失败
    public static int CallBack_PayFail = 1004;

    //支付取消
    public static int CallBack_PayExit = 1005;

    //注销成功
    public static int CallBack_LoginExit = 1006;

    //创角成功
    public static int CallBack_CreatRole = 1007;

    //升级成功
    public static int CallBack_Role = 1008;

    //关闭登录窗口
    public static int CallBack_LoginClose = 1009;

    //修改密码回调
    public static int CallBack_UpdatePwd = 1010;

    //点击认证
    public static int CallBack_Renzheng = 1011;

    //初始化成功
    public static int CallBack_Chushihua = 1012;

    //退出游戏的回调
    public static int CallBack_LoginExitGame = 1014;
}
