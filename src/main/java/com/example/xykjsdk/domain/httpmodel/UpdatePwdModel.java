/*
 * Password-change parameters: old and new password, user id and user name, on top of the shared
 * fields.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 cgpass 的参数
 */
public class UpdatePwdModel extends BaseModel {
	private String newpass;
	private String oldpass;
	private String uid;
	private String uname;

	public void setNewpass(String newpass) {
		this.newpass = newpass;
	}

	public void setOldpass(String oldpass) {
		this.oldpass = oldpass;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
}
