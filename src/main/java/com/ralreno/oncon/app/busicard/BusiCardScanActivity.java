/*
 * Captures or picks one business-card image and returns its file path to the caller. A camera view
 * either takes a photo, which is saved as a bitmap, or records a clip, whose first frame is saved
 * under the video file's name. The right title button instead opens an image picker for a single
 * image, and its result is turned into a path in onActivityResult. Each success finishes with
 * RESULT_OK and a "path" extra. Camera and audio errors finish with RESULT_CANCELED, and quitting
 * finishes with RESULT_OK but no data intent.
 */
package com.ralreno.oncon.app.busicard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.cjt2325.cameralibrary.JCameraView4Scan;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.widget.TitleView;

import java.io.File;

import unnamed.ErrorListener;
import unnamed.JCameraListener;
import unnamed.SelectedImageHelper;
import unnamed.CameraFileUtil;

/**
 * @desc 名片扫描界面
 */
public class BusiCardScanActivity extends BaseActivity {

	private JCameraView4Scan cameraView;
	
	private TitleView titleView;

	/**
	 * Used both to launch the picker and to match its result; results with any other request code
	 * are ignored.
	 */
	private int requestCode = 1001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_busi_card_scan_activity);
		
		titleView = (TitleView) findViewById(R.id.title);
		titleView.setBG(R.color.busicard_scan_title_bg);
		
		cameraView=(JCameraView4Scan)findViewById(R.id.jcameraview);
		cameraView.setSaveVideoPath(CameraFileUtil.getSaveDir(this,
				3));//保存路径
		cameraView.setTip(getString(R.string.busicard_scan_tip));
		
		cameraView.setMediaQuality(1600 * 1000);//调整清晰度
		cameraView.setErrorLisenter(new ErrorListener() {
			@Override
			public void onError() {
				//错误
				setResult(Activity.RESULT_CANCELED);
				finish();
			}

			@Override
			public void onAudioError() {
				//错误
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
		//JCameraView监听
		cameraView.setJCameraLisenter(new JCameraListener() {
			@Override
			public void onCaptureSuccess(Bitmap bitmap) {
				//获取图片bitmap
				String path = CameraFileUtil.saveBitmap(BusiCardScanActivity.this,
						bitmap);
				Intent intent = new Intent();
				intent.putExtra("path", path);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

			@Override
			public void onRecordSuccess(String url, Bitmap firstFrame, long duration) {
				//获取视频路径
				String path = CameraFileUtil.saveBitmapAs(BusiCardScanActivity.this,
						new File(url).getName(), firstFrame);
				Intent intent = new Intent();
				intent.putExtra("path", path);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

			@Override
			public void onQuit() {
				// Unlike the capture paths, this sets no data intent, so the caller receives no
				// "path" extra.
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		if (reqCode == requestCode && resultCode == Activity.RESULT_OK) {
			// A successful picker result without data leaves this screen open; a cancelled pick is
			// ignored.
			if (data != null) {
				String path = SelectedImageHelper.getInstance(BusiCardScanActivity.this)
						.getPath(data);

				Intent intent = new Intent();
				intent.putExtra("path", path);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onStart() {
		super.onStart();
	}


	@Override
	public void onResume() {
		super.onResume();
		cameraView.restartPreview();
	}

	@Override
	public void onPause() {
		super.onPause();
		cameraView.startPreview();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.common_title_TV_left) {
			finish();
		} else if (v.getId() == R.id.common_title_TV_right) {
			// 选择
			Intent intent = new Intent(this, FriendCicleSelectImageActivity.class);
			intent.putExtra("need_select", 1);
			intent.putExtra("show_limit_num", "1");
			intent.putExtra("channel", "jsapi_getphoto");
			intent.putExtra("showCamera", false);
			intent.putExtra("showVideo", false);
			intent.putExtra("rate", "1");
			startActivityForResult(intent, requestCode);
		}
	}

}
