/*
 * Holds a String code and a list of entries, each with title, description, ordernumber, payPrict,
 * notify_url and price as strings.
 */
package cn.melvirio.xiangzhizun.bean;

import java.util.List;

/**
 * 支付订单的返回：支付宝下单所需的信息；code是字符串
 */
public class DuobaoConfirmOrderBean {

	/**
	 * A String code: compare it with equals, not == and not against an int.
	 */
	private String code;
	private List<DataBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * Plain accessors; fastjson fills each field through its setter.
	 */
	public static class DataBean {

		private String title;
		private String description;
		private String ordernumber;
		/**
		 * There are two amount fields, payPrict and price, both kept as text and not converted;
		 * nothing here links one to the other.
		 */
		private String payPrict;
		/**
		 * notify_url is stored exactly as received.
		 */
		private String notify_url;
		private String price;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getOrdernumber() {
			return ordernumber;
		}

		public void setOrdernumber(String ordernumber) {
			this.ordernumber = ordernumber;
		}

		public String getPayPrict() {
			return payPrict;
		}

		public void setPayPrict(String payPrict) {
			this.payPrict = payPrict;
		}

		public String getNotify_url() {
			return notify_url;
		}

		public void setNotify_url(String notify_url) {
			this.notify_url = notify_url;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}
	}
}
