/*
 * List-style row with an icon, bold title, info text and right-hand text, built once and cached.
 * The first getView inflates and binds the row from the stored fields; later calls return the same
 * row, so setters called afterwards, such as setBitmap or setIconResId, do not change what is
 * shown. setOnClickListener needs getView first, since row is null until then. tagId and tagNumber
 * are only stored and returned.
 */
package com.ralreno.onloc.adapter.entry;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;

public class SimpleListViewItemEntry extends BaseSelfControlInfoEntry{
	private Integer iconResId;
	private String title;
	private String info;
	private String rightText;
	private TextView titleTv;
	private TextView rightTv;
	private TextView infoTv;
	private ImageView iconIv;
	
	private Bitmap bitmap;
	private int tagId;
	
	/**
	 * Null until the first getView; once set, later getView calls skip rebuilding and return it
	 * unchanged.
	 */
	private View row;
	
	private String  tagNumber;

	@Override
	public View getView() {
		if( row == null){
			row = LayoutInflater.from(mContext).inflate(R.layout.w_selfcontrol_info_li, null);
			titleTv = (TextView)row.findViewById(R.id.sci_li_title_tv);
			rightTv = (TextView)row.findViewById(R.id.sci_li_right_tv);
			infoTv = (TextView)row.findViewById(R.id.sci_li_info_tv);
			iconIv = (ImageView) row.findViewById(R.id.sci_li_icon_iv);
			titleTv.setText(title);
			infoTv.setText(info);
			rightTv.setText(rightText);
			// With no bitmap the icon comes from iconResId, which is unboxed here, so it must be
			// non-null in that case.
			if(bitmap == null){
				iconIv.setImageResource(iconResId);
			}else{
				iconIv.setImageBitmap(bitmap);
			}
			
			titleTv.getPaint().setFakeBoldText(true);//加粗
		}
		
		return row;
	}
	public SimpleListViewItemEntry(Integer iconResId, String title,String info, String rightText,Context mContext){
		this.iconResId = iconResId;
		this.title = title;
		this.info = info;
		this.rightText = rightText;
		this.mContext = mContext;
	}
	
	public void setOnClickListener(View.OnClickListener l){
		row.setOnClickListener(l);
	}

	public Integer getIconResId() {
		return iconResId;
	}
	
	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}

	public String getRightText() {
		return rightText;
	}

	public ImageView getIconIv() {
		return iconIv;
	}

	public void setIconIv(ImageView iconIv) {
		this.iconIv = iconIv;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public String getTagNumber() {
		return tagNumber;
	}

	public void setTagNumber(String tagNumber) {
		this.tagNumber = tagNumber;
	}

	public void setIconResId(Integer iconResId) {
		this.iconResId = iconResId;
	}


	


}
