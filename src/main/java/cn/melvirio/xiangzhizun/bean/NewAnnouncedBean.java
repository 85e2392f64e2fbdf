/*
 * Wraps an int code, a message and a list of records, each with eighteen private String properties
 * behind plain getters and setters. Both levels implement Serializable, so an instance can be
 * written with Java serialization provided the list stored in data is serializable too. Accessors
 * neither check nor copy values; unset Strings and the list read null, and code reads 0.
 */
package cn.melvirio.xiangzhizun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no serialVersionUID declared, the runtime derives one from the class structure, so changing
 * its fields makes older serialized instances unreadable.
 */
public class NewAnnouncedBean implements Serializable{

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

	/**
	 * Stores the list reference as given; edits to that list after this call show through getData.
	 */
	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * Same field set as AnnounceAgoBean.DataBean; Serializable like DuobaoProductBean.DataBean.
	 */
	public static class DataBean implements Serializable {

		/**
		 * Capitalized names like Id and PeriodNum are the field names any reflective reader sees;
		 * accessors follow the standard getX/setX spelling.
		 */
		private String Id;
		private String ProductId;
		private String PeriodNum;
		/**
		 * Counts such as RemainTimes, AllJoinNums and AllJoinTimes are held as text. For example,
		 * Integer.parseInt("5") gives 5, while a null or empty value throws NumberFormatException.
		 */
		private String RemainTimes;
		private String WinNum;
		private String OpenTime;
		private String Title;
		private String ImageUrl;
		private String PersonalTimes;
		private String CategoryId;
		private String AddTime;
		private String PersonalId;
		private String PersonalName;
		private String PersonalImage;
		private String AllJoinNums;
		private String AllJoinTimes;
		private String ServerTime;
		private String Typ;

		public String getTyp() {
			return Typ;
		}

		public void setTyp(String typ) {
			// typ and Typ differ only in case, so this assignment writes the field. A parameter
			// spelled Typ would shadow it, and the line would assign the parameter to itself.
			Typ = typ;
		}

		public String getId() {
			return Id;
		}

		public void setId(String Id) {
			this.Id = Id;
		}

		public String getProductId() {
			return ProductId;
		}

		public void setProductId(String ProductId) {
			this.ProductId = ProductId;
		}

		public String getPeriodNum() {
			return PeriodNum;
		}

		public void setPeriodNum(String PeriodNum) {
			this.PeriodNum = PeriodNum;
		}

		public String getRemainTimes() {
			return RemainTimes;
		}

		public void setRemainTimes(String RemainTimes) {
			this.RemainTimes = RemainTimes;
		}

		public String getWinNum() {
			return WinNum;
		}

		public void setWinNum(String WinNum) {
			this.WinNum = WinNum;
		}

		public String getOpenTime() {
			return OpenTime;
		}

		public void setOpenTime(String OpenTime) {
			this.OpenTime = OpenTime;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String Title) {
			this.Title = Title;
		}

		public String getImageUrl() {
			return ImageUrl;
		}

		public void setImageUrl(String ImageUrl) {
			this.ImageUrl = ImageUrl;
		}

		public String getPersonalTimes() {
			return PersonalTimes;
		}

		public void setPersonalTimes(String PersonalTimes) {
			this.PersonalTimes = PersonalTimes;
		}

		public String getCategoryId() {
			return CategoryId;
		}

		public void setCategoryId(String CategoryId) {
			this.CategoryId = CategoryId;
		}

		public String getAddTime() {
			return AddTime;
		}

		public void setAddTime(String AddTime) {
			this.AddTime = AddTime;
		}

		public String getPersonalId() {
			return PersonalId;
		}

		public void setPersonalId(String PersonalId) {
			this.PersonalId = PersonalId;
		}

		public String getPersonalName() {
			return PersonalName;
		}

		public void setPersonalName(String PersonalName) {
			this.PersonalName = PersonalName;
		}

		public String getPersonalImage() {
			return PersonalImage;
		}

		public void setPersonalImage(String PersonalImage) {
			this.PersonalImage = PersonalImage;
		}

		public String getAllJoinNums() {
			return AllJoinNums;
		}

		public void setAllJoinNums(String AllJoinNums) {
			this.AllJoinNums = AllJoinNums;
		}

		public String getAllJoinTimes() {
			return AllJoinTimes;
		}

		public void setAllJoinTimes(String AllJoinTimes) {
			this.AllJoinTimes = AllJoinTimes;
		}

		public String getServerTime() {
			return ServerTime;
		}

		public void setServerTime(String ServerTime) {
			this.ServerTime = ServerTime;
		}
	}
}
