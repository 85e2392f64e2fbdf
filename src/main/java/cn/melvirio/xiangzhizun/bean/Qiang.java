/*
 * Plain holder with no logic of its own: AtyUtils.getQiangState builds each instance, copying the
 * three time strings and setting state, hour, btnStr, msg and text together from one comparison,
 * so changing state alone afterwards leaves the texts out of step.
 */
package cn.melvirio.xiangzhizun.bean;

/**
 * 一场限时抢购：开始、结束和服务器时间，及由它们得出的状态（-1已结束，0抢购中，1即将开始）和显示的文字
 */
public class Qiang {

	private String bentime;
	private String endtime;
	private String systime;
	/**
	 * Defaults to 0 when an instance is built without getQiangState, the same value that marks a
	 * running sale.
	 */
	private int state;
	/** 开始的钟点，如"10:00" */
	private String hour;
	/** 按钮上的两行：钟点和状态 */
	private String btnStr;
	/** 本场的状态提示 */
	private String msg;
	/** 倒计时前的说明 */
	private String text;

	public String getBentime() {
		return bentime;
	}

	public void setBentime(String bentime) {
		this.bentime = bentime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getSystime() {
		return systime;
	}

	public void setSystime(String systime) {
		this.systime = systime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getBtnStr() {
		return btnStr;
	}

	public void setBtnStr(String btnStr) {
		this.btnStr = btnStr;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
