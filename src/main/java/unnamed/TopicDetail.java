package unnamed;

/**
 * 动态内容
 */
public class TopicDetail {

	public String groupId;// 分组ID
	public String typeId;// 动态所属分类
	/**
	 * The values are strings because they are sent as-is in the put_up_topic JSON.
	 */
	public String isFrom = "0";// 来源
	public String topicTitle;// 标题
	public String topicContent;// 内容
	public String templateId = "0";// 模板
	public String viewRight = "1";// 是否公开，默认公开 1公开 0非公开
	public String replyRight = "1";// 是否允许评论，默认允许 1允许,0不允许
	public String haveAttach = "0";// 是否包含附件
	public String reqSource = "2";// 请求来源
	public String isValid = "1";// 是否有效
}
