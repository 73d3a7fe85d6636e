package unnamed;

/**
 * 多条新闻消息中的一篇文章
 */
public class NewsArticle {
	private String title;
	private String url;
	private String image;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Reads the field set by setImage: the article's image address.
	 */
	public String getImageUrl() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
