/*
 * Parameters for updating a small account: the new account name, the game id, the small-account id
 * muid and a token, on top of the shared fields.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 xy.user.update.min.user 的参数
 */
public class EditSmallModel extends BaseModel {
	private String account;
	private String gid;
	private String muid;
	private String token;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setMuid(String muid) {
		this.muid = muid;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
