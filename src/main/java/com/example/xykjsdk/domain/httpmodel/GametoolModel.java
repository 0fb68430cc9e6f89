/*
 * Game-tool switch request parameters: the shared fields plus the game id.
 */
package com.example.xykjsdk.domain.httpmodel;

/**
 * 请求 get.game.tool.wap 的参数
 */
public class GametoolModel extends BaseModel {
	private String gid;

	public void setGid(String gid) {
		this.gid = gid;
	}
}
