/*
 * Capture screen for a chat flow: recording is driven by touch gestures on a record label through
 * CameraTouchListener, and a grid beside it lists stored album files. Captured paths are handed to
 * the caller through the shared static StringSetHolder.names, after which the activity finishes
 * with RESULT_OK. Album loading and refreshing go through CameraMessageHandler using the integer
 * message codes declared here. loadFiles builds the grid adapter with a file-less entry always in
 * first place. The static accessors let helper listeners and callbacks, each built with this
 * activity, read and change its private state.
 */
package com.ralreno.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvoria.album.view.AlbumGridView;
import com.renvoria.camera.view.CameraContainer;
import com.renvoria.camera.view.CameraView;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.AlbumGridAdapter;
import unnamed.AlbumItem;
import unnamed.AppConstants;
import unnamed.CameraContainerCallback;
import unnamed.CameraItemClickListener;
import unnamed.CameraMessageHandler;
import unnamed.CameraResult;
import unnamed.CameraTouchListener;
import unnamed.DisplayOptions;
import unnamed.FileUtils;
import unnamed.AlbumImageLoader;
import unnamed.LogUtil;
import unnamed.RoundedBitmapDisplayer;
import unnamed.StringSetHolder;

public class CameraIMActivity extends BaseActivity implements OnClickListener,
		AlbumGridView.OnSelectionChangeListener, CameraContainer.TakePictureListener {

	private String rootPath;

	private LinearLayout thumbnailLayout;
	private TextView recordTextView;
	private CameraContainer cameraContainer;
	private boolean initialized = true;
	private boolean recording = false;
	public float startX = 0.0F;
	public float startY = 0.0F;
	public float lastX = 0.0F;
	public float lastY = 0.0F;
	/**
	 * Codes posted to the handler: messageLoad on thumbnail click, messageSaved on every resume,
	 * messageRefresh on album change; what each one does is decided in CameraMessageHandler.
	 */
	private final int messageLoad = 0;
	private final int messageShowAlbum = 1;
	private final int messageRefresh = 2;
	private final int messageSaved = 3;
	private final int messageClose = 4;

	private RelativeLayout albumLayout;
	private RelativeLayout cameraLayout;
	/**
	 * Exposed through getNeedSelect and never changed in this class.
	 */
	private int needSelect = 1;

	private GridView gridView;
	private AlbumImageLoader imageLoader;
	private DisplayOptions displayOptions;

	public Handler handler = new CameraMessageHandler(this);

	public static CameraContainer getCameraContainer(CameraIMActivity activity) {
		return activity.cameraContainer;
	}

	/**
	 * Lets helper classes end the activity through the private finishWithResult.
	 */
	public static void finishWithResult(CameraIMActivity activity, CameraResult result) {
		activity.finishWithResult(result);
	}

	/**
	 * Returns the value just assigned.
	 */
	public static boolean setRecording(CameraIMActivity activity, boolean recording) {
		return activity.recording = recording;
	}

	public static boolean isRecording(CameraIMActivity activity) {
		return activity.recording;
	}

	public static RelativeLayout getCameraLayout(CameraIMActivity activity) {
		return activity.cameraLayout;
	}

	public static RelativeLayout getAlbumLayout(CameraIMActivity activity) {
		return activity.albumLayout;
	}

	public static int getNeedSelect(CameraIMActivity activity) {
		return activity.needSelect;
	}

	public static String getRootPath(CameraIMActivity activity) {
		return activity.rootPath;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_im);
		cameraContainer = (CameraContainer) findViewById(R.id.container);
		thumbnailLayout = (LinearLayout) findViewById(R.id.btn_thumbnail_ll);
		gridView = (GridView) findViewById(R.id.gridview);
		albumLayout = (RelativeLayout) findViewById(R.id.album_rl);
		cameraLayout = (RelativeLayout) findViewById(R.id.camera_rl);
		recordTextView = (TextView) findViewById(R.id.camera_record_tv);

		// Recording starts from touch events on this label, handled in CameraTouchListener.
		recordTextView.setOnTouchListener(new CameraTouchListener(this));
		thumbnailLayout.setOnClickListener(this);

		rootPath = "Cameras";
		cameraContainer.setRootPath(rootPath);
		cameraContainer.setFlashMode(CameraView.FlashMode.OFF);
		initialized = true;
		gridView.setOnItemClickListener(new CameraItemClickListener(this));
		imageLoader = AlbumImageLoader.getInstance(this);
		// Grid images use stub and error drawables, are cached in memory only, and are drawn with
		// corner radius 0.
		displayOptions = new DisplayOptions.DisplayOptionsBuilder()
				.stubImage(R.drawable.ic_stub).errorImage(R.drawable.ic_error)
				.cacheInMemory(true).cacheOnDisk(false).displayer(new RoundedBitmapDisplayer(0)).build();

	}

	@Override
	protected void onResume() {
		// The message is queued before super.onResume and handled later by the handler on its
		// looper.
		handler.sendEmptyMessage(messageSaved);
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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
		case R.id.btn_thumbnail_ll:
			handler.sendEmptyMessage(messageLoad);
			break;
		case R.id.btn_shutter_record:
			// When not recording, recording starts and a callback is registered for when the
			// container stops the camera; a second press ends via finishWithResult(null), which
			// stops recording itself.
			if (!recording) {
				cameraContainer.switchMode(0);
				recording = cameraContainer.startRecord();
				cameraContainer.setStopCamera(new CameraContainerCallback(this));
				if (recording) {
				}
			} else {
				CameraResult result = null;
				finishWithResult(result);
			}
			break;
		default:
		}
	}

	private void finishWithResult(CameraResult result) {
		// A null result means recording has not been stopped yet, so stopRecord is called to get
		// it; a caller that passes a result skips a second stop.
		if (result == null) {
			result = cameraContainer.stopRecord(this);
		}
		recording = false;
		// Without paths the shared holder keeps its previous value, yet the activity still
		// finishes with RESULT_OK.
		if (null != result && null != result.paths) {
			Iterator<String> it = result.paths.iterator();
			String path = "";
			// The loop only logs each path; the whole set is stored afterwards.
			while (it.hasNext()) {
				path = it.next();
				LogUtil.log(AppConstants.LOG_TAG, result.paths == null ? ""
						: result.paths.size() + "  set.get(0)==" + path);
			}
			StringSetHolder.names = result.paths;
		}

		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onPictureTaken(Bitmap bitmap) {
	}

	@Override
	public void onThumbnailReady(Bitmap bitmap, boolean isVideo) {
		if (bitmap != null) {
			Bitmap thumbnailBitmap = ThumbnailUtils.extractThumbnail(bitmap,
					213, 213);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (200102 == requestCode) {
			try {
				setResult(RESULT_OK);
				finish();
			} catch (Exception e) {
			}
		}
	}

	public void loadFiles(String folderName, String suffix) {
		// Uses the same storage lookup as the other screens, so the grid shows the folder that
		// captures are saved to.
		File file = FileUtils.getStorageDir(this, 2, folderName);
		List<File> list = FileUtils.listFiles(file,suffix);

		List<AlbumItem> items = new ArrayList<AlbumItem>();
		// A null or empty listing gives a grid holding only the leading entry.
		if (null != list && list.size() > 0) {
			for (File albumFile : list) {
				AlbumItem item = new AlbumItem();
				item.path = albumFile.getAbsolutePath();
				items.add(item);
			}
		}
		// the first grid cell is a placeholder entry without a file
		AlbumItem item = new AlbumItem();
		item.isAddItem = true;
		item.path = "";
		// Inserted at index 0 so it always comes first: with 3 files the adapter gets 4 items and
		// the files sit at positions 1 to 3.
		items.add(0, item);

		gridView.setAdapter(new AlbumGridAdapter(this, items, imageLoader,
				displayOptions));
	}

	@Override
	public void onSelectionChanged(Set<String> set) {
		if (set != null) {
			Iterator<String> it = set.iterator();
			while (it.hasNext()) {
				String path = it.next();
				LogUtil.log(AppConstants.LOG_TAG,
						set == null ? "" : set.size() + "  set.get(0)==" + path);
			}
		}
		// Same shared holder as the album screen; the set reference, even null, replaces any
		// earlier value.
		StringSetHolder.names = set;
	}

	@Override
	public void onAlbumChanged() {
		// Refresh is posted as messageRefresh so the handler rebuilds the grid on the UI thread.
		handler.obtainMessage(messageRefresh).sendToTarget();
	}

}
