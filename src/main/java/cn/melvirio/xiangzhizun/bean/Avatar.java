/*
 * An upload response whose code is a String, not an int as in most beans, plus a message and a
 * list of entries that each hold one imgInfo string.
 */
package cn.melvirio.xiangzhizun.bean;

import java.util.List;

/**
 * 头像上传返回：imgInfo是头像的地址
 */
public class Avatar {

	/**
	 * Because it is text, compare this code with equals, not == and not against an int.
	 */
	private String code;
	private String message;
	private List<DataBean> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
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

	public static class DataBean {
		private String imgInfo;

		public String getImgInfo() {
			return imgInfo;
		}

		public void setImgInfo(String imgInfo) {
			this.imgInfo = imgInfo;
		}
	}
}
