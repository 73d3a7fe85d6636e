/*
 * Shows an image file in a PhotoView, with a progress layout until the image is ready. setSource
 * sets the local path and the download URL. load then either downloads a missing or empty file to
 * that path, or posts message 1, on which ImageHandler decodes a downsampled bitmap, shows it and
 * hides the progress. recycleBitmap frees the bitmap so that the next load decodes again.
 */
package com.ralreno.oncon.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;
import com.ralreno.oncon.widget.photoview.PhotoView;

import java.io.File;

import unnamed.AppConstants;
import unnamed.DensityUtil;
import unnamed.ImageDownloadListener;

public class NetImageView extends AbsoluteLayout{
	private int screenWidth; 
	private int screenHeight;
	
	public PhotoView photoView;
	public LinearLayout progressView;
	public String imagePath;
	private String url;
	
	private Bitmap bitmap=null;
	private ImageHandler handler = new ImageHandler();
	
	/**
	 * Exposes the handler so that code holding the view can post 1 to decode and show the file, or
	 * 2 to show the image error toast.
	 */
	public static ImageHandler getHandler(NetImageView imageView) {
		return imageView.handler;
	}

	public NetImageView(Context context) {
		super(context);
		initView();
	}

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	public NetImageView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		initView();
	}
	
	/**
	 * The context must be an Activity, because the screen size is read through its window manager.
	 */
	private void initView(){
		LayoutInflater.from(getContext()).inflate(
				R.layout.widget_net_image, this); 
		photoView = (PhotoView) findViewById(R.id.image);
		progressView = (LinearLayout) findViewById(R.id.progress);
		
		DisplayMetrics dm = new DisplayMetrics();   
        ((Activity)this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;  
        screenHeight = dm.heightPixels;  
	}
	public void setSource(String filePath,String net_url){
		this.imagePath=filePath;
		url=net_url;
	}
	public void load(){
		if(bitmap==null || bitmap.isRecycled()){
			File file=new File(imagePath);
			// When the file is missing and url is null, nothing is posted, so the progress layout
			// stays up.
			if(!file.exists()||file.length()<=0){
				if(url!=null){
					File parent=file.getParentFile();
					if(!parent.exists()){
						parent.mkdirs();
					}
					FastdfsFactory.create(getContext(), FastdfsFactory.NetworkType.HTTP)
					.download(url, imagePath, new ImageDownloadListener(NetImageView.this));
				}
			}else{
				handler.sendEmptyMessage(1);
			}
		}
	}
	public void recycleBitmap(){
		try {
			if (bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
				System.gc();
			}
		} catch (Exception e) {
		}
	}
	public class ImageHandler extends Handler{
		private ImageHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:{
				if(photoView!=null){
					if(bitmap!=null && !bitmap.isRecycled()){
						bitmap.recycle();
						bitmap = null;
						System.gc();
					}
					try {
						BitmapFactory.Options op = new BitmapFactory.Options();
						op.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(imagePath, op);
						// The first decode only fills the bounds in op; the sample size computed
						// from those bounds is applied in the second, real decode.
						op.inSampleSize = DensityUtil.calculateSampleSize(op, -1, 1024*4096);
						op.inJustDecodeBounds = false;
						bitmap = BitmapFactory.decodeFile(imagePath,op);
					} catch (Throwable e) {
						bitmap = null;
						Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
					}
			        photoView.setImageBitmap(bitmap);
			        hideProgress();
			        photoView.invalidate();
				}
				break;
			}
			// The toast needs the context to be a BaseActivity.
			case 2:
				((BaseActivity)getContext()).toastToMessage(R.string.im_imageshow_error);
				break;
			}
			super.handleMessage(msg);
		}
	}
	private void hideProgress(){
		try {
			progressView.setVisibility(View.GONE);
		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}
	}

}
