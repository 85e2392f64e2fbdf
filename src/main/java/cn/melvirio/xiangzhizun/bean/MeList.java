/*
 * Fixed menu row: the title and image resource id are set once in the constructor and have no
 * setters.
 */
package cn.melvirio.xiangzhizun.bean;

/**
 * “我的”和设置列表的一项：标题和左侧图标
 */
public class MeList {

	private String title;
	private int imgResId;

	public MeList(String title, int imgResId) {
		this.title = title;
		this.imgResId = imgResId;
	}

	public String getTitle() {
		return title;
	}

	public int getImgResId() {
		return imgResId;
	}
}
