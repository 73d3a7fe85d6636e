package com.ralreno.onloc.net.http.entry;

/**
 * 客户资料上报时的一个键值对（属性编码与属性值）。
 */
public class KeyValue {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
