/*
 * Phone-reset parameters: the shared fields plus the new phone number and user id.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 resetphone 的参数
 */
public class ResetphoneModel extends BaseModel {
	private String phone;
	private String uid;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
