/*
 * Plain holder for the five strings ShareUtils.shareToQQ copies into the QQ share Bundle: title,
 * summary, target URL, image URL and app name. They are set either through the full constructor or
 * one setter at a time. None are checked, so any left unset stay null and are passed on as null.
 */
package cn.melvirio.xiangzhizun.utils.share;

public class ShareQQ {
	private String titleQQ;
	private String summaryQQ;
	private String targetUrlQQ;
	private String imageUrlQQ;
	private String appNameQQ;

	public String getTitleQQ() {
		return titleQQ;
	}

	public void setTitleQQ(String titleQQ) {
		this.titleQQ = titleQQ;
	}

	public String getSummaryQQ() {
		return summaryQQ;
	}

	public void setSummaryQQ(String summaryQQ) {
		this.summaryQQ = summaryQQ;
	}

	public String getTargetUrlQQ() {
		return targetUrlQQ;
	}

	public void setTargetUrlQQ(String targetUrlQQ) {
		this.targetUrlQQ = targetUrlQQ;
	}

	public String getImageUrlQQ() {
		return imageUrlQQ;
	}

	public void setImageUrlQQ(String imageUrlQQ) {
		this.imageUrlQQ = imageUrlQQ;
	}

	public String getAppNameQQ() {
		return appNameQQ;
	}

	public void setAppNameQQ(String appNameQQ) {
		this.appNameQQ = appNameQQ;
	}

	public ShareQQ() {

	}

	public ShareQQ(String titleQQ, String summaryQQ, String targetUrlQQ,
			String imageUrlQQ, String appNameQQ) {
		this.titleQQ = titleQQ;
		this.summaryQQ = summaryQQ;
		this.targetUrlQQ = targetUrlQQ;
		this.imageUrlQQ = imageUrlQQ;
		this.appNameQQ = appNameQQ;
	}
}
