/*
 * Short-lived bridge screen. onCreate reads the "method" extra and starts the album picker, the
 * camera (after a permission request), the file selector or the location picker, each with its own
 * request code. onActivityResult sends each code to a show*Result method or to reportLocation.
 * Those hand the outcome to the ActivityPicker singleton and then finish the activity. Album picks
 * come back through FcEnterCache, camera captures through the static StringSetHolder.names, and
 * file and location picks through Intent extras. mediaType is stored when the camera starts and
 * read again when the capture is forwarded.
 */
package com.ralreno.core.network.upfile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralreno.camera.CameraIMActivity;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.ImageFilterActivity;
import com.ralreno.oncon.activity.LocInfoActivity;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;
import com.ralreno.oncon.app.im.ui.FileSelectActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.ActivityPicker;
import unnamed.CameraHelper;
import unnamed.StringSetHolder;
import unnamed.DeviceSettingsUtil;
import unnamed.FcEnterCache;
import unnamed.FcImageItem;
import unnamed.ImageListCache;
import unnamed.RuntimePermissionCallback;

public class WeexIFActivity extends BaseActivity {
	/**
	 * When equal to "1", a thumbnail is written over the captured file for request codes 1 and
	 * 1001.
	 */
	public String thumbnailEnabled ;
	/**
	 * Set by showCameraView from the "type" extra and passed to pickCamera with the capture path,
	 * so it must be set before a 10007 result arrives.
	 */
	public String mediaType ;
	
	/**
	 * Codes 1 and 1001 return a capture on disk, and codes 1 and 2 chain on to the filter screen.
	 * Other successful codes are forwarded to ActivityPicker. A non-OK result delivers an empty
	 * outcome for the picker codes and then finishes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Set only on the 1/1001 branch; the other codes leave it null.
		String path = null;
		if (resultCode == Activity.RESULT_OK) {// Activity.RESULT_OK,-1
			// Request codes 1 and 1001 are direct camera captures whose file is read from
			// CameraHelper instead of the returned Intent.
			if (requestCode != 1 && requestCode != 1001) {
				// The selection is copied into a new list before being handed to the worker
				// thread, so the list it reads is separate from the cache lists cleared right
				// after.
				if (requestCode == 20010) {
					List<FcImageItem> filePathList = FcEnterCache.getSelected();
					if (filePathList != null && filePathList.size() > 0) {
						List<FcImageItem> selectPics = new ArrayList<FcImageItem>();
						selectPics.addAll(filePathList);
						showAlbumViewResult(selectPics);
						ImageListCache.images.clear();
						FcEnterCache.entries.clear();
					} else {
						// An empty selection uses the two-argument overload, which runs
						// pickImages(null) on this thread instead of a worker.
						showAlbumViewResult(null, "");
					}
				} else if (requestCode == 10007) {
					// Only the first path in the set is forwarded. The holder is then set to null
					// so a later result cannot pick up this capture again.
					Set<String> paths = StringSetHolder.names;
					if (paths != null && paths.size() > 0) {
						showCameraViewResult(paths.iterator().next());
					} else {
						showCameraViewResult("");
					}
					StringSetHolder.names = null;
				} else if (requestCode == 10008) {
					String filePath = data.getStringExtra("path");
					showSelectFileViewResult(filePath);
				} else if (requestCode == 4096) {
					String longitude = data.getStringExtra("longitude");
					String latitude = data.getStringExtra("latitude");
					String address = data.getStringExtra("addr");
					reportLocation(longitude, latitude, address);
				}
			} else {
				// If the captured file is missing, a failure toast is shown and the method
				// returns, so the activity is not finished here.
				path = CameraHelper.getCapturePath();

				File file = new File(path);
				if (file.exists()) {
					if("1".equals(thumbnailEnabled)) {
						//创建微缩图
						ThumbnailUtils.createImageThumbnail(path, path, 1, false);
					}
				}else {
					toastToMessage(getString(R.string.camera)+getString(R.string.fail));
					return;
				}
			}
			// Codes 1 and 2 open ImageFilterActivity with request code 3. A successful code 3
			// result matches no branch above.
			if(requestCode == 1 || requestCode == 2) {
				Intent filter_intent = new Intent(this, ImageFilterActivity.class);
				filter_intent.putExtra("image_path", path);
				this.startActivityForResult(filter_intent, 3);
			}
			
		} else {
			// Cancelled or failed picks still send an empty result to ActivityPicker for codes
			// 10007, 20010 and 10008. finish() then runs for every code.
			if (requestCode == 10007) {
				showCameraViewResult("");
			}else if (requestCode == 20010) {
				showAlbumViewResult(null, "");
			}else if (requestCode == 10008){
			    showSelectFileViewResult("");
            }
			finish();
		}
	}

	/**
	 * Note the order: ActivityPicker.setLocation takes latitude first, while this method takes
	 * longitude first.
	 */
	public final void reportLocation(String longitude,String latitude,String address) {
		ActivityPicker picker = ActivityPicker.getInstance();
		if(picker != null) {
            picker.setLocation(latitude, longitude, address);
		}
		this.runOnUiThread(() -> {
			WeexIFActivity.this.finish();//结束
		});
	}
	
