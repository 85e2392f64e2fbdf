/*
 * Holds a code, a message and entries of two String values, with both the outer and entry types
 * Serializable.
 */
package cn.melvirio.xiangzhizun.bean;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderBean implements Serializable{

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		public String pay_amount;
		public String order_no;
	}
}
