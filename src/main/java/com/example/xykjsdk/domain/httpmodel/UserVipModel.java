/*
 * VIP privilege query parameters: the shared fields plus a token and the user id.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 xy.user.get.vip.privilege 的参数
 */
public class UserVipModel extends BaseModel {
	private String token;
	private String uid;

	public void setToken(String token) {
		this.token = token;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
