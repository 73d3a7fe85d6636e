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
 * 客户资料中的电话号码行：标题、号码和拨号按钮（打开拨号界面）。
 */
public class TelephoneInfoEntry extends BaseSelfControlInfoEntry {
	/**
	 * Protected so that MobilephoneInfoEntry can fill the same fields from its own layout.
	 */
	protected String name;
	protected String value;
	protected TextView titleTv;
	protected TextView valueTv;
	protected ImageView callIv;

	public TelephoneInfoEntry(String name, String value, Context mContext) {
		this.name = name;
		this.value = value;
		this.mContext = mContext;
	}

	@Override
	public View getView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.w_selfcontrol_info_tel, null);
		titleTv = (TextView) v.findViewById(R.id.sci_tel_title);
		valueTv = (TextView) v.findViewById(R.id.sci_tel_value);
		callIv = (ImageView) v.findViewById(R.id.sci_tel_call_iv);
		titleTv.setText(name);
		valueTv.setText(value);
		// The dial button is hidden for a null or empty number, so value.trim() in the handler is
		// never reached with null.
		callIv.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
		callIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value.trim())));
			}
		});
		titleTv.getPaint().setFakeBoldText(true);// 加粗
		return v;
	}

	/**
	 * Shared launcher, also used by MobilephoneInfoEntry. NEW_TASK allows starting from a
	 * non-Activity context. If no app handles the intent, the exception is swallowed.
	 */
	void start(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			// 没有能处理的程序时不处理
		}
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
