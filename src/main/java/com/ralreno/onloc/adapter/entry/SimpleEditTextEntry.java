package com.ralreno.onloc.adapter.entry;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.oncon.R;

/**
 * 可编辑的一行：标题和输入框。type 为字段类型（客户模板的 fieldTypeId）："1" 多行文本，"2" 数字，
 * "3" 手机号，"4" 电话，"5" 邮箱，其他为单行文本；length 大于 0 时限制输入长度。tagId 为属性编码。
 * 输入的内容随时写回 value，列表重建行时不丢失。
 */
public class SimpleEditTextEntry extends BaseSelfControlInfoEntry {
	private String name;
	private String value;
	private String tagId;
	private String type;
	private Integer length;
	private TextView titleTv;
	private EditText valueEt;

	public SimpleEditTextEntry(String name, String value, String tagId, Context mContext, String type,
			Integer length) {
		this.name = name;
		this.value = value;
		this.tagId = tagId;
		this.mContext = mContext;
		this.type = type;
		this.length = length;
	}

	@Override
	public View getView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.w_selfcontrol_info_et, null);
		titleTv = (TextView) v.findViewById(R.id.sci_et_title);
		valueEt = (EditText) v.findViewById(R.id.sci_et_value);
		titleTv.setText(name);
		// type is compared as a string. A null or unknown type falls through to plain single-line
		// text.
		if ("1".equals(type)) {
			valueEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			valueEt.setSingleLine(false);
			valueEt.setMinLines(3);
		} else if ("2".equals(type)) {
			valueEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		} else if ("3".equals(type) || "4".equals(type)) {
			valueEt.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if ("5".equals(type)) {
			valueEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else {
			valueEt.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		// A null, zero or negative length adds no length filter.
		if (length != null && length > 0) {
			valueEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
		}
		// The text is set before the watcher is added, so this initial fill does not go through
		// afterTextChanged.
		valueEt.setText(value);
		if (name != null) {
			// Spaces in the title are removed for the hint, e.g. "Phone  No" becomes "PhoneNo".
			valueEt.setHint(name.replace(" ", ""));
		}
		// value is updated on every edit, so getValue and a rebuilt row both see what the user
		// typed.
		valueEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				value = s.toString();
			}
		});
		titleTv.getPaint().setFakeBoldText(true);// 加粗
		return v;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/** 改值，已显示的输入框同时更新 */
	public void setValue(String value) {
		this.value = value;
		if (valueEt != null) {
			// setText fires the watcher, which writes the same text back into value.
			valueEt.setText(value);
		}
	}

	public String getTagId() {
		return tagId;
	}

	public String getType() {
		return type;
	}

	public Integer getLength() {
		return length;
	}

	public TextView getTitleTv() {
		return titleTv;
	}

	public EditText getValueEt() {
		return valueEt;
	}
}
