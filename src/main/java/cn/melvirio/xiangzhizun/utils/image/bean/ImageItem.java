/*
 * Serializable record of one image: id, thumbnail and full paths, selection flag.
 */
package cn.melvirio.xiangzhizun.utils.image.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;

}
