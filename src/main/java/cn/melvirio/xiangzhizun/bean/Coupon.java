/*
 * Wraps an int code and a list of entries that hold Id, price, mePrice and endtime, all as
 * strings.
 */
package cn.melvirio.xiangzhizun.bean;

import java.util.List;

/**
 * 可领取的优惠券列表的返回
 */
public class Coupon {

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

	public static class DataBean {

		/**
		 * The field is named Id with a capital I, while its accessors are getId and setId.
		 */
		private String Id;
		/**
		 * price and mePrice are text; parse them before comparing, because "100" sorts before "20"
		 * as a string.
		 */
		private String price;
		private String mePrice;
		/**
		 * endtime keeps the server's text; nothing here parses it as a date.
		 */
		private String endtime;

		public String getId() {
			return Id;
		}

		public void setId(String Id) {
			this.Id = Id;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getMePrice() {
			return mePrice;
		}

		public void setMePrice(String mePrice) {
			this.mePrice = mePrice;
		}

		public String getEndtime() {
			return endtime;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}
	}
}
