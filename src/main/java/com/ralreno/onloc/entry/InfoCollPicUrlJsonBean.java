/*
 * Holds one picture URL, passing it through StringUtil.repNull when set.
 */
package com.ralreno.onloc.entry;

import com.ralreno.onloc.common.util.StringUtil;

public class InfoCollPicUrlJsonBean {
	/**图片地址*/
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = StringUtil.repNull(url);
	}
	
}
