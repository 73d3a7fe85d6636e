package com.ralreno.oncon.data;

/**
 * 关注的企业成员（attention表的一行，带成员姓名和手机号）
 */
public class AttentionData {
	public String enter_code;
	public String empid;
	/**
	 * The name and mobile come from the member's record, not from the attention row itself.
	 */
	public String name;
	public String mobile;
}
