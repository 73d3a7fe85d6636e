package com.ralreno.onloc.entry;

/**
 * 信息采集模板中的一项：id 为属性编码，key 为属性名称，value 为填写的值，infoModelId 为所属模板。
 */
public class ExtInfoCollect {
	private String id;
	/**
	 * key holds the display name and id holds the attribute code; look items up by id.
	 */
	private String key;
	private String value;
	private String infoModelId;
	private String number;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getInfoModelId() {
		return infoModelId;
	}

	public void setInfoModelId(String infoModelId) {
		this.infoModelId = infoModelId;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
