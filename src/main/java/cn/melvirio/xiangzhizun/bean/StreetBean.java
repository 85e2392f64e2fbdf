/*
 * Holds one street goods-list reply: an int code and a list of DataBean entries, each with proid,
 * image, title, price, old price, tcont, score, evaluation count and like count.
 */
package cn.melvirio.xiangzhizun.bean;

import java.util.List;

/**
 * 街区商品列表的返回
 */
public class StreetBean {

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
	 * The id here is proid, not id as in StreetList.DataBean, so code shared between the two lists
	 * must read each field by its own name.
	 */
	public static class DataBean {

		private String proid;
		private String img_src;
		private String title;
		private String price;
		private String old_price;
		private String tcont;
		/**
		 * score, evalnum and likenum are all Strings; showing stars or sorting by them needs a
		 * numeric parse first, and a value never set stays null.
		 */
		private String score;
		private String evalnum;
		private String likenum;

		public String getProid() {
			return proid;
		}

		public void setProid(String proid) {
			this.proid = proid;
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

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getOld_price() {
			return old_price;
		}

		public void setOld_price(String old_price) {
			this.old_price = old_price;
		}

		public String getTcont() {
			return tcont;
		}

		public void setTcont(String tcont) {
			this.tcont = tcont;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public String getEvalnum() {
			return evalnum;
		}

		public void setEvalnum(String evalnum) {
			this.evalnum = evalnum;
		}

		public String getLikenum() {
			return likenum;
		}

		public void setLikenum(String likenum) {
			this.likenum = likenum;
		}
	}
}
