/*
 * Holds one share-order reply: an int code and a list of DataBean entries, each a post with id,
 * poster nickname and image, title, goods title, period number, description, images, add time and
 * like count.
 */
package cn.melvirio.xiangzhizun.bean;

import java.util.List;

/**
 * 晒单列表的返回；Images是逗号分隔的图片地址
 */
public class ShareOrderBean {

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
	 * Field names start with capitals, so the getters and setters pair with those names: getId
	 * returns Id, getImages returns Images, and so on.
	 */
	public static class DataBean {

		private String Id;
		private String PersonalNickName;
		private String PersonalImage;
		private String Title;
		private String ProductsTitle;
		private String ProductPeriodNum;
		private String Description;
		/**
		 * One string for all images; splitting it into separate addresses is left to the caller,
		 * and a null value must be checked first, since calling split on null throws.
		 */
		private String Images;
		private String AddTime;
		/**
		 * Kept as text, so raising or lowering the like count means parsing it to a number and
		 * writing it back through setPraiseNum.
		 */
		private String PraiseNum;

		public String getId() {
			return Id;
		}

		public void setId(String Id) {
			this.Id = Id;
		}

		public String getPersonalNickName() {
			return PersonalNickName;
		}

		public void setPersonalNickName(String PersonalNickName) {
			this.PersonalNickName = PersonalNickName;
		}

		public String getPersonalImage() {
			return PersonalImage;
		}

		public void setPersonalImage(String PersonalImage) {
			this.PersonalImage = PersonalImage;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String Title) {
			this.Title = Title;
		}

		public String getProductsTitle() {
			return ProductsTitle;
		}

		public void setProductsTitle(String ProductsTitle) {
			this.ProductsTitle = ProductsTitle;
		}

		public String getProductPeriodNum() {
			return ProductPeriodNum;
		}

		public void setProductPeriodNum(String ProductPeriodNum) {
			this.ProductPeriodNum = ProductPeriodNum;
		}

		public String getDescription() {
			return Description;
		}

		public void setDescription(String Description) {
			this.Description = Description;
		}

		public String getImages() {
			return Images;
		}

		public void setImages(String Images) {
			this.Images = Images;
		}

		public String getAddTime() {
			return AddTime;
		}

		public void setAddTime(String AddTime) {
			this.AddTime = AddTime;
		}

		public String getPraiseNum() {
			return PraiseNum;
		}

		public void setPraiseNum(String PraiseNum) {
			this.PraiseNum = PraiseNum;
		}
	}
}
