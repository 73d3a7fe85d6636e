/*
 * Serves one photo request from a web page. onCreate reads the CallCameraReq extra, opens the
 * camera or the image picker, and adds an invisible watermark view. onActivityResult takes the
 * first returned path and runs GetPhoto2Task. The task captures the watermark on the UI thread,
 * then in the background loads the image, overlays the watermark, saves a full PNG and a
 * compressed thumbnail, and Base64-encodes the thumbnail. The JSON result goes to the static
 * jsHandlerListener, which startActivity sets before launch, and the activity then finishes.
 */
package com.ralreno.core.util.js.handler;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cjt2325.cameralibrary.WaterMarkLayout;
import com.ralreno.camera.CameraIMActivity;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallCameraReq;
import unnamed.FcEnterCache;
import unnamed.FcImageItem;
import unnamed.ImageCacheUtil;
import unnamed.ImageListCache;
import unnamed.StringSetHolder;
import unnamed.MapConfig;
import unnamed.MapPoint;
import unnamed.Overlay;
import unnamed.StringUtils3;

public class GetPhoto2Activity extends BaseActivity {
	/**
	 * Static so the launching handler can pass a callback that an Intent cannot carry; each
	 * startActivity call replaces it.
	 */
	public static JSHandlerListener jsHandlerListener;
	public WaterMarkLayout waterMarkLayout;
	/**
	 * Created and registered only when position is requested; onDestroy unregisters it under the
	 * same condition.
	 */
	public Overlay locListener;
	public CallCameraReq callCameraReq;

	public class GetPhoto2Task extends AsyncTask<String, Integer, JSONObject> {
		/**
		 * Set in onPreExecute on the UI thread, read in doInBackground, recycled and cleared in
		 * onPostExecute.
		 */
		public Bitmap watermarkb = null;

		@Override
		public JSONObject doInBackground(String... params) {
			JSONObject res = new JSONObject();

			Bitmap bitmap = null;
			Bitmap mark = null;
			try {
				String imagePath = params[0];
				// An empty path means nothing usable came back, so the reply is status "0" with
				// empty fields instead of an exception.
				if (TextUtils.isEmpty(imagePath)) {
					res.put("status", "0");
					res.put("imageType", "");
					res.put("imagePath", "");
					res.put("image", "");
					return res;
				}

				BitmapFactory.Options options = new BitmapFactory.Options();
				// A bounds-only decode reads the MIME type without loading pixels, e.g.
				// "image/jpeg", which later becomes imageType "jpeg".
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imagePath, options);
				String imageType = options.outMimeType;
				// Rate "0" passes true to loadBitmap; any other rate, including the handler's
				// default "1", passes false.
				bitmap = ImageCacheUtil.loadBitmap(imagePath,
						"0".equals(callCameraReq.rate));
				// With no watermark, mark is the same object as bitmap.
				if (watermarkb != null) {
					mark = addWatermark(bitmap, watermarkb);
				} else {
					mark = bitmap;
				}

				// Both names use the current time in milliseconds; the full image goes under img_
				// and the thumbnail under mini_, below external storage/<package>/oncon.
				String path = Environment.getExternalStorageDirectory()
						+ File.separator + GetPhoto2Activity.this.getPackageName()
						+ File.separator + "oncon" + File.separator
						+ "img_" + File.separator + System.currentTimeMillis()
						+ ".png";
				ImageCacheUtil.saveBitmap(path, mark);

				String minPath = Environment.getExternalStorageDirectory()
						+ File.separator + GetPhoto2Activity.this.getPackageName()
						+ File.separator + "oncon" + File.separator
						+ "mini_" + File.separator + System.currentTimeMillis()
						+ ".png";
				// The thumbnail, not the full image, is what gets encoded and returned.
				ThumbnailUtils.createCompress(GetPhoto2Activity.this, new File(path),
						new File(minPath));

				String imageString = "";
				InputStream is = null;
				try {
					is = new FileInputStream(minPath);
					int picSize = (int) new File(minPath).length();
					byte[] data = new byte[picSize];
					is.read(data);
					is.close();

					// NO_WRAP keeps the Base64 text on a single line.
					data = Base64.encode(data, Base64.NO_WRAP);
					imageString = new String(data);
				} catch (Throwable e) {
					Log.exception(e);
					// Rethrown so the outer catch turns any read failure into status "0".
					throw e;
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Throwable e2) {
							Log.exception(e2);
						}
					}
				}

