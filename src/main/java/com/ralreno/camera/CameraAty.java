/*
 * Full-screen capture screen that saves media under the "Cameras" root through CameraContainer.
 * Its buttons switch between the photo and record shutters, cycle the flash mode, switch cameras
 * and open settings. The thumbnail shows the first .jpg found in the same storage folder and is
 * replaced when the container reports a new thumbnail. finishCapture stops any recording and
 * closes the screen, so both a second record press and leaving the record state end the activity.
 * The TakePictureListener callbacks re-enable the photo shutter and update the thumbnail.
 */
package com.ralreno.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.renvoria.camera.view.CameraContainer;
import com.renvoria.camera.view.CameraView;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.io.File;
import java.util.List;

import unnamed.FileUtils;

public class CameraAty extends BaseActivity implements OnClickListener,
		CameraContainer.TakePictureListener {

	private String rootPath;

	private ImageView thumbnailView;
	private ImageView videoIcon;
	private ImageButton shutterCameraButton;
	private ImageButton shutterRecordButton;
	private CameraContainer cameraContainer;
	private ImageView flashModeButton;
	private ImageButton switchModeButton;
	private ImageView switchCameraButton;
	private ImageView otherSettingButton;

	/**
	 * When true the record shutter is shown and the photo shutter hidden; onCreate starts in this
	 * state.
	 */
	private boolean isCameraMode = true;
	/**
	 * Set only from startRecord's return value and cleared in finishCapture.
	 */
	private boolean recording = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.camera);
		cameraContainer = (CameraContainer) findViewById(R.id.container);
		thumbnailView = (ImageView) findViewById(R.id.btn_thumbnail);
		videoIcon = (ImageView) findViewById(R.id.videoicon);
		shutterCameraButton = (ImageButton) findViewById(R.id.btn_shutter_camera);
		shutterRecordButton = (ImageButton) findViewById(R.id.btn_shutter_record);
		switchCameraButton = (ImageView) findViewById(R.id.btn_switch_camera);
		flashModeButton = (ImageView) findViewById(R.id.btn_flash_mode);
		switchModeButton = (ImageButton) findViewById(R.id.btn_switch_mode);
		otherSettingButton = (ImageView) findViewById(R.id.btn_other_setting);

		thumbnailView.setOnClickListener(this);
		shutterCameraButton.setOnClickListener(this);
		shutterRecordButton.setOnClickListener(this);
		flashModeButton.setOnClickListener(this);
		switchModeButton.setOnClickListener(this);
		switchCameraButton.setOnClickListener(this);
		otherSettingButton.setOnClickListener(this);
		rootPath = "Cameras";

		// The container and updateThumbnail must use the same root, so the thumbnail comes from
		// the folder captures are saved to.
		cameraContainer.setRootPath(rootPath);
		updateThumbnail();
		// Flash starts OFF; the flash button image is not set here, so it shows whatever the
		// layout gives it.
		cameraContainer.setFlashMode(CameraView.FlashMode.OFF);
		switchModeButton.setImageResource(R.drawable.ic_switch_video);
		shutterCameraButton.setVisibility(View.GONE);
		shutterRecordButton.setVisibility(View.VISIBLE);
		isCameraMode = true;
	}

	private void updateThumbnail() {
		// The first file in FileUtils.listFiles order is used; if decodeFile returns null the
		// previous thumbnail and icon stay as they were.
		File dir = FileUtils.getStorageDir(this, 2, rootPath);
		List<File> fileList = FileUtils.listFiles(dir,".jpg");
		if (null != fileList && fileList.size() > 0) {
			Bitmap temp = BitmapFactory.decodeFile(fileList.get(0)
					.getAbsolutePath());
			if (null != temp) {
				thumbnailView.setImageBitmap(temp);
				// Whether the item is a video is judged only by "video" appearing in its absolute
				// path.
				if (fileList.get(0).getAbsolutePath().contains("video")) {
					videoIcon.setVisibility(View.VISIBLE);
				} else {
					videoIcon.setVisibility(View.GONE);
				}
			}
		} else {
			thumbnailView.setImageBitmap(null);
			videoIcon.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed and the activity closes with RESULT_OK.
			setResult(RESULT_OK);
			finish();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.btn_shutter_camera:
			// Disabled until onPictureTaken re-enables it, so a second takePicture cannot start
			// while one is pending.
			shutterCameraButton.setClickable(false);
			cameraContainer.takePicture(this);
			break;
		case R.id.btn_thumbnail:
			// Closes without setting a result.
			finish();
			break;
		case R.id.btn_flash_mode:
			// cycle ON -> OFF -> AUTO -> TORCH -> ON
			if (cameraContainer.getFlashMode() == CameraView.FlashMode.ON) {
				cameraContainer.setFlashMode(CameraView.FlashMode.OFF);
				flashModeButton.setImageResource(R.drawable.btn_flash_off);
			} else if (cameraContainer.getFlashMode() == CameraView.FlashMode.OFF) {
				cameraContainer.setFlashMode(CameraView.FlashMode.AUTO);
				flashModeButton.setImageResource(R.drawable.btn_flash_auto);
			} else if (cameraContainer.getFlashMode() == CameraView.FlashMode.AUTO) {
				cameraContainer.setFlashMode(CameraView.FlashMode.TORCH);
				flashModeButton.setImageResource(R.drawable.btn_flash_torch);
			} else if (cameraContainer.getFlashMode() == CameraView.FlashMode.TORCH) {
				cameraContainer.setFlashMode(CameraView.FlashMode.ON);
				flashModeButton.setImageResource(R.drawable.btn_flash_on);
			}
			break;
		case R.id.btn_switch_mode:
			// Leaving the record state ends in finishCapture, which stops recording and finishes,
			// so this branch closes the screen; both branches pass the same argument to
			// switchMode.
			if (isCameraMode) {
				switchModeButton.setImageResource(R.drawable.ic_switch_camera);
				shutterCameraButton.setVisibility(View.VISIBLE);
				shutterRecordButton.setVisibility(View.GONE);
				isCameraMode = false;
				cameraContainer.switchMode(0);
				finishCapture();
			} else {
				switchModeButton.setImageResource(R.drawable.ic_switch_video);
				shutterCameraButton.setVisibility(View.GONE);
				shutterRecordButton.setVisibility(View.VISIBLE);
				isCameraMode = true;
				cameraContainer.switchMode(0);
			}
			break;
		case R.id.btn_shutter_record:
			// The first press starts recording, and the button turns to the recording image only
			// if startRecord succeeded; the next press ends via finishCapture.
			if (!recording) {
				cameraContainer.switchMode(0);
				recording = cameraContainer.startRecord();
				if (recording)
					shutterRecordButton
							.setBackgroundResource(R.drawable.btn_shutter_recording);
			} else {
				finishCapture();
			}
			break;
		case R.id.btn_switch_camera:
			cameraContainer.switchCamera();
			break;
		case R.id.btn_other_setting:
			cameraContainer.showSettings();
			break;
		default:
		}
	}

	private void finishCapture() {

		// Recording is stopped, the flag cleared and the button reset before finish, so nothing is
		// left marked as recording.
		cameraContainer.stopRecord(this);
		recording = false;
		shutterRecordButton.setBackgroundResource(R.drawable.btn_shutter_record);

		finish();
	}

	@Override
	public void onPictureTaken(Bitmap bitmap) {
		// Re-enables the shutter that onClick disabled before takePicture.
		shutterCameraButton.setClickable(true);
	}

	@Override
	public void onThumbnailReady(Bitmap bitmap, boolean isVideo) {
		if (bitmap != null) {
			// ThumbnailUtils scales and centre-crops the bitmap to a 213 by 213 square; a null
			// bitmap leaves the old thumbnail.
			Bitmap thumbnailBitmap = ThumbnailUtils.extractThumbnail(bitmap,
					213, 213);
			thumbnailView.setImageBitmap(thumbnailBitmap);
			if (isVideo)
				videoIcon.setVisibility(View.VISIBLE);
			else
				videoIcon.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 200102 closes this screen with RESULT_OK; any exception from
		// that is ignored.
		if (200102 == requestCode) {
			try {
				setResult(RESULT_OK);
				finish();
			} catch (Exception e) {
			}
		}
	}
}
