/*
 * Wraps an int code and a list of detail entries. Each entry holds text fields for title, prices,
 * counts, score, flags and content, plus an image_list of ImageListBean. Callers read get(0),
 * which throws on an empty list.
 */
package cn.melvirio.xiangzhizun.bean;

import java.util.List;

/**
 * 商品详情的返回：data只有一条
 */
public class GoodCont {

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

	public static class DataBean {

		private String id;
		private String title;
		private String subtitle;
		/**
		 * price and old_price are text, so working out a discount means parsing both; for example,
		 * 100.00 and 80.00 give 20.00 off.
		 */
		private String price;
		private String old_price;
		/**
		 * collnum is a count held as text.
		 */
		private String collnum;
		/**
		 * score is text; parse it before any numeric use.
		 */
		private String score;
		/**
		 * If the key is absent from the JSON the list stays null, so check it before iterating.
		 */
		private List<ImageListBean> image_list;
		/**
		 * is_buying is a text flag; compare it with equals against its exact value.
		 */
		private String is_buying;
		/**
		 * tcont and parameters are kept exactly as received, with no parsing here.
		 */
		private String tcont;
		private String parameters;
		/**
		 * img_src sits beside image_list as a separate image field; neither is derived from the
		 * other.
		 */
		private String img_src;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getOld_price() {
			return old_price;
		}

		public void setOld_price(String old_price) {
			this.old_price = old_price;
		}

		public String getCollnum() {
			return collnum;
		}

		public void setCollnum(String collnum) {
			this.collnum = collnum;
		}

		public String getScore() {
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public List<ImageListBean> getImage_list() {
			return image_list;
		}

		public void setImage_list(List<ImageListBean> image_list) {
			this.image_list = image_list;
		}

		public String getIs_buying() {
			return is_buying;
		}

		public void setIs_buying(String is_buying) {
			this.is_buying = is_buying;
		}

		public String getTcont() {
			return tcont;
		}

		public void setTcont(String tcont) {
			this.tcont = tcont;
		}

		public String getParameters() {
			return parameters;
		}

		public void setParameters(String parameters) {
			this.parameters = parameters;
		}

		public String getImg_src() {
			return img_src;
		}

		public void setImg_src(String img_src) {
			this.img_src = img_src;
		}
	}
}
