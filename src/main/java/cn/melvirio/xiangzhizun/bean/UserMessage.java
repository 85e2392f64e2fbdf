/*
 * Holds one message-list reply: an int code and a list of DataBean entries with id, type, title,
 * redcon and tcontent.
 */
package cn.melvirio.xiangzhizun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息列表的返回
 */
public class UserMessage {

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
	 * Only the entry is Serializable, not the outer reply, so a single message can be passed
	 * through AtyUtils.goIntentAty while the whole reply cannot.
	 */
	public static class DataBean implements Serializable {

		private String id;
		private String type;
		private String title;
		private String redcon;
		private String tcontent;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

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

		public String getRedcon() {
			return redcon;
		}

		public void setRedcon(String redcon) {
			this.redcon = redcon;
		}

		public String getTcontent() {
			return tcontent;
		}

		public void setTcontent(String tcontent) {
			this.tcontent = tcontent;
		}
	}
}
