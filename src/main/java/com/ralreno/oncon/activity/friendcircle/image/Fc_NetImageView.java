/*
 * Shows one image in a PhotoView with a progress indicator, backed by a local file path and a
 * network URL. setImageData only stores the path, the URL and an optional PhotoInfo. loadImage
 * posts message 1 at once when the file already exists and is non-empty; otherwise it creates the
 * parent folder and starts a FileTransfer download with a NetImageDownloadCallback. ImageHandler
 * decodes the file on message 1, replacing any earlier bitmap, and shows an error toast on message
 * 2. recycleBitmap frees the decoded bitmap.
 */
package com.ralreno.oncon.activity.friendcircle.image;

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
import com.ralreno.oncon.widget.photoview.PhotoView;

import java.io.File;

import unnamed.FileTransfer;
import unnamed.PhotoInfo;
import unnamed.NetImageDownloadCallback;
import unnamed.AppConstants;

public class Fc_NetImageView extends AbsoluteLayout {
	
	public String imagePath; // 本地存储路径
	public String imageUrl; // 网络地址
	public PhotoInfo imageInfo;
	
	public LinearLayout progressLayout;
	public PhotoView photoView;
	
	/**
	 * Handler() binds to the looper of the thread that builds this view, so the view must be
	 * created on the UI thread for the decode step to touch views safely.
	 */
	private ImageHandler imageHandler = new ImageHandler();
	
	private int screenWidth;
	private int screenHeight;
	
	private Bitmap bitmap = null;
	
	/**
	 * Exposes the private handler to other classes so they can post messages 1 or 2 to it.
	 */
	public static ImageHandler getImageHandler(Fc_NetImageView fc_NetImageView) {
		return fc_NetImageView.imageHandler;
	}

	public Fc_NetImageView(Context context)  {
		super(context);
		initView();
	}

	public Fc_NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	public Fc_NetImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.widget_net_image, this);
		photoView = (PhotoView) this.findViewById(R.id.image);
		progressLayout = (LinearLayout) this.findViewById(R.id.progress);

        // The context is cast to Activity, so this view can only be built with an Activity
        // context.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

	}

	public void setImageData(String path, String url){
		setImageData(path,url,null);
	}

	/**
	 * A null imageInfo keeps the previous value instead of clearing it.
	 */
	public void setImageData(String path, String url, PhotoInfo imageInfo) {
		this.imagePath = path;
		this.imageUrl = url;
		if(imageInfo!=null)
			this.imageInfo = imageInfo;
	}
	
	public void loadImage(){
		// Skips the work when there is no path, or when a live bitmap is already shown, so swiping
		// back to a loaded page does not decode it again.
		if(imagePath!=null && (bitmap==null || bitmap.isRecycled())){
			File file = new File(imagePath);
			// A zero-length file counts as missing and is downloaded again.
			if(file.exists() && file.length()>0){
				
				//本地存在文件时，不进行图片加载，直接获取本地文件显示
				imageHandler.sendEmptyMessage(1);
			}else if(imageUrl!=null){
				
				//本地不存在文件时，开启线程进行图片加载
				
				File path = file.getParentFile();
				// The download target folder must exist before FileTransfer writes imagePath.
				if(!path.exists())
					path.mkdirs();
				
				new FileTransfer().download(imageUrl, imagePath,new NetImageDownloadCallback(this));
			}
		}
	}
	
	public void recycleBitmap(){
		try{
			if ((bitmap != null) && (!bitmap.isRecycled())) {
				bitmap.recycle();
				System.gc();
			}
		}catch(Exception e){}
	}

	private void hideProgress() {

		try {
			progressLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}
	}

	
	public class ImageHandler extends Handler {
		private ImageHandler() {
		}

		@Override
		public void handleMessage(Message msg) {

			try {
				switch (msg.what) {
				case 1:
					// 加载本地图片
					if (photoView != null) {
						// The old bitmap is recycled before the new decode so two full images are
						// not held at once.
						if ((bitmap != null) && (!bitmap.isRecycled())) {
							bitmap.recycle();
							System.gc();
						}
						// decodeFile returns null for an unreadable file, which leaves the
						// PhotoView without an image.
						bitmap = BitmapFactory.decodeFile(imagePath);
						photoView.setImageBitmap(bitmap);
						hideProgress();
						photoView.invalidate();
					}
					break;
				case 2:
					((BaseActivity) getContext()).toastToMessage(R.string.im_imageshow_error);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Throwable  e) {
				e.printStackTrace();
			}
		}
	}

}
