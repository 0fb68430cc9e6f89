/*
 * Registration-switch query parameters: the shared fields plus tiket.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 xy.user.reg.switch 的参数
 */
public class LockModel extends BaseModel {
	private String tiket;

	public void setTiket(String tiket) {
		this.tiket = tiket;
	}
}
