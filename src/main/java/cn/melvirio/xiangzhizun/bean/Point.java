/*
 * Holds one points-record reply: an int code and a list of DataBean entries, each with remark,
 * add_time, typs and value.
 */
package cn.melvirio.xiangzhizun.bean;

import java.util.List;

/**
 * 香币明细记录的返回
 */
public class Point {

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
	 * value is a String, so summing or signing the amounts needs parsing first; typs is kept as it
	 * arrives, with no checking.
	 */
	public static class DataBean {

		private String remark;
		private String add_time;
		private String typs;
		private String value;

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getAdd_time() {
			return add_time;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public String getTyps() {
			return typs;
		}

		public void setTyps(String typs) {
			this.typs = typs;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
