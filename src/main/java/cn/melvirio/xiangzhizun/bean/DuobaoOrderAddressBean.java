/*
 * Wraps an int code and a list of entries holding name, phone, area, address, express company and
 * express number, all as String fields with capitalised names.
 */
package cn.melvirio.xiangzhizun.bean;

import java.util.List;

/**
 * 中奖商品的收货信息和物流信息
 */
public class DuobaoOrderAddressBean {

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
	 * Each field is filled on its own, so an entry can carry address data while ExpressCompany and
	 * ExpressNum are still null.
	 */
	public static class DataBean {

		private String Name;
		/**
		 * The phone is text, which keeps a leading zero or plus sign that a number type would
		 * drop.
		 */
		private String Phone;
		/**
		 * Area and Address are stored separately; showing the full address takes both.
		 */
		private String Area;
		private String Address;
		private String ExpressCompany;
		private String ExpressNum;

		public String getName() {
			return Name;
		}

		public void setName(String Name) {
			this.Name = Name;
		}

		public String getPhone() {
			return Phone;
		}

		public void setPhone(String Phone) {
			this.Phone = Phone;
		}

		public String getArea() {
			return Area;
		}

		public void setArea(String Area) {
			this.Area = Area;
		}

		public String getAddress() {
			return Address;
		}

		public void setAddress(String Address) {
			this.Address = Address;
		}

		public String getExpressCompany() {
			return ExpressCompany;
		}

		public void setExpressCompany(String ExpressCompany) {
			this.ExpressCompany = ExpressCompany;
		}

		public String getExpressNum() {
			return ExpressNum;
		}

		public void setExpressNum(String ExpressNum) {
			this.ExpressNum = ExpressNum;
		}
	}
}
