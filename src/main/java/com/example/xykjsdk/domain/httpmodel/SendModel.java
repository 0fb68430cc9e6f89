/*
 * Send-code parameters: the shared fields plus the target account.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 send 的参数
 */
public class SendModel extends BaseModel {
	private String account;

	public void setAccount(String account) {
		this.account = account;
	}
}
