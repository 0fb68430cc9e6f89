/*
 * Gift-card claim parameters: card number, game id, pay password and user id, each set on its own,
 * on top of the shared fields.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 card 的参数
 */
public class GiftModel extends BaseModel {
	private String cardnumber;
	private String gid;
	private String paypassword;
	private String uid;

	public void setCardnumber(String cardnumber) {
		this.cardnumber = cardnumber;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setPaypassword(String paypassword) {
		this.paypassword = paypassword;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
