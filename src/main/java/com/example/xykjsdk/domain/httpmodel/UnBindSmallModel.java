/*
 * Parameters for removing a small account: the game id, the small-account id muid and a token, on
 * top of the shared fields.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 xy.user.del.min.user 的参数
 */
public class UnBindSmallModel extends BaseModel {
	private String gid;
	private String muid;
	private String token;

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
