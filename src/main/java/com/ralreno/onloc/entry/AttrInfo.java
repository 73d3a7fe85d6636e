package com.ralreno.onloc.entry;

/**
 * 客户的一个扩展属性：_id 为属性编码（ATTR_CD），value 为属性值；name、valueType、valueLength 来自客户模板的
 * 属性规格。
 */
public class AttrInfo {
	/**
	 * _id and value are also public, so direct writes skip the setters.
	 */
	public String _id;
	public String value;
	private String name;
	private String valueType;
	/**
	 * An int, so it reads 0 until a spec sets it.
	 */
	private int valueLength;

	public AttrInfo() {
	}

	public AttrInfo(String _id, String value) {
		this._id = _id;
		this.value = value;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValueType() {
		return valueType;
	}

	public void setValueType(String valueType) {
		this.valueType = valueType;
	}

	public int getValueLength() {
		return valueLength;
	}

	public void setValueLength(int valueLength) {
		this.valueLength = valueLength;
	}
}
