/*
 * Holds one comment-list reply: an int code and a list of DataBean entries, each an avatar, a
 * nickname and tcont.
 */
package cn.melvirio.xiangzhizun.bean;

import java.util.List;

/**
 * 品质生活评论列表的返回
 */
public class PingLife {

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
	 * Three plain String fields with no logic; getData hands out the stored list itself, not a
	 * copy.
	 */
	public static class DataBean {

		private String avatar;
		private String nick_name;
		private String tcont;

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

		public String getTcont() {
			return tcont;
		}

		public void setTcont(String tcont) {
			this.tcont = tcont;
		}
	}
}
