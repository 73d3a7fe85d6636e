package com.ralreno.oncon.data;

import java.io.Serializable;

/**
 * 应用中心广告（app_ad表的一行）: the picture's url, the page it opens (messageurl), update time.
 */
public class AppAdData implements Serializable {
	/**
	 * Kept at 1 so stored copies still deserialize; changing it breaks them.
	 */
	private static final long serialVersionUID = 1L;

	public String appad_id;
	public String url;
	public String messageurl;
	public String upd_time;
}
