package com.ralreno.onloc.adapter.entry;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralreno.oncon.R;

/**
 * 新增、修改客户时的抬头：可点击更换的头像，可编辑的姓名和手机号。
 */
public class CustomerInfoTileOfAddEntry extends BaseSelfControlInfoEntry {
	private String name;
	private String phone;
	private Bitmap photo;
	private ImageView photoIv;
	private EditText nameEv;
	private EditText phoneEv;
	private View.OnClickListener photoOnClickListener;

	public CustomerInfoTileOfAddEntry(String name, String phone, Bitmap photo, Context mContext) {
		this.name = name;
		this.phone = phone;
		this.photo = photo;
		this.mContext = mContext;
	}

	@Override
	public View getView() {
		// 重建行时保留已输入的内容
		if (nameEv != null) {
			name = nameEv.getText().toString();
		}
		if (phoneEv != null) {
			phone = phoneEv.getText().toString();
		}
		// The text typed into the previous row must be read before this point, because the lookups
		// below replace nameEv and phoneEv.
		View v = LayoutInflater.from(mContext).inflate(R.layout.w_selfcontrol_info_title_add, null);
		photoIv = (ImageView) v.findViewById(R.id.sci_title_add_photo_iv);
		nameEv = (EditText) v.findViewById(R.id.sci_title_add_name_et);
		phoneEv = (EditText) v.findViewById(R.id.sci_title_add_phone_et);
		if (photo != null && !photo.isRecycled()) {
			photoIv.setImageBitmap(photo);
		} else {
			photoIv.setImageResource(R.drawable.w_default_customer_icon);
		}
		// The listener is null until setPhotoOnClickListener is called. The setter attaches it to
		// this view later.
		photoIv.setOnClickListener(photoOnClickListener);
		nameEv.setText(name);
		phoneEv.setText(phone);
		return v;
	}

	public ImageView getPhotoIv() {
		return photoIv;
	}

	public EditText getNameEv() {
		return nameEv;
	}

	public EditText getPhoneEv() {
		return phoneEv;
	}

	/** 点击头像的动作（选择或清除头像） */
	public void setPhotoOnClickListener(View.OnClickListener listener) {
		this.photoOnClickListener = listener;
		// Before the first getView there is no view yet. The listener is only stored and is
		// attached when the row is built.
		if (photoIv != null) {
			photoIv.setOnClickListener(listener);
		}
	}
}
