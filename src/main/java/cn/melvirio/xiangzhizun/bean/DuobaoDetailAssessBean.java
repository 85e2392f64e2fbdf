/*
 * Wraps an int code, a message and a list of records, each with eight private String properties
 * behind plain getters and setters. Nothing is checked or converted: unset values read null and
 * code reads 0. Neither the wrapper nor its record type is Serializable.
 */
package cn.melvirio.xiangzhizun.bean;

import java.util.List;

public class DuobaoDetailAssessBean {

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
	 * Stores the given list itself, not a copy, so changes made to it later remain visible through
	 * getData.
	 */
	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public static class DataBean {

		private String Id;
		private String ProductPeriodId;
		private String PersonalId;
		private String PersonalName;
		private String PersonalImage;
		/**
		 * Join counts are held as text like every other value here, so summing them needs parsing
		 * first.
		 */
		private String JoinTimes;
		private String JoinNums;
		private String AddTime;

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
	}
}
