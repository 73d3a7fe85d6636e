package unnamed;

/**
 * 关注的人（attention_person表的一行）
 */
public class AttentionPerson {
	/**
	 * Every field, isFocused included, is a plain string as stored; none is parsed here.
	 */
	public String account;
	public String attentionAccount;
	public String nickname;
	public String source;
	public String avatar;
	public String companyInfo;
	public String personalTag;
	public String mobile;
	public String email;
	public String zonelist;
	public String imgUrl;
	public String html5Url;
	public String softKey;
	public String memoname;
	public String isFocused;
	public String enterid;
	public String groupid;
	public String empid;
}
