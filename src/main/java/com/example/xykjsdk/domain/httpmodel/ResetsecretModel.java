/*
 * Secret-question reset parameters: the new question and answer plus the user id, on top of the
 * shared fields.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 resetsecret 的参数
 */
public class ResetsecretModel extends BaseModel {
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
