package com.ralreno.oncon.data;

/**
 * 推荐应用（apps_recommend表的一行）
 */
public class AppsRecommendData {
	public String recommend_id;
	public String name;
	public String logourl;
	public String remark;
	public String webpageurl;
	/**
	 * Held as text, as the table row gives it.
	 */
	public String upd_time;
}
