package com.belvenor;

/**
 * 渠道结果回调：what 为 XinyouCallBackNumber 中的事件
 */
public interface XinyouListener {

    /**
     * data is an untyped Object; its shape depends on what.
     */
    void onSuccess(int what, Object data);
}