	/**
	 * 使用ActivityPicker获取图片
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_getphoto);
		
		// Matching ignores case. A missing or unknown method leaves the activity open on the
		// app_getphoto layout. "SelsctPosition" must be sent spelled exactly as written here.
		String method = getIntent().getStringExtra("method");
		if("showAlbumView".equalsIgnoreCase(method)) {//打开相册
			showAlbumView();
		}else if("showCameraView".equalsIgnoreCase(method)) {	//打开相机
			// The camera opens only once both CAMERA and ACCESS_FINE_LOCATION are granted. On
			// denial nothing is delivered and the activity stays open.
			DeviceSettingsUtil.requestPermissions(new RuntimePermissionCallback() {
				@Override
				public void onPermissionGranted(String[] permissions) {
					showCameraView();
				}
				@Override
				public void onDenied(String[] permission) {}
			}, "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION");
		}else if("showSelectFileView".equalsIgnoreCase(method)) { //打开文件管理器
            showSelectFileView();
        }else if("SelsctPosition".equalsIgnoreCase(method)) {//打开位置选择
			startLocationSelect();	
		}
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	//***********************************************************************************
	//功能：位置选择	
	//************************************************************************************/	
	public final void startLocationSelect() {
		// The caller's latitude, longitude and locationStr extras are copied through to
		// LocInfoActivity. The answer returns as request code 4096.
		Intent intent = new Intent();
		intent.putExtra("latitude", getIntent().getStringExtra("latitude"));
		intent.putExtra("longitude", getIntent().getStringExtra("longitude"));
		intent.putExtra("locationStr",getIntent().getStringExtra("locationStr"));
		intent.putExtra("fromJSAPI", true);
		intent.setClass(this, LocInfoActivity.class);
		this.startActivityForResult(intent, 4096);
	}	
	
	/**
	 * 打开相册
	 */
	public void showAlbumView() {
		// Defaults to 9 when maxNum is absent. The FcEnterCache state is reset before launching,
		// so an earlier selection does not show up in getSelected.
		int need_select = getIntent().getIntExtra("maxNum", 9);//最大可选张数
		String isSupportVideo = getIntent().getStringExtra("isSupportVideo");
		FcEnterCache.reset();
		FcEnterCache.entries.clear();
		FcEnterCache.channel = "";
		Intent selectImageIntent = new Intent(this, FriendCicleSelectImageActivity.class);
		selectImageIntent.putExtra("need_select", need_select);
		selectImageIntent.putExtra("channel","jsapi_getphotofile");
		selectImageIntent.putExtra("showCamera",false);//不展示相机
		// Video stays allowed unless isSupportVideo is "no" in any case; a missing value also
		// allows it.
		selectImageIntent.putExtra("showVideo","no".equalsIgnoreCase(isSupportVideo) ? false : true);//是否支持选择视频
		this.startActivityForResult(selectImageIntent, 20010);
	}

