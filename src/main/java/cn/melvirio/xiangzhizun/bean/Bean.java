/*
 * Minimal response shape: an int status code and a message text, with no data list.
 */
package cn.melvirio.xiangzhizun.bean;

/**
 * 只有状态码和提示信息的返回
 */
public class Bean {

	private int code;
	private String message;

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
}
