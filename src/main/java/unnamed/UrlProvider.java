/*
 * Supplies an image URL for a given target width and height.
 */
package unnamed;

/**
 * 空缩放型图片url对象
 */
public interface UrlProvider {
    String buildUrl(int width, int height);
}
