/*
 * Holds one user-info reply: an int code, a message string and a list of DataBean entries carrying
 * id, avatar, nickname, mobile and sex.
 */
package cn.melvirio.xiangzhizun.bean;

import java.util.List;

/**
 * 用户信息返回
 */
public class UserInfo {

	private int code;
	private String message;
	private List<DataBean> data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * The user record arrives inside a list, so callers read it by index and must handle an empty
	 * or null list before get(0); every field, sex included, is a plain String.
	 */
	public static class DataBean {
		private String id;
		private String avatar;
		private String nick_name;
		private String mobile;
		private String sex;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getNick_name() {
			return nick_name;
		}

		public void setNick_name(String nick_name) {
			this.nick_name = nick_name;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}
	}
}
