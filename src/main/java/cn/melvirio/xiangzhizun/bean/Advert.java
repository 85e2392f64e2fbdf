/*
 * Wraps an int status code, a message and a list of entries that each carry only an image string.
 */
package cn.melvirio.xiangzhizun.bean;

import java.util.List;

/**
 * 轮播图列表的返回
 */
public class Advert {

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
	 * Unlike several sibling DataBean types it is not Serializable, so these entries cannot pass
	 * through Java serialization.
	 */
	public static class DataBean {
		private String img;

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}
	}
}
