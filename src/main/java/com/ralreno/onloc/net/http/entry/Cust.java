package com.ralreno.onloc.net.http.entry;

/**
 * 按客户编码获取客户资料（customerInfoGetById）时请求列表中的一项。
 */
public class Cust {
	private String customerId;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
}
