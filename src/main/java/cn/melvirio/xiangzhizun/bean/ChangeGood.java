/*
 * Wraps an int code and a list of Serializable exchange entries. Each entry holds an id, an image
 * source, a title and the text fields integ, sellnum and tcount, all as strings.
 */
package cn.melvirio.xiangzhizun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 积分兑换商品列表（及商品详情）的返回
 */
public class ChangeGood {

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
		/**
		 * The image key here is img_src, while Areas and Category use img_url, so shared image
		 * code must read the right getter.
		 */
		private String img_src;
		private String title;
		/**
		 * integ, sellnum and tcount are all text, so comparing them directly is lexical and "10"
		 * sorts before "9"; parse them first to get numeric order.
		 */
		private String integ;
		private String sellnum;
		private String tcount;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getImg_src() {
			return img_src;
		}

		public void setImg_src(String img_src) {
			this.img_src = img_src;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getInteg() {
			return integ;
		}

		public void setInteg(String integ) {
			this.integ = integ;
		}

		public String getSellnum() {
			return sellnum;
		}

		public void setSellnum(String sellnum) {
			this.sellnum = sellnum;
		}

		public String getTcount() {
			return tcount;
		}

		public void setTcount(String tcount) {
			this.tcount = tcount;
		}
	}
}
