/*
 * Payment order parameters. On top of the shared fields it carries game and server ids, the amount
 * and currency code, player and role details, an extra field, and the user's id and name.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 pay 的参数
 */
public class PayModel extends BaseModel {
	private String curcode;
	private String gid;
	private String gsid;
	/**
	 * Like every field here the amount is a String, so whatever number format the server expects
	 * has to be produced by the caller.
	 */
	private String money;
	private String other;
	private String player;
	private String playerid;
	private String rolename;
	private String rolenumber;
	private String sid;
	private String uid;
	private String uname;

	public void setCurcode(String curcode) {
		this.curcode = curcode;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setGsid(String gsid) {
		this.gsid = gsid;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public void setPlayer(String player) {
		this.player = player;
	}

	public void setPlayerid(String playerid) {
		this.playerid = playerid;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public void setRolenumber(String rolenumber) {
		this.rolenumber = rolenumber;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
}
