/*
 * Mail-reset parameters: the shared fields plus the new mail address and user id.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 resetmail 的参数
 */
public class ResetmailModel extends BaseModel {
	private String mail;
	private String uid;

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
