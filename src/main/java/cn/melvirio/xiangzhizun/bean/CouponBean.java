/*
 * Holds a code, a message and a list of public-field entries; each entry's Id is an int defaulting
 * to 0, and all other values are Strings defaulting to null.
 */
package cn.melvirio.xiangzhizun.bean;

import java.io.Serializable;
import java.util.List;

public class CouponBean {

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		public int Id;
		public String couponname;
		public String imgurl;
		public String state;
		public String mePrice;
		public String endtime;
		public String price;
		public String num;
		public String coupid;
		public String userid;
		public String addtime;
		public String remark;
	}
}
