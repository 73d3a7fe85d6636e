/*
 * Turns the results of taking, picking and cropping a photo into bitmaps for the current screen,
 * and uploads a cropped avatar. One shared instance is kept; getInstance swaps in the caller's
 * Context and a fresh ContactManager on every call, so the context must be the BaseActivity that
 * started the request. handleResult dispatches on the request code: 1001 reads the camera file,
 * 1002 resolves the picked image's path, and 2002 decodes the crop result through decodeImage into
 * croppedBitmap and uploads it. Both file paths end in DensityUtil.decodeScaledBitmap and
 * CameraFileUtils.applyPickedBitmap.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.InputStream;

import com.ralreno.core.util.corpimage.CropImage;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

public class ImagePathResolver {
	
	private static ImagePathResolver instance = null;
	private Context context;
	
	private Bitmap croppedBitmap;
	private BaseAppHelper imageLoader;
	public static Bitmap defaultBitmap;
	
	private ImagePathResolver(Context c) {
		this.context = c;
	}
	
	public static ImagePathResolver getInstance(Context c) {
		if (instance == null) {
			instance = new ImagePathResolver(c);
			instance.imageLoader = new ContactManager(c);
		} else {
			instance.context = c;
			instance.imageLoader = new ContactManager(c);
		}
		return instance;
	}
	
	/**
	 * Recycling frees the caller's bitmap, but setting the parameter to null only clears the local
	 * copy, so the caller still holds the recycled reference. Errors, including a failed
	 * BaseActivity cast, are logged and dropped.
	 */
	public void handleResult(int requestCode,Bitmap bitmap,Intent data,ImageView photo) {
		if (data != null) {
			switch (requestCode) {
				case 1001:
					try {
						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
							bitmap = null;
						}
						String capturePath = CameraFileUtils.getPhotoPath();
						
						bitmap = DensityUtil.decodeScaledBitmap(capturePath, true);	
						CameraFileUtils.applyPickedBitmap((BaseActivity)context, bitmap);
						CameraFileUtils.photoPath = null;
					} catch (Exception e) {
						Log.e(AppConstants.text25,e.getMessage(), e);
					}
					break;
				case 1002:
					try {
						String imagePath = "";
						// From KitKat on, the picked content Uri is resolved by
						// DensityUtil.getPathFromUri. Older systems go through getImagePath, and
						// only that branch recycles the incoming bitmap.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							Uri uri = data.getData();  
							imagePath = DensityUtil.getPathFromUri((BaseActivity)context, uri);
						} else {
							if (bitmap != null && !bitmap.isRecycled()) {
								bitmap.recycle();
								bitmap = null;
							}
							imagePath = getImagePath(data);
						}
						
						bitmap = DensityUtil.decodeScaledBitmap(imagePath, true);	
						CameraFileUtils.applyPickedBitmap((BaseActivity)context, bitmap);
					} catch (Exception e) {
						Log.e(AppConstants.text25,e.getMessage(), e);
					}
					break;
				case 2002:
					try {
						decodeImage(bitmap,data,photo);
						((ContactManager)imageLoader).uploadAvatar(croppedBitmap);
					} catch (Exception e) {
						Log.e(AppConstants.text25,e.getMessage(), e);
					}
					break;
				default:
					break;
			}
		} else {
			// With no Intent data, only 1001 and 2002 go on, and they decode the file at
			// CameraHelper.getCapturePath. A crop flagged as cancelled returns early after the
			// flag is reset, so the next result starts clean.
			try {
				if ((requestCode != 1001 && requestCode != 2002) || CropImage.cancelled) {
					CropImage.cancelled = false;
					return;
				}
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					bitmap = null;
				}
				
				bitmap = DensityUtil.decodeScaledBitmap(CameraHelper.getCapturePath(), true);	
				CameraFileUtils.applyPickedBitmap((BaseActivity)context, bitmap);
			} catch (Exception e) {
				Log.e(AppConstants.text25,e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Replaces croppedBitmap, recycling the old one first, with the image decoded at full size
	 * from the Intent's Uri, or with the shared defaultBitmap when the Intent has no Uri. A read
	 * failure logs the error and shows a toast instead.
	 */
	public void decodeImage(Bitmap bitmap,Intent data,ImageView photo) {
		try {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			
			Uri uri = data.getData();
			if (uri == null) {
				bitmap =  defaultBitmap;
				
			} else {
				ContentResolver cr = context.getContentResolver();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				InputStream input = cr.openInputStream(uri);
				bitmap = BitmapFactory.decodeStream(input, null, options);
				
			}
			if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
				croppedBitmap.recycle();
				croppedBitmap = null;
			}
			
			croppedBitmap = bitmap;
			
			if (photo != null) {
				photo.setImageBitmap(croppedBitmap);
			}
		} catch (Exception e) {
			Log.e(AppConstants.text25,e.getMessage(), e);			
			Toast.makeText(context, 
					context.getResources().getString(R.string.read_photo_fail),
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 获取系统选择照片路径
	 */
	public String getImagePath(Intent data){
		String imagePath = "";
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Uri uri = data.getData();   
			imagePath = DensityUtil.getPathFromUri(context, uri);
		} else{  
			Uri uri = data.getData();
			if(uri.toString().startsWith("file:///")){//去掉 file:// 前缀
				imagePath = uri.toString().substring(7);
			}else if(uri.toString().startsWith("content://com.alensw.PicFolder")){//去掉 PicFolder 的 content URI 前缀
				// Drops a fixed 43 characters; any other Uri falls back to
				// ChatMessageUtils.getDisplayNameFromUri.
				imagePath = uri.toString().substring(43);
			}else{
				imagePath = ChatMessageUtils.getDisplayNameFromUri(uri);
			}
		}
		
		return imagePath;
	}
}
