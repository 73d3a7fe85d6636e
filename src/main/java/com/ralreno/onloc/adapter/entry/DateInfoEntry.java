/*
 * Form row with a bold title, an editable date field and an icon that opens a date picker through
 * one DateClickListener made per entry. That listener reaches back to valueEt, which
 * DateSetListener overwrites with the picked date. The picker never updates value, so getValue
 * keeps returning the constructor or setValue value, and the edited text must be read through
 * getValueEt.
 */
package com.ralreno.onloc.adapter.entry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;

public class DateInfoEntry extends BaseSelfControlInfoEntry{
	private String name;
	/**
	 * Package-private so DateSetListener can write into it; null until getView runs, and replaced
	 * on each getView, so only the latest view receives picked dates.
	 */
	EditText valueEt;
	private String value;
	private String tagId;
	private TextView titleTv;
	private ImageView callIv;
	private View.OnClickListener mOnClickListener = new DateClickListener(this);
	public DateInfoEntry(String name, String value,String tagId,Context mContext){
		this.name = name;
		this.value = value;
		this.tagId = tagId;
		this.mContext = mContext;
	}
	@Override
	public View getView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.w_selfcontrol_info_date, null);
		titleTv = (TextView)v.findViewById(R.id.sci_date_title);
		valueEt = (EditText)v.findViewById(R.id.sci_date_value);
		callIv = (ImageView)v.findViewById(R.id.sci_date_change_iv);
		titleTv.setText(name);
		valueEt.setText(value);
		callIv.setOnClickListener(mOnClickListener);
		// The hint is the name with spaces removed, e.g. "Due Date" becomes "DueDate".
		valueEt.setHint(name.replace(" ", ""));
		titleTv.getPaint().setFakeBoldText(true);//加粗
		return v;
	}
	

	
	public String getName() {
		return name;
	}
	public String getValue() {
		return value;
	}
	public EditText getValueEt() {
		return valueEt;
	}
	public String getTagId() {
		return tagId;
	}
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
	
	public void setValue(String value) {
        this.value = value;
    }



    
}
