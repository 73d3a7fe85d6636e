/*
 * Describes one custom customer attribute: its code, display name, value type, length, nullability
 * and display order.
 */
package com.ralreno.onloc.entry;

import com.ralreno.onloc.common.util.StringUtil;

/**
 *  客户属性
 */

public class AttrSpec {
	
	private String attr_cd;                  //! 属性编码
	private String attr_name;                //! 属性中文名称
	private String attr_value_type;          //! 属性值类型 1==字符型  2==数字型  3==多选型  4==单选型(区别是显示的方式）
	/**
	 * attr_length and order_no are ints, so they read as 0 until their setters run.
	 */
	private int attr_length;          //! 属性值长度
	private String is_nullable;           //! 是否非空  0==非空  1==可空
	private int order_no;             //! 画面中属性的顺序（前台显示顺序）   
	
	public String getAttr_cd() {
		return StringUtil.repNull(attr_cd);
	}
	public void setAttr_cd(String attr_cd) {
		this.attr_cd = attr_cd;
	}
	public String getAttr_name() {
		return StringUtil.repNull(attr_name);
	}
	public void setAttr_name(String attr_name) {
		this.attr_name = attr_name;
	}
	public String getAttr_value_type() {
		return StringUtil.repNull(attr_value_type);
	}
	public void setAttr_value_type(String attr_value_type) {
		this.attr_value_type = attr_value_type;
	}
	public int getAttr_length() {
		return attr_length;
	}
	public void setAttr_length(int attr_length) {
		this.attr_length = attr_length;
	}
	/**
	 * Unlike the other String getters this one skips StringUtil.repNull, so an unset is_nullable
	 * reads back as null; per the field note, "0" means required and "1" optional.
	 */
	public String getIs_nullable() {
		return is_nullable;
	}
	public void setIs_nullable(String is_nullable) {
		this.is_nullable = is_nullable;
	}
	public int getOrder_no() {
		return order_no;
	}
	public void setOrder_no(int order_no) {
		this.order_no = order_no;
	}
	
}
