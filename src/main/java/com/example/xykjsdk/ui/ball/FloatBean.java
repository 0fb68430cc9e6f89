package com.example.xykjsdk.ui.ball;

/**
 * 悬浮菜单的一格：名称、图标、类型（点击时按它打开页面）、链接
 */
public class FloatBean {
	/**
	 * All fields are final, so an item never changes once built; make a new one instead.
	 */
	private final String name;
	private final int img;
	private final int type;
	private final String url;

	public FloatBean(String name, int img, int type, String url) {
		this.name = name;
		this.img = img;
		this.type = type;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public int getImg() {
		return img;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
