/*
 * Game-side callback with two overloads: one takes a status code only, the other adds a user id
 * and user name.
 */
package com.example.xykjsdk;

/**
 * 游戏实现的回调：状态码见 XinyouCallBackNumber
 */
public interface XinyouListener {

	void statusCode(int code);

	void statusCode(int code, String uid, String uname);
}
