/*
 * Holds one sub-account record filled through its setters. uid, uname, isdel and channel can be
 * read back, while source and gid have setters only.
 */
package com.example.xykjsdk.ui.ball;

/**
 * 小号：isdel 为 2 时已锁定；channel 含 "vip" 的是 VIP 小号
 */
public class SmallNumber {
	private String uid;
	private String uname;
	private String source;
	private String gid;
	/**
	 * isdel starts at 0 because int fields default to 0, so a record whose isdel was never set
	 * does not read as locked.
	 */
	private int isdel;
	private String channel;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public int getIsdel() {
		return isdel;
	}

	public void setIsdel(int isdel) {
		this.isdel = isdel;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
