/*
 * Plain holder for one gift pack as it comes from the server: id, name, intro, points, VIP and
 * role requirements, claim state and card number.
 */
package com.example.xykjsdk.domain.base;

/**
 * 礼包：pack_type "1" 为未领取（显示领取按钮），领取后为 "2" 并带卡号 pack_number
 */
public class GiftList {
	public String pack_id;
	public String pack_name;
	public String pack_introduce;
	public String pack_integral;
	public String pack_vip;
	public String pack_role;
	public String pack_type = "1";
	public String pack_number;

	public String getPack_id() {
		return pack_id;
	}

	public String getPack_name() {
		return pack_name;
	}

	public String getPack_introduce() {
		return pack_introduce;
	}

	public String getPack_integral() {
		return pack_integral;
	}

	public String getPack_vip() {
		return pack_vip;
	}

	public String getPack_role() {
		return pack_role;
	}

	public String getPack_type() {
		return pack_type;
	}

	/**
	 * Only pack_type and pack_number have setters, which lets a claimed pack be changed in place;
	 * the fields are also public and can be written directly.
	 */
	public void setPack_type(String pack_type) {
		this.pack_type = pack_type;
	}

	public String getPack_number() {
		return pack_number;
	}

	public void setPack_number(String pack_number) {
		this.pack_number = pack_number;
	}
}
