/*
 * Registration parameters: game id, user name, password, phone, SMS code and user source, on top
 * of the shared fields.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 xy.user.reg 的参数
 */
public class RegModel extends BaseModel {
	private String gid;
	private String password;
	private String phone;
	private String smccode;
	private String uname;
	/**
	 * XinyouRegisterActivity fills this from ConfigUtils.getProperty, and phone and smccode from
	 * its inputs even when they are empty.
	 */
	private String usersource;

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSmccode(String smccode) {
		this.smccode = smccode;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setUsersource(String usersource) {
		this.usersource = usersource;
	}
}
