/*
 * Pairs an int status code with a list of address records; each record is a set of public String
 * fields with no accessors.
 */
package cn.melvirio.xiangzhizun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表的返回；defaul为"True"的是默认地址
 */
public class AddressBean {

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
	 * Serializable, and every field is a String, so a record can pass through Java serialization
	 * whole.
	 */
	public static class DataBean implements Serializable {

		public String Id;
		public String name;
		public String modil;
		public String area;
		public String addres;
		public String post_code;
		/**
		 * A text flag, so it is checked by exact string comparison, and a different letter case
		 * would not match.
		 */
		public String defaul;
	}
}
