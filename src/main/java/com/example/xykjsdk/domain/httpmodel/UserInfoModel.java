/*
 * User-info query parameters: the shared fields plus the user id and user name.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 xy.vip.query.user 的参数
 */
public class UserInfoModel extends BaseModel {
	private String uid;
	private String uname;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
}
