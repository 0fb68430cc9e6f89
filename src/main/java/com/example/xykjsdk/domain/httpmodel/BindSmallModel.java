/*
 * Parameters for adding a small account: account name, game id, a default flag, source and token,
 * on top of the shared fields. Each one is set separately.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 xy.user.add.min.user 的参数
 */
public class BindSmallModel extends BaseModel {
	private String account;
	private String gid;
	private String isdefault;
	private String source;
	private String token;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
