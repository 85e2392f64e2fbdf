/*
 * Holds one friends-feed reply: an int code, a message and a list of DataBean posts. Each post
 * carries poster id, name and image, text and add time, plus three nested lists: images, the users
 * who clicked, and evaluations. Each list is stored and returned as the same reference, and any of
 * them stays null until set.
 */
package cn.melvirio.xiangzhizun.bean;

import java.util.List;

/**
 * 朋友圈列表的返回
 */
public class XiangYou {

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

	public static class DataBean {
		private String id;
		private String user_name;
		private String user_img;
		private String tcontent;
		private String add_time;
		/**
		 * This ImageListBean is the nested XiangYou.DataBean.ImageListBean with original_path, not
		 * the package-level bean with img_url that AtyUtils.initAdvert accepts, so feeding these
		 * to that pager first needs their paths copied into the other type.
		 */
		private List<ImageListBean> image_list;
		/**
		 * Each entry pairs a userid with a user_name; AtyUtils.setLineBreakTag takes a List of
		 * Strings, so the names have to be pulled out into their own list before they are shown
		 * there.
		 */
		private List<ClickListBean> click_list;
		private List<EvaluationListBean> evaluation_list;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public String getUser_img() {
			return user_img;
		}

		public void setUser_img(String user_img) {
			this.user_img = user_img;
		}

		public String getTcontent() {
			return tcontent;
		}

		public void setTcontent(String tcontent) {
			this.tcontent = tcontent;
		}

		public String getAdd_time() {
			return add_time;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public List<ImageListBean> getImage_list() {
			return image_list;
		}

		public void setImage_list(List<ImageListBean> image_list) {
			this.image_list = image_list;
		}

		public List<ClickListBean> getClick_list() {
			return click_list;
		}

		public void setClick_list(List<ClickListBean> click_list) {
			this.click_list = click_list;
		}

		public List<EvaluationListBean> getEvaluation_list() {
			return evaluation_list;
		}

		public void setEvaluation_list(List<EvaluationListBean> evaluation_list) {
			this.evaluation_list = evaluation_list;
		}

		/**
		 * Holds one image path; it is not Serializable, unlike the package-level ImageListBean.
		 */
		public static class ImageListBean {
			private String original_path;

			public String getOriginal_path() {
				return original_path;
			}

			public void setOriginal_path(String original_path) {
				this.original_path = original_path;
			}
		}

		public static class ClickListBean {
			private String userid;
			private String user_name;

			public String getUserid() {
				return userid;
			}

			public void setUserid(String userid) {
				this.userid = userid;
			}

			public String getUser_name() {
				return user_name;
			}

			public void setUser_name(String user_name) {
				this.user_name = user_name;
			}
		}

		/**
		 * One evaluation on the post: its own id, the writer's userid and user_name, original_name
		 * and the text in tcont, all plain Strings.
		 */
		public static class EvaluationListBean {
			private String id;
			private String userid;
			private String user_name;
			private String original_name;
			private String tcont;

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getUserid() {
				return userid;
			}

			public void setUserid(String userid) {
				this.userid = userid;
			}

			public String getUser_name() {
				return user_name;
			}

			public void setUser_name(String user_name) {
				this.user_name = user_name;
			}

			public String getOriginal_name() {
				return original_name;
			}

			public void setOriginal_name(String original_name) {
				this.original_name = original_name;
			}

			public String getTcont() {
				return tcont;
			}

			public void setTcont(String tcont) {
				this.tcont = tcont;
			}
		}
	}
}
