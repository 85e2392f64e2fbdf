/*
 * Holds one goods-review reply: an int code and a list of DataBean entries, one per review, with
 * avatar, nickname, comment time, score and text.
 */
package cn.melvirio.xiangzhizun.bean;

import java.util.List;

/**
 * 商品评价列表的返回
 */
public class PingGoods {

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
	 * Every field is a String; desc_score has to be parsed before it can drive a rating display or
	 * be averaged, and comment_time is raw text the caller formats.
	 */
	public static class DataBean {

		private String avatar;
		private String nick_name;
		private String comment_time;
		private String desc_score;
		private String contents;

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
