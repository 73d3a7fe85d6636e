/*
 * Serializable record of one picture: its id, file path and added date as text, plus the selection
 * flag, two camera flags and the original-size choice, all printed by toString.
 */
package unnamed;

import java.io.Serializable;

/**
 * 
 * 一个图片实体类
 *
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String imagePath;
	public String dateAdded;
	public boolean isSelected = false;
	public boolean isCamera = false;
	public boolean fromCamera = false;
	public boolean originalSelected = false;//是否原图

	@Override
	public String toString() {
		return "ImageItem [imageId=" + imageId + ", imagePath=" + imagePath + ", isSelected=" + isSelected + ", isCamera=" + isCamera + ", date_added=" + dateAdded + ", fromCamera=" + fromCamera + ", original_isSelected="
				+ originalSelected +  "]";
	}

}
