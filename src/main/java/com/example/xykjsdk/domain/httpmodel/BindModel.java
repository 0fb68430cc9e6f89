/*
 * Bind request parameters: the shared fields plus the user id.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 bind 的参数
 */
public class BindModel extends BaseModel {
	private String uid;

	public void setUid(String uid) {
		this.uid = uid;
	}
}
