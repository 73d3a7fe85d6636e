package com.ralreno.oncon.data;

/**
 * 推荐的企业成员（recommend表的一行，带成员姓名和手机号）
 */
public class RecommendData {
	public String enter_code;
	public String empid;
	/**
	 * The name and mobile come from the member's record, not from the recommend row itself.
	 */
	public String name;
	public String mobile;
}
