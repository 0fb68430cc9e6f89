/*
 * Pay-password setting parameters: the shared fields plus the new pay password and the user id.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 xy.vip.set.paypassword 的参数
 */
public class PaypwdModel extends BaseModel {
	private String paypassword;
	private String uid;

	public void setPaypassword(String paypassword) {
		this.paypassword = paypassword;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
