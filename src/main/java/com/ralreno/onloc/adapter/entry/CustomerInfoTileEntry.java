package com.ralreno.onloc.adapter.entry;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;

/**
 * 客户资料的抬头：头像、姓名和手机号（只读）。没有头像时显示默认头像。
 */
public class CustomerInfoTileEntry extends BaseSelfControlInfoEntry {
	private String name;
	private String phone;
	private Bitmap photo;
	private ImageView photoIv;
	private TextView nameTv;
	private TextView phoneTv;

	public CustomerInfoTileEntry(String name, String phone, Bitmap photo, Context mContext) {
		this.name = name;
		this.phone = phone;
		this.photo = photo;
		this.mContext = mContext;
	}

	@Override
	public View getView() {
		// The view is inflated with no parent, so every call builds a new row. The view fields
		// always point at the most recently built row.
		View v = LayoutInflater.from(mContext).inflate(R.layout.w_selfcontrol_info_title, null);
		photoIv = (ImageView) v.findViewById(R.id.sci_title_photo_iv);
		nameTv = (TextView) v.findViewById(R.id.sci_title_name_tv);
		phoneTv = (TextView) v.findViewById(R.id.sci_title_phone_tv);
		// A recycled bitmap can no longer be drawn. Both a null photo and a recycled one fall back
		// to the default customer icon.
		if (photo != null && !photo.isRecycled()) {
			photoIv.setImageBitmap(photo);
		} else {
			photoIv.setImageResource(R.drawable.w_default_customer_icon);
		}
		nameTv.setText(name);
		phoneTv.setText(phone);
		nameTv.getPaint().setFakeBoldText(true);// 加粗
		return v;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}
