/*
 * Integer event codes. The fields are public static but not final, so any code can reassign them
 * at run time.
 */
package com.example.xykjsdk;

public class XinyouCallBackNumber {
	public static int CallBack_Login=1002;//登录成功回调码
	public static int CallBack_PaySuccess=1003; // 支付成功回调码
	public static int CallBack_PayFail =1004; // 支付失败回调码
	public static int CallBack_PayExit =1005; // 支付界面点击退出回调码
	public static int CallBack_LoginExit=1006; // 登录成功后 点击切换帐号回调
	public static int CallBack_Role = 1008;//上传游戏角色回调
	public static int CallBack_UpdatePwd = 1010;//修改密码回调
	public static int CallBack_Renzheng = 1011;//实名认证回调
	public static int CallBack_Chushihua = 1012;//初始化回调
	public static int CallBack_ChangeRole = 1013;//角色变更回调
}
