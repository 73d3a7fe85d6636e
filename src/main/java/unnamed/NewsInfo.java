package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻消息：单条新闻，或一条头条加若干条文章（count 为文章数，0 表示单条）
 */
public class NewsInfo {
	private String type;
	private String id;
	private String name;
	/**
	 * Public and without accessors, unlike the other fields.
	 */
	public String title;
	private String brief;
	private String image;
	private String url;
	/**
	 * "0" marks a single news item. count is kept apart from articles, and setNewsList does not
	 * change it.
	 */
	private String count = "0";
	/**
	 * getArticles hands out this list itself, so changes made through it show up here.
	 */
	private List<NewsArticle> articles = new ArrayList<NewsArticle>();
	private String messageId;

	/** 发布新闻的公众号 */
	public String pubAccount;
	/** 公众号的显示名 */
	public String author;
	/** 消息时间 */
	public long time;

	public void setType(String type) {
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getImageUrl() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getArticleCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<NewsArticle> getArticles() {
		return articles;
	}

	/**
	 * Replaces the list reference and leaves count as it was.
	 */
	public void setNewsList(List<NewsArticle> articles) {
		this.articles = articles;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
}
