/*
 * Real-name check parameters: user id, real name and ID card number. RealNameAuthDialog fills them
 * from its two inputs and the saved uid.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 fcm 的参数
 */
public class RenzhengModel extends BaseModel {
	private String idcard;
	private String realname;
	private String uid;

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
