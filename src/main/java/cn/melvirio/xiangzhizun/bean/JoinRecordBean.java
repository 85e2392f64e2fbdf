/*
 * Wraps an int code, a message and a list of records, each with twenty-one private String fields
 * plus a public int type. The record's String fields match JoinNumberBean's record by name, but
 * here both the wrapper and the record type implement Serializable. Accessors pass values straight
 * through without checks or copies; unset Strings read null, while type and code read 0.
 */
package cn.melvirio.xiangzhizun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared serialVersionUID the runtime computes one from the class shape, so adding or
 * removing a field breaks reading of instances serialized before the change.
 */
public class JoinRecordBean implements Serializable {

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
	 * Keeps the caller's list reference; serializing the wrapper then writes that list, which must
	 * itself be serializable.
	 */
	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * Serializable by itself, so one record can go through Java serialization apart from its
	 * wrapper; its fields are Strings and an int, all serializable.
	 */
	public static class DataBean implements Serializable {

		private String Id;
		private String ProductId;
		private String PeriodNum;
		private String RemainTimes;
		private String WinNum;
		private String OpenTime;
		private String Title;
		private String ImageUrl;
		private String PersonalTimes;
		private String CategoryId;
		private String AddTime;
		private String JoinPersonalId;
		private String JoinTimes;
		private String JoinNums;
		private String ProductPeriodId;
		private String AllJoinTimes;
		private String PersonalName;
		private String ServerTime;
		private String WinPersonalId;
		private String WinStatus;
		private String WinRecordId;
		/**
		 * The only public field and the only non-String one: it has no accessors, is read and
		 * written directly, defaults to 0 and is serialized with the other fields.
		 */
		public int type;

		public String getId() {
			return Id;
		}

		public void setId(String Id) {
			this.Id = Id;
		}

		public String getProductPeriodId() {
			return ProductPeriodId;
		}

		public void setProductPeriodId(String ProductPeriodId) {
			this.ProductPeriodId = ProductPeriodId;
		}

		public String getJoinPersonalId() {
			return JoinPersonalId;
		}

		public void setJoinPersonalId(String JoinPersonalId) {
			this.JoinPersonalId = JoinPersonalId;
		}

		public String getJoinTimes() {
			return JoinTimes;
		}

		public void setJoinTimes(String JoinTimes) {
			this.JoinTimes = JoinTimes;
		}

		public String getJoinNums() {
			return JoinNums;
		}

		public void setJoinNums(String JoinNums) {
			this.JoinNums = JoinNums;
		}

		public String getAddTime() {
			return AddTime;
		}

		public void setAddTime(String AddTime) {
			this.AddTime = AddTime;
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

		public String getPersonalName() {
			return PersonalName;
		}

		public void setPersonalName(String PersonalName) {
			this.PersonalName = PersonalName;
		}

		public String getAllJoinTimes() {
			return AllJoinTimes;
		}

		public void setAllJoinTimes(String AllJoinTimes) {
			this.AllJoinTimes = AllJoinTimes;
		}

		public String getWinPersonalId() {
			return WinPersonalId;
		}

		public void setWinPersonalId(String WinPersonalId) {
			this.WinPersonalId = WinPersonalId;
		}

		public String getWinStatus() {
			return WinStatus;
		}

		/**
		 * Status is stored as text exactly as given; no set of accepted values is checked here.
		 */
		public void setWinStatus(String WinStatus) {
			this.WinStatus = WinStatus;
		}

		public String getWinRecordId() {
			return WinRecordId;
		}

		public void setWinRecordId(String WinRecordId) {
			this.WinRecordId = WinRecordId;
		}

		public String getServerTime() {
			return ServerTime;
		}

		public void setServerTime(String ServerTime) {
			this.ServerTime = ServerTime;
		}
	}
}