	public final void showAlbumViewResult(List<FcImageItem> items) {
		// Shows a progress dialog, runs pickImages on a worker thread, then hides the dialog and
		// finishes on the UI thread. A failure while hiding is caught so that finish still runs.
		showProgressDialog(R.string.dealing_image, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ActivityPicker picker = ActivityPicker.getInstance();
				if(picker != null) {
					picker.pickImages(items);
				}
				WeexIFActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							hideProgressDialog();
						}catch (Throwable e1) {
							e1.printStackTrace();
						}
						WeexIFActivity.this.finish();//结束
					}
				});
			}
		}).start();
	}

	/**
	 * 打开照相机
	 */
	public void showCameraView() {
        Intent cameraIntent = new Intent(this, CameraIMActivity.class);
        cameraIntent.putExtra("willUpload", false);//是否需调用上传接口
		mediaType = getIntent().getStringExtra("type");
        // "image" maps to 257 and "video" to 258. Any other value, including null, maps to 259.
        int type = "image".equalsIgnoreCase(mediaType) ? 257
                : "video".equalsIgnoreCase(mediaType) ? 258 :
                259;
        cameraIntent.putExtra("type", type);
        // Both flags are true only when the matching extra is "yes", compared without regard to
        // case.
        cameraIntent.putExtra("NeedDoodling","yes".equalsIgnoreCase(getIntent().getStringExtra("doodling")));
        cameraIntent.putExtra("NeedWatermark","yes".equalsIgnoreCase(getIntent().getStringExtra("Watermark")));
		this.startActivityForResult(cameraIntent, 10007);
	}

	/**
	 * Follows the same worker-thread and finish pattern as showAlbumViewResult. Here the capture
	 * path is passed together with the stored mediaType.
	 */
	public final void showCameraViewResult(String path) {
		showProgressDialog(R.string.dealing_image, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ActivityPicker picker = ActivityPicker.getInstance();
				if(picker != null) {
					picker.pickCamera( path ,mediaType);
				}
				WeexIFActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							hideProgressDialog();
						}catch (Throwable e1) {
							e1.printStackTrace();
						}
						WeexIFActivity.this.finish();//结束
					}
				});
			}
		}).start();
	}

	/**
	 * 打开文件管理器
	 */
	public void showSelectFileView() {
        Intent intent = new Intent(this, FileSelectActivity.class);
        this.startActivityForResult(intent, 10008);
    }

	/**
	 * path is "" on cancel, and it is null if the selector returned no "path" extra.
	 */
	public final void showSelectFileViewResult(String path) {
		showProgressDialog(R.string.dealing_image, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ActivityPicker picker = ActivityPicker.getInstance();
				if(picker != null) {
					picker.pickFile(path);
				}
				WeexIFActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							hideProgressDialog();
						}catch (Throwable e1) {
							e1.printStackTrace();
						}
						WeexIFActivity.this.finish();//结束
					}
				});
			}
		}).start();
	}
	
	/**
	 * Unlike the one-argument overload, this calls pickImages on the calling thread. Only the
	 * dialog hide and finish are posted to the UI thread.
	 */
	public final void showAlbumViewResult(List<FcImageItem> items,String from) {
		showProgressDialog(R.string.dealing_image, false);
		ActivityPicker picker = ActivityPicker.getInstance();
		if(picker != null) {
			picker.pickImages(items);
		}
		WeexIFActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					hideProgressDialog();
				}catch (Throwable e1) {
					e1.printStackTrace();
				}
				WeexIFActivity.this.finish();//结束
			}
		});
	}

}
