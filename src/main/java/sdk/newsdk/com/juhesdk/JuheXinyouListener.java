package sdk.newsdk.com.juhesdk;

/**
 * 游戏实现的回调：what 为 JuheXinyouCallBackNumber 中的事件，data 为返回数据
 */
public interface JuheXinyouListener {

    /**
     * Called with whatever what and data the SDK passes.
     */
    void onSuccess(int what, Object data);
}
