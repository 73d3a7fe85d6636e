/*
 * Named group of ImageItem entries, with a count kept apart from the list.
 */
package unnamed;

import java.util.List;

/**
 *
 * 图片集 
 * 
 *
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;

	@Override
	public String toString() {
		// Needs imageList to be set, because it calls size().
		return "ImageBucket [count=" + count + ", bucketName=" + bucketName + ", imageList.size()=" + imageList.size() + "]";
	}
}
