/*
 * Mail-code request parameters: the shared fields plus the mail address and the mail code.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 mailcode 的参数
 */
public class MailcodeModel extends BaseModel {
	private String mail;
	private String mailcode;

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setMailcode(String mailcode) {
		this.mailcode = mailcode;
	}
}
