/*
 * Serializable holder for one image folder: its name, picture count and ImageItem list.
 */
package cn.melvirio.xiangzhizun.utils.image.bean;

import java.io.Serializable;
import java.util.List;

public class ImageBucket implements Serializable {

	public int count = 0; // 文件夹中的图片数量
	public String bucketName; // 文件夹的名字
	public List<ImageItem> imageList; // 文件夹下的所有图片

}
