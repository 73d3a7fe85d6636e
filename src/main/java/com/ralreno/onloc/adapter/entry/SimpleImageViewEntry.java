/*
 * Form row with a bold title and up to three images, fed either by a bitmap with an optional local
 * path or by a TaskFeedback holding up to three file paths. getView fills the first image from, in
 * order, the bitmap, the feedback's first path, valueResourceId, then a placeholder drawable. The
 * second and third images are only filled and shown for non-empty feedback paths. setPicSize must
 * come before getView; setPhotoOnClickListener and setTitle need getView first, since they use its
 * widgets.
 */
package com.ralreno.onloc.adapter.entry;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.common.util.ImageUtil;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.TaskFeedback;
import com.ralreno.onloc.widget.ScaleImageView;

public class SimpleImageViewEntry extends BaseSelfControlInfoEntry{
	private String title;
	private ScaleImageView valueIv;
	private ScaleImageView valueIv2;
	private ScaleImageView valueIv3;
	/**
	 * 0 means unset, so getView falls back to the placeholder drawable.
	 */
	private int valueResourceId;
	private TextView titleTv;
	/**
	 * A zero width or height keeps the layout's size in that dimension, and the size applies only
	 * to the first image.
	 */
	private int width;
	private int height;
	private String tagId;
	private Bitmap bitmap = null;
	private String path = null;
	private TaskFeedback taskFeedback;

	public SimpleImageViewEntry(String title, Bitmap bitmap,String tagId,String path,Context mContext){
		this.title = title;
		this.bitmap = bitmap;
		this.mContext = mContext;
		this.tagId = tagId;
		this.path = path;
	}
	

	public SimpleImageViewEntry(String title, String tagId,TaskFeedback taskFeedback,Context mContext){
		this.title = title;
		this.mContext = mContext;
		this.tagId = tagId;
		this.taskFeedback = taskFeedback;
	}
	
	@Override
	public View getView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.w_selfcontrol_info_iv, null);
		titleTv = (TextView)v.findViewById(R.id.sci_iv_title);
		valueIv = (ScaleImageView)v.findViewById(R.id.sci_iv_value);
		valueIv2 = (ScaleImageView)v.findViewById(R.id.sci_iv_value2);
		valueIv3 = (ScaleImageView)v.findViewById(R.id.sci_iv_value3);
		if(width != 0){
			valueIv.getLayoutParams().width = width;
		}
		if(height != 0){
			valueIv.getLayoutParams().height = height;
		}
		if(bitmap != null){
			valueIv.setImageBitmap(bitmap);
			// Without a path the bitmap is shown but no local path is recorded on the view.
			if(path != null){
				valueIv.setLocalPath(path);
			}
		}else if(taskFeedback != null && !StringUtil.isNull(taskFeedback.getPicaPath())){
			// 从本地文件加载bitmap
			Bitmap bm = ImageUtil.loadFromPath(taskFeedback.getPicaPath(),50);
			if(bm != null)
				valueIv.setImageBitmap(bm);
			// The path is recorded even when loading returned null, leaving a path without a
			// bitmap.
			valueIv.setLocalPath(taskFeedback.getPicaPath());
		} else if(valueResourceId != 0){
			valueIv.setImageResource(valueResourceId);
		} else {
			valueIv.setImageResource(R.drawable.w_common_no_photo);
		}
		
		if(taskFeedback != null && !StringUtil.isNull(taskFeedback.getPicaPath1())) {
			// Shown only for a non-empty second path; otherwise the layout's own visibility stays.
			valueIv2.setVisibility(View.VISIBLE);
			Bitmap bm = ImageUtil.loadFromPath(taskFeedback.getPicaPath1(),50);
			if(bm != null)
				valueIv2.setImageBitmap(bm);
			valueIv2.setLocalPath(taskFeedback.getPicaPath1());
		}
		if(taskFeedback != null && !StringUtil.isNull(taskFeedback.getPicaPath2())) {
			valueIv3.setVisibility(View.VISIBLE);
			Bitmap bm = ImageUtil.loadFromPath(taskFeedback.getPicaPath2(),50);
			if(bm != null)
				valueIv3.setImageBitmap(bm);
			valueIv3.setLocalPath(taskFeedback.getPicaPath2());
		}
		
		titleTv.setText(title);
		titleTv.getPaint().setFakeBoldText(true);//加粗
		return v;
	}
	
	public void setPhotoOnClickListener(View.OnClickListener onClickListener){
		valueIv.setClickable(true);
		valueIv.setOnClickListener(onClickListener);
	}
	
	

	public String getTitle() {
		return title;
	}
	

	public ImageView getValueIv() {
		return valueIv;
	}
	public int getValueResourceId() {
		return valueResourceId;
	}




	/**
	 * Updates a live image at once, but a later getView still prefers a set bitmap or feedback
	 * path over this id.
	 */
	public void setValueResourceId(int valueResourceId) {
		this.valueResourceId = valueResourceId;
		if(valueIv != null)
			valueIv.setImageResource(valueResourceId);
	}
	
	public void setPicSize(int width, int height){
		this.width = width;
		this.height = height;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Updates a live image at once; before getView it becomes getView's first choice.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		if(valueIv != null)
			valueIv.setImageBitmap(bitmap);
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


	/**
	 * Writes to titleTv without a null check, so getView must have run.
	 */
	public void setTitle(String title) {
		this.title = title;
		titleTv.setText(title);
	}





	/**
	 * Replaces the reference only; setBitmap, setValueResourceId and setPhotoOnClickListener then
	 * act on the given view.
	 */
	public void setValueIv(ScaleImageView valueIv) {
		this.valueIv = valueIv;
	}

	
}
