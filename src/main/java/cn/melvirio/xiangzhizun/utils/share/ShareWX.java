/*
 * Holds the fixed content of a WeChat share: link, title, description and the transaction prefix.
 * All values are set once in the constructor and read back unchanged through getters, with no
 * checks for null or empty values.
 */
package cn.melvirio.xiangzhizun.utils.share;

/**
 * 微信分享的内容：网页链接、标题、描述，transaction是请求标识的前缀
 */
public class ShareWX {
	private String shareUrl;
	private String title;
	private String description;
	private String transaction;

	public ShareWX(String shareUrl, String title, String description, String transaction) {
		this.shareUrl = shareUrl;
		this.title = title;
		this.description = description;
		this.transaction = transaction;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getTransaction() {
		return transaction;
	}
}
