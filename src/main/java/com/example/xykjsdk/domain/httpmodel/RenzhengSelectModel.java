/*
 * Real-name status query parameters: the shared fields plus the user id and user name.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 getfcm 的参数
 */
public class RenzhengSelectModel extends BaseModel {
	private String uid;
	private String uname;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
}
