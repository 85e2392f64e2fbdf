/*
 * Wraps an int code and a list of entries, each holding an id, a title and an image URL as strings
 * with getters and setters.
 */
package cn.melvirio.xiangzhizun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 产区列表的返回
 */
public class Areas {

	private int code;
	private List<DataBean> data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * Serializable, and every field is a String, so an entry serializes whole.
	 */
	public static class DataBean implements Serializable {
		/**
		 * The id is text, unlike the int id in Cate, so it is compared as a string; an absent key
		 * leaves it null rather than 0.
		 */
		private String id;
		private String title;
		private String img_url;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImg_url() {
			return img_url;
		}

		public void setImg_url(String img_url) {
			this.img_url = img_url;
		}
	}
}
