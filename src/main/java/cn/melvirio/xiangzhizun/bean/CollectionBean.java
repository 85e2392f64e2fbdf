/*
 * Holds an int code, a message and a list of entries, each with eight public String values and no
 * accessors; only the entry type is Serializable.
 */
package cn.melvirio.xiangzhizun.bean;

import java.io.Serializable;
import java.util.List;

public class CollectionBean {

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		public String Id;
		public String goods_id;
		public String user_id;
		public String add_time;
		public String goods_img;
		public String goods_name;
		public String goods_oldprice;
		public String goods_price;
	}
}
