/*
 * Holds a code, a message and a list of entries, each with one about string.
 */
package cn.melvirio.xiangzhizun.bean;

import java.io.Serializable;
import java.util.List;

public class AboutBean {

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		public String about;
	}
}