				res.put("status", "1");
				// Only the subtype after the slash is sent; imagePath is the picked source file,
				// not the saved copy.
				res.put("imageType", imageType.substring(imageType.indexOf("/") + 1));
				res.put("imagePath", imagePath);
				res.put("image", imageString);
			} catch (Throwable e) {
				try {
					res.put("status", "0");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				Log.exception(e);
			} finally {
				// Both bitmaps are recycled whatever the outcome; the result holds only strings.
				if (bitmap != null) {
					bitmap.recycle();
				}
				if (mark != null) {
					mark.recycle();
				}
			}

			return res;
		}

		@Override
		public void onPostExecute(JSONObject res) {
			super.onPostExecute(res);

			if (jsHandlerListener != null) {
				jsHandlerListener.dealed(res);
			}

			if (watermarkb != null) {
				watermarkb.recycle();
				watermarkb = null;
			}

			hideProgressDialog();
			// The activity exists for a single request, so it finishes after every result, success
			// or failure.
			finish();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread, which the view drawing cache needs, so the background step
			// never touches views.
			showProgressDialog(R.string.wait, true);

			// 生成水印图片
			if (callCameraReq.position || callCameraReq.currTime
					|| callCameraReq.watermark) {
				watermarkb = convertViewToBitmap(waterMarkLayout);
			}
		}
	}

    /**
     * Stores the listener before launching; the request travels as a Serializable extra.
     */
    public static void startActivity(Context contextPara, CallCameraReq callCameraReqPara, JSHandlerListener jsHandlerListenerPara) {
		jsHandlerListener = jsHandlerListenerPara;

		Intent intent = new Intent(contextPara, GetPhoto2Activity.class);
		intent.putExtra("callCameraReq", callCameraReqPara);
		contextPara.startActivity(intent);
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of src, with the watermark drawn at the top,
     * stretched to full width while keeping its aspect ratio. For example, a 400x100 watermark on
     * a 1200-wide photo is drawn at 1200x300 from (0,0). A null src gives null.
     */
    private Bitmap addWatermark(Bitmap src, Bitmap watermark) {
    	if (src == null) {
    		return null;
    	}

    	int w = src.getWidth();
    	int h = src.getHeight();

    	Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    	Canvas cv = new Canvas(newb);
    	cv.drawBitmap(src, 0, 0, null);

    	Rect watermarkSrc = new Rect(0, 0, watermark.getWidth(), watermark.getHeight());
    	Rect watermarkDst = new Rect(0, 0, w, (int) ((float) w * watermark.getHeight() / watermark.getWidth()));
    	cv.drawBitmap(watermark, watermarkSrc, watermarkDst, null);

    	cv.save();
    	cv.restore();
    	return newb;
    }

    /**
     * Enables and builds the view's drawing cache, then returns the cached bitmap of its current
     * content.
     */
    private Bitmap convertViewToBitmap(View view){
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// pathString stays empty on cancel or an unknown request code, and the task then replies
		// status "0"; showResult runs in every case, so the page always gets an answer.
		String pathString = "";
		if (resultCode == RESULT_OK) {
			if (20010 == requestCode) { // 工作圈
				// Picker results come through FcEnterCache. Only the first item is used, and only
				// if its file exists. Both caches are cleared afterwards.
				List<FcImageItem> itemList = FcEnterCache.getList();
				if (itemList != null && itemList.size() > 0) {
					FcImageItem item = itemList.get(0);
					if (item != null) {
						if ((!TextUtils.isEmpty(item.path))
								&& (new File(item.path).exists())) {
							pathString = item.path;
						}
					}
				}
				ImageListCache.images.clear();
				FcEnterCache.items.clear();
			} else if (20102 == requestCode) {  // 相机
				// Camera results come through StringSetHolder.names; the first element in
				// iteration order is taken, then the set is reset to null.
				Set<String> imageList2 = StringSetHolder.names;
				if (imageList2 != null && imageList2.size() > 0) {
					Iterator<String> iterator = imageList2.iterator();
					while (iterator.hasNext()) {
						pathString = (String) iterator.next();// 取第一张
						break;
					}
				}
				StringSetHolder.names = null;
			}
		}
		showResult(pathString);
	}

	private void showResult(String path) {
		GetPhoto2Task getPhoto2Task = new GetPhoto2Task();
		getPhoto2Task.execute(path);
	}

	@Override
	public void onConfigurationChanged(Configuration Config) {
		super.onConfigurationChanged(Config);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The watermark view is added to topLayout as INVISIBLE, so it takes part in layout but is
		// never seen; its pixels are captured later.
		setContentView(R.layout.app_getphoto);

		waterMarkLayout = new WaterMarkLayout(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		waterMarkLayout.setLayoutParams(layoutParams);
		waterMarkLayout.setVisibility(View.INVISIBLE);
		((ViewGroup) findViewById(R.id.topLayout)).addView(waterMarkLayout);

		callCameraReq = (CallCameraReq) getIntent().getSerializableExtra("callCameraReq");

		// Source "2" opens the camera with request 20102; any other source opens the picker with
		// 20010, whose camera entry is hidden when source is "1".
		if ("2".equals(callCameraReq.source)) {
			Intent intent = new Intent(this, CameraIMActivity.class);
			intent.putExtra("callCameraReq", callCameraReq);
			startActivityForResult(intent, 20102);
		} else {
			// The picker cache is reset before launch so onActivityResult reads only this pick.
			FcEnterCache.reset();
			FcEnterCache.items.clear();
			FcEnterCache.source =  "";
			Intent intent = new Intent(this, FriendCicleSelectImageActivity.class);
			intent.putExtra("need_select", 1);
			intent.putExtra("show_limit_num", "1");
			intent.putExtra("channel", "jsapi_getphoto");
			intent.putExtra("showCamera", !"1".equals(callCameraReq.source));
			intent.putExtra("showVideo", false);   // 无视频拍摄
			intent.putExtra("callCameraReq", callCameraReq);
			startActivityForResult(intent, 20010);	
		}

		if (callCameraReq.position) {
			// The watermark's location text is replaced only when the resolved address differs;
			// null addresses compare as empty.
			locListener = new Overlay() {
				@Override
				public void locFinish(MapPoint loc) {
					String address = StringUtils3.nullToEmpty(loc.getAddress());
					if (!address.equals(StringUtils3.nullToEmpty(waterMarkLayout.getLocation()))) {
						waterMarkLayout.setLocation(address);
					}
				}
			};
			MapConfig.getInstance().registerListener(null, locListener);
		}

		waterMarkLayout.setDisplayOptions(callCameraReq.watermark, callCameraReq.currTime,
				callCameraReq.position);
		waterMarkLayout.setWatermark(R.drawable.ic_camera_watermark);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Undoes what onCreate started: the watermark's time updates and, when position was
		// requested, the location listener.
		waterMarkLayout.stopTimeUpdates();

		if (callCameraReq.position) {
			MapConfig.getInstance().unregisterListener(locListener);
		}
	}
}
