/*
 * Password-reset parameters: the shared fields plus the new password, user id and user name.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 resetpass 的参数
 */
public class ResetpassModel extends BaseModel {
	private String newpass;
	private String uid;
	private String uname;

	public void setNewpass(String newpass) {
		this.newpass = newpass;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
}
