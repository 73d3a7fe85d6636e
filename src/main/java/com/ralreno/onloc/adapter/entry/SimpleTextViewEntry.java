package com.ralreno.onloc.adapter.entry;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;

/**
 * 只读的一行：标题和值。type 为 1 时值可多行显示，为 2 时行尾有定位按钮（由 setLocBtnOnClickListener
 * 设置点击动作），为 3 时值为邮箱，点击后打开写邮件。
 */
public class SimpleTextViewEntry extends BaseSelfControlInfoEntry {
	public static final int TYPE_MULTILINE = 1;
	public static final int TYPE_LOCATION = 2;
	public static final int TYPE_EMAIL = 3;

	private String name;
	private String value;
	private int type;
	private TextView titleTv;
	private TextView valueTv;
	private ImageView locBtn;
	private View.OnClickListener locBtnOnClickListener;

	public SimpleTextViewEntry(String name, String value, Context mContext) {
		// Type 0 matches none of the constants: the value is single-line, there is no location
		// button and no mail click.
		this(name, value, mContext, 0);
	}

	public SimpleTextViewEntry(String name, String value, Context mContext, int type) {
		this.name = name;
		this.value = value;
		this.mContext = mContext;
		this.type = type;
	}

	@Override
	public View getView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.w_selfcontrol_info_tv, null);
		titleTv = (TextView) v.findViewById(R.id.sci_tv_title);
		valueTv = (TextView) v.findViewById(R.id.sci_tv_value);
		locBtn = (ImageView) v.findViewById(R.id.sci_tv_loc_iv);
		titleTv.setText(name);
		valueTv.setText(value);
		// Only TYPE_MULTILINE allows wrapping. Every other type shows one line.
		valueTv.setSingleLine(type != TYPE_MULTILINE);
		if (type == TYPE_LOCATION) {
			locBtn.setVisibility(View.VISIBLE);
			// The listener may still be null here. setLocBtnOnClickListener attaches it later
			// through locBtn.
			locBtn.setOnClickListener(locBtnOnClickListener);
		} else {
			locBtn.setVisibility(View.GONE);
		}
		if (type == TYPE_EMAIL) {
			valueTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Reads the displayed text, which setValue keeps in step with value. Blank
					// text does nothing.
					String mail = valueTv.getText().toString().trim();
					if (mail.length() > 0) {
						Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mail));
						// NEW_TASK lets the mail screen start even when mContext is not an
						// Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							mContext.startActivity(intent);
						} catch (Exception e) {
							// 没有邮件程序时不处理
						}
					}
				}
			});
		}
		titleTv.getPaint().setFakeBoldText(true);// 加粗
		return v;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/** 改值，已显示的行同时更新 */
	public void setValue(String value) {
		this.value = value;
		if (valueTv != null) {
			valueTv.setText(value);
		}
	}

	public int getType() {
		return type;
	}

	public TextView getTitleTv() {
		return titleTv;
	}

	public TextView getValueTv() {
		return valueTv;
	}

	/** 定位按钮（type 为 2）的点击动作 */
	public void setLocBtnOnClickListener(View.OnClickListener listener) {
		this.locBtnOnClickListener = listener;
		if (locBtn != null) {
			locBtn.setOnClickListener(listener);
		}
	}
}
