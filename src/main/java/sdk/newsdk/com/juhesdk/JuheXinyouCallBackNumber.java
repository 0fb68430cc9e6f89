package sdk.newsdk.com.juhesdk;

/**
 * SDK返回的事件
 */
public class JuheXinyouCallBackNumber {

    /** 初始化成功*/
    public static int CallBack_Start =1001;
    /**
     * 登录成功，并获得用户id
     * 返回对象为用户实体对象
     */
    public static int  CallBack_Login =1002;

    /*
    切换账号成功
     */
    public static  int CallBack_CutLogin =10013;
    /** 支付成功*/
    public static int CallBack_PaySuccess =1003;
    /** 支付失败*/
    public static int CallBack_PayFail =1004;
    /** 支付关闭*/
    public static int CallBack_PayExit =1005;

    /** 退出账号*/
    public static int CallBack_LoginExit =1006;

    /** 创建角色回调*/
    public static int CallBack_CreatRole =1007;

    /** 更新角色回调*/
    public static int CallBack_Role =1008;

    /** 登录框关闭*/
    public static int CallBack_LoginClose =1009;

    /*
   修改密码
    */
    public static int CallBack_UpdatePwd =1010;

    /*
      实名认证成功
     */
    public static  int CallBack_Renzheng =1011;

    /*
        初始化
     */
    public static int CallBack_Chushihua =1012;


    /*
  退出游戏
   */
    public static int CallBack_LoginExitGame =1014;

 }
