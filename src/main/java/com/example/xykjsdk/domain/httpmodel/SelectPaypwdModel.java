/*
 * Pay-password query parameters: the shared fields plus the user id.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 xy.vip.query.paypassword 的参数
 */
public class SelectPaypwdModel extends BaseModel {
	private String uid;

	public void setUid(String uid) {
		this.uid = uid;
	}
}
