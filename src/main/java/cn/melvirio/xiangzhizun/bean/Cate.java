/*
 * Wraps an int code and a list of Serializable navigation entries, each with an int id, a title,
 * an image URL and an int typ.
 */
package cn.melvirio.xiangzhizun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页分类导航的返回：typ说明点击后去哪里（1商品分类，2夺宝，3产区购，4香币兑换，5全部分类）
 */
public class Cate {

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

	public static class DataBean implements Serializable {
		/**
		 * The id is an int here while several sibling beans keep ids as strings; a missing key
		 * reads as 0.
		 */
		private int id;
		private String title;
		private String img_url;
		/**
		 * Because typ is an int, a missing key in the JSON leaves it at 0, which matches none of
		 * the listed destinations.
		 */
		private int typ;

		public int getId() {
			return id;
		}

		public void setId(int id) {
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

		public int getTyp() {
			return typ;
		}

		public void setTyp(int typ) {
			this.typ = typ;
		}
	}
}
