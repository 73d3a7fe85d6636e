package com.ralreno.oncon.data;

/**
 * 公众号分类（public_account_indicator表的一行）
 */
public class CategoryData {
	public String id;
	public String name;
	/**
	 * Held as text, as the table row gives it.
	 */
	public String updTime;
}
