/*
 * Wraps an int code and a list of Serializable entries, each holding id, title, add_time, tcont,
 * sources and img_url as strings.
 */
package cn.melvirio.xiangzhizun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 品质生活专题列表的返回
 */
public class GoodLife {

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

		private String id;
		private String title;
		/**
		 * add_time keeps the server's text; nothing here parses it as a date.
		 */
		private String add_time;
		private String tcont;
		private String sources;
		/**
		 * The image key is img_url, like Areas and Category, and not img_src as in ChangeGood and
		 * GoodCont.
		 */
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

		public String getAdd_time() {
			return add_time;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public String getTcont() {
			return tcont;
		}

		public void setTcont(String tcont) {
			this.tcont = tcont;
		}

		public String getSources() {
			return sources;
		}

		public void setSources(String sources) {
			this.sources = sources;
		}

		public String getImg_url() {
			return img_url;
		}

		public void setImg_url(String img_url) {
			this.img_url = img_url;
		}
	}
}
