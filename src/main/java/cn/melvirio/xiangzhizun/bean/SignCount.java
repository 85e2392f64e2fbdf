/*
 * Holds one sign-in reply: a code and a list of DataBean entries with point, number, is_sign and
 * sign strings.
 */
package cn.melvirio.xiangzhizun.bean;

import java.util.List;

/**
 * 签到信息的返回：香币、连续签到天数、今日是否已签到、签到可得香币
 */
public class SignCount {

	/**
	 * Unlike most of these replies, the code here is a String, so checks must use equals on text
	 * rather than an int comparison.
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
	 * is_sign is a String flag, not a boolean, so it has to be compared as text.
	 */
	public static class DataBean {

		private String point;
		private String number;
		private String is_sign;
		private String sign;

		public String getPoint() {
			return point;
		}

		public void setPoint(String point) {
			this.point = point;
		}

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public String getIs_sign() {
			return is_sign;
		}

		public void setIs_sign(String is_sign) {
			this.is_sign = is_sign;
		}

		public String getSign() {
			return sign;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}
	}
}
