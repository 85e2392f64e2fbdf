/*
 * Holds one message-detail reply: an int code and a list of DataBean entries, each made of type,
 * title, add_time and tcontent strings.
 */
package cn.melvirio.xiangzhizun.bean;

import java.util.List;

/**
 * 消息详情的返回
 */
public class MessageCount {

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
	 * All four fields are kept as plain text with no parsing, so formatting or comparing add_time
	 * is left to the caller; a value never set stays null.
	 */
	public static class DataBean {

		private String type;
		private String title;
		private String add_time;
		private String tcontent;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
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

		public String getTcontent() {
			return tcontent;
		}

		public void setTcontent(String tcontent) {
			this.tcontent = tcontent;
		}
	}
}
