/*
 * Form row with a bold title beside a CheckBox whose label is the stored value; the value is the
 * box's text, not its checked state. Whether the box is ticked can only be read through
 * getValueCheckbox, which is null until getView runs. The setters change stored fields only and do
 * not touch an already built view.
 */
package com.ralreno.onloc.adapter.entry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralreno.oncon.R;

public class SimpleCheckboxEntry extends BaseSelfControlInfoEntry{
	private String name;
	private CheckBox valueCheckbox;
	private String value;
	private String tagId;
	private TextView titleTv;
	public SimpleCheckboxEntry(String name, String value,String tagId,Context mContext){
		this.name = name;
		this.value = value;
		this.tagId = tagId;
		this.mContext = mContext;
	}
	@Override
	public View getView() {
		// Each call inflates a new view and rebinds titleTv and valueCheckbox, so the getters
		// return the widgets of the last view built.
		View v = LayoutInflater.from(mContext).inflate(R.layout.w_selfcontrol_info_checkbox, null);
		titleTv = (TextView)v.findViewById(R.id.sci_checkbox_title);
		valueCheckbox = (CheckBox)v.findViewById(R.id.sci_checkbox_value);
		titleTv.setText(name);
		valueCheckbox.setText(value);
		titleTv.getPaint().setFakeBoldText(true);//加粗
		return v;
	}

	
	public String getName() {
		return name;
	}
	public String getTagId() {
		return tagId;
	}
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
	public TextView getTitleTv() {
		return titleTv;
	}
	public void setTitleTv(TextView titleTv) {
		this.titleTv = titleTv;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public CheckBox getValueCheckbox() {
		return valueCheckbox;
	}
	public void setValueCheckbox(CheckBox valueCheckbox) {
		this.valueCheckbox = valueCheckbox;
	}
}
