/*
 * Gift-list request parameters: the shared fields plus the game id.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 giftlist 的参数
 */
public class GiftListModel extends BaseModel {
	private String gid;

	public void setGid(String gid) {
		this.gid = gid;
	}
}
