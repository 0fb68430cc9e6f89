/*
 * SMS-code request parameters: the shared fields plus the phone number and the SMS code.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 msccode 的参数
 */
public class MsccodeModel extends BaseModel {
	private String phone;
	private String smccode;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSmccode(String smccode) {
		this.smccode = smccode;
	}
}
