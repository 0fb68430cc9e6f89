/*
 * Secret-question parameters, used both for binding and for verifying: question, answer and user
 * id on top of the shared fields.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 bindsecret、verifysecret 的参数
 */
public class BindsecretModel extends BaseModel {
	private String answer;
	private String question;
	private String uid;

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
