/*
 * Wraps an int code and a list of review records. Each record joins goods fields (id, image,
 * title, two prices, quantity) with the reviewer's avatar and nick name, the comment time, a score
 * and the review text, all stored as strings.
 */
package cn.melvirio.xiangzhizun.bean;

import java.util.List;

/**
 * 我的评价列表的返回：评论连同所评的订单商品
 */
public class AssessLisBean {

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
	 * fastjson fills each field through its setter, so a setter's name decides which JSON key it
	 * reads.
	 */
	public static class DataBean {

		private String goods_id;
		private String img_url;
		private String goods_title;
		/**
		 * Both prices are server text; parse them before comparing or summing, since "12.50" must
		 * first become a number.
		 */
		private String real_price;
		private String goods_price;
		/**
		 * The quantity is text as well, so "2" needs Integer.parseInt before any arithmetic.
		 */
		private String quantity;
		private String avatar;
		private String nick_name;
		/**
		 * The time is kept exactly as the server formats it; nothing here parses it.
		 */
		private String comment_time;
		/**
		 * The score arrives as a string; Float.parseFloat on an empty string throws
		 * NumberFormatException, so check before parsing.
		 */
		private String desc_score;
		private String contents;

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public String getImg_url() {
			return img_url;
		}

		public void setImg_url(String img_url) {
			this.img_url = img_url;
		}

		public String getGoods_title() {
			return goods_title;
		}

		public void setGoods_title(String goods_title) {
			this.goods_title = goods_title;
		}

		public String getReal_price() {
			return real_price;
		}

		public void setReal_price(String real_price) {
			this.real_price = real_price;
		}

		public String getGoods_price() {
			return goods_price;
		}

		public void setGoods_price(String goods_price) {
			this.goods_price = goods_price;
		}

		public String getQuantity() {
			return quantity;
		}

		public void setQuantity(String quantity) {
			this.quantity = quantity;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getNick_name() {
			return nick_name;
		}

		public void setNick_name(String nick_name) {
			this.nick_name = nick_name;
		}

		public String getComment_time() {
			return comment_time;
		}

		public void setComment_time(String comment_time) {
			this.comment_time = comment_time;
		}

		public String getDesc_score() {
			return desc_score;
		}

		public void setDesc_score(String desc_score) {
			this.desc_score = desc_score;
		}

		public String getContents() {
			return contents;
		}

		public void setContents(String contents) {
			this.contents = contents;
		}
	}
}
