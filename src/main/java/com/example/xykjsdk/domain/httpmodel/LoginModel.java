/*
 * Login request parameters. Besides the shared fields it carries channel id, device, game id,
 * IMEI, session, tiket, token and user name. No setter is required, so a caller fills only the
 * subset its login path needs, and any field left unset stays null.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 xy.user.login 的参数
 */
public class LoginModel extends BaseModel {
	private String channelid;
	private String device;
	private String gid;
	private String imei;
	private String session;
	private String tiket;
	private String token;
	private String uname;

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setTiket(String tiket) {
		this.tiket = tiket;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}
}
