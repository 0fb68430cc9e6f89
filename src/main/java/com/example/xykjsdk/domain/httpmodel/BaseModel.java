/*
 * Holds the four fields that every request model shares, and each subclass adds its own. In the
 * activities shown, sign is the MD5 of pid, key, time and type joined by '#'.
 */
package com.example.xykjsdk.domain.httpmodel;

import com.litesuits.http.request.param.HttpParamModel;

/**
 * 请求参数的共同部分：type（接口名）、pid、time、sign；
 * 每个非空字段都按字段名成为 GET 参数
 */
public class BaseModel implements HttpParamModel {
	private String type;
	private String pid;
	private String time;
	private String sign;

	public void setType(String type) {
		this.type = type;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
