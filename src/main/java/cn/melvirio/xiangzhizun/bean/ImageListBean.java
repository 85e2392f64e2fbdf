/*
 * Wraps a single image URL string; being Serializable, it can be passed whole as an Intent extra.
 */
package cn.melvirio.xiangzhizun.bean;

import java.io.Serializable;

/**
 * 商品详情中的一张图片
 */
public class ImageListBean implements Serializable {

	private String img_url;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
