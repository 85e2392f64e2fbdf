/*
 * Holds one like reply: a String code, a message and a list of DataBean entries each holding clic.
 */
package cn.melvirio.xiangzhizun.bean;

import java.util.List;

/**
 * 点赞的返回：clic为点赞前的状态，0未赞过，1已赞过
 */
public class Zan {

	/**
	 * Code is a String here, so success checks compare text with equals, not ints.
	 */
	private String code;
	private String message;
	private List<DataBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public static class DataBean {
		/**
		 * Kept as a String, so callers compare it as text.
		 */
		private String clic;

		public String getClic() {
			return clic;
		}

		public void setClic(String clic) {
			this.clic = clic;
		}
	}
}
