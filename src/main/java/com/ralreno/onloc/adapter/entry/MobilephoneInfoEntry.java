package com.ralreno.onloc.adapter.entry;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;

/**
 * 客户资料中的手机号码行：标题、号码、拨号按钮和发短信按钮。
 */
public class MobilephoneInfoEntry extends TelephoneInfoEntry {
	private ImageView smsIv;

	public MobilephoneInfoEntry(String name, String value, Context mContext) {
		super(name, value, mContext);
	}

	@Override
	public View getView() {
		// This fills the parent's protected fields from the mobile layout, so getName, getValue
		// and start from TelephoneInfoEntry work unchanged.
		View v = LayoutInflater.from(mContext).inflate(R.layout.w_selfcontrol_info_mobile, null);
		titleTv = (TextView) v.findViewById(R.id.sci_mobile_title);
		valueTv = (TextView) v.findViewById(R.id.sci_mobile_value);
		callIv = (ImageView) v.findViewById(R.id.sci_mobile_call_iv);
		smsIv = (ImageView) v.findViewById(R.id.sci_mobile_sms_iv);
		titleTv.setText(name);
		valueTv.setText(value);
		// Both buttons are hidden for a null or empty number, so neither click handler below sees
		// a null value.
		int vis = TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE;
		callIv.setVisibility(vis);
		smsIv.setVisibility(vis);
		callIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value.trim())));
			}
		});
		smsIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Goes through the parent's start, so a device with no SMS app does nothing
				// instead of crashing.
				start(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + value.trim())));
			}
		});
		titleTv.getPaint().setFakeBoldText(true);// 加粗
		return v;
	}
}
