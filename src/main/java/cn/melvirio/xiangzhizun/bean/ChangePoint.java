/*
 * Wraps an int code and a list of records, each holding id, goods_name, integ, order_no, add_time
 * and states as strings.
 */
package cn.melvirio.xiangzhizun.bean;

import java.util.List;

/**
 * 香币兑换记录的返回
 */
public class ChangePoint {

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
	 * Not Serializable; fastjson fills each field through its setter.
	 */
	public static class DataBean {

		private String id;
		private String goods_name;
		/**
		 * integ is text; parse it before adding values from several records together.
		 */
		private String integ;
		private String order_no;
		/**
		 * add_time keeps the server's format as it is.
		 */
		private String add_time;
		/**
		 * states is text, so any status check compares strings with equals rather than testing an
		 * int.
		 */
		private String states;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public void setGoods_name(String goods_name) {
			this.goods_name = goods_name;
		}

		public String getInteg() {
			return integ;
		}

		public void setInteg(String integ) {
			this.integ = integ;
		}

		public String getOrder_no() {
			return order_no;
		}

		public void setOrder_no(String order_no) {
			this.order_no = order_no;
		}

		public String getAdd_time() {
			return add_time;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public String getStates() {
			return states;
		}

		public void setStates(String states) {
			this.states = states;
		}
	}
}
