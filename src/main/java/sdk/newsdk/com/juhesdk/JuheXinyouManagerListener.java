/*
 * Keeps one shared instance that stores two caller-set listeners and relays events to them.
 * success passes an event code and text to the main listener. callback passes a code and site
 * string to the bottom listener.
 */
package sdk.newsdk.com.juhesdk;

/**
 * SDK回调监听
 */
public class JuheXinyouManagerListener {

    /** 回调接口*/
    private JuheXinyouListener mListener;
    private JuheXinyouBottomListener xinyouBottomListener;

    /** 唯一实例*/
    private final static JuheXinyouManagerListener sington = new JuheXinyouManagerListener();

    /** 私有化构造方法*/
    private JuheXinyouManagerListener() {

    }

    /**
     * 获得唯一实例
     * @return
     */
    public static JuheXinyouManagerListener getInstance() {
        return sington;
    }

   public void setConnectionStateListener(JuheXinyouListener listener) {
       this.mListener = listener;
   }

   public void setConnectionStateBottomListener(JuheXinyouBottomListener listener) {
       this.xinyouBottomListener = listener;
   }


    /**
     * 回调  SDK_CLIENT
     * @param what 回调事件
     * @param data 返回数据
     */
    public void success(int what, String  data){
        // The matching setter must be called first; otherwise this throws NullPointerException.
        // The same holds for callback and the bottom listener.
        mListener.onSuccess(what, data);
    }

    public void callback(int code,String xysite){

        xinyouBottomListener.callback(code,xysite);

    }
}
