/*
 * Wraps an int code and a list of Serializable entries whose scalar fields are all Strings with
 * capitalised names, plus an image_list of ImageListBean. Entries are read by index, so when the
 * list has one entry, get(1) throws IndexOutOfBoundsException.
 */
package cn.melvirio.xiangzhizun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 夺宝商品某一期的详情；data[0]是这一期，已揭晓且有下一期时data[1]是正在进行的下一期
 */
public class DuoBaoProductDetailBean {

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
	 * The class is Serializable, but image_list holds ImageListBean, and whether that type is
	 * Serializable decides if an entry can be written whole.
	 */
	public static class DataBean implements Serializable {

		private String Id;
		private String PeriodNum;
		/**
		 * RemainTimes, PersonalTimes and AllJoinTimes are counts held as text; parse them before
		 * any arithmetic, such as adding the remaining and joined counts.
		 */
		private String RemainTimes;
		private String WinNum;
		/**
		 * OpenTime and ServerTime stay in the server's text form; to compare them, parse both into
		 * the same unit first.
		 */
		private String OpenTime;
		private String Title;
		private String ImageUrl;
		private String PersonalTimes;
		/**
		 * PersonalId, PersonalName and PersonalImage are three independent strings; a key missing
		 * from the JSON leaves only that field null.
		 */
		private String PersonalId;
		private String PersonalName;
		private String PersonalImage;
		private String AllJoinTimes;
		private String ServerTime;
		/**
		 * Typ is a String here, whereas Cate's typ is an int, so checks use equals.
		 */
		private String Typ;
		/**
		 * The only lower-case field; an absent key leaves it null, so check it before iterating.
		 */
		private List<ImageListBean> image_list;

		public String getId() {
			return Id;
		}

		public void setId(String Id) {
			this.Id = Id;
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

		public String getTyp() {
			return Typ;
		}

		public void setTyp(String Typ) {
			this.Typ = Typ;
		}

		public List<ImageListBean> getImage_list() {
			return image_list;
		}

		public void setImage_list(List<ImageListBean> image_list) {
			this.image_list = image_list;
		}
	}
}
