/*
 * Shows one local image file scaled to fit inside the screen and centered. The path comes from the
 * "localPath" extra. setValues sends an error message when the path is empty; otherwise loadBM
 * checks the file and posts MSG_RESET_IMAGE_URI. The handler then decodes a thumbnail into bm,
 * puts it on the TouchView and has showImage size and place it. bm is recycled before each reload
 * and on destroy.
 */
package com.ralreno.onloc.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;
import com.ralreno.onloc.widget.TitleView;
import com.ralreno.onloc.widget.TouchView;

import java.io.File;

import unnamed.AppConstants;
import unnamed.StringUtils2;

public class PicPreviewActivity extends BaseActivity {
	private static final int MSG_RESET_IMAGE_URI = 1;
	private static final int MSG_RECEIVE_FILE_ERROR = 2;
	private TitleView title;
	private TouchView imageV;

	private int screen_width;
	private int screen_height;
	private Bitmap bm = null;
	private String localPath = "";

	/**
	 * Created along with the activity, so it is bound to the Looper of the thread that built the
	 * activity, and handleMessage runs there.
	 */
	private UIHandler mUIHandler = new UIHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initAbility() {
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			localPath = (String) b.get("localPath");
		}
		// Copied from the base class for showImage, which scales against these values.
		screen_width = screenWidth;
		screen_height = screenHeight;
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_pic_preview);
		imageV = (TouchView) findViewById(R.id.pic_pre_iv);
		title = (TitleView) findViewById(R.id.title);
	}

	@Override
	public void initViews() {
	}

	@Override
	public void setValues() {

		if (!StringUtils2.isEmpty(localPath)) {
			loadBM();
		} else {
			mUIHandler.sendEmptyMessage(MSG_RECEIVE_FILE_ERROR);
		}
	}

	@Override
	public void setListeners() {
		title.setLeftImageOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void setKeyCodeBackAnim() {
		keyCodeBackInAnim = R.anim.w_hold;
		keyCodeBackOutAnim = R.anim.w_activity_scale_out;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		recyleBM();
	}

	public void loadBM() {
		// 加载图片到bm，显示到背景上
		if (bm == null || bm.isRecycled()) {
			File file = new File(localPath);
			if (file.exists() && file.length() > 0) {
				mUIHandler.sendEmptyMessage(MSG_RESET_IMAGE_URI);
			}
		}

	}

	public void recyleBM() {
		try {
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
				System.gc();
			}
		} catch (Exception e) {

		}
	}

	private void showImage() {

		try {
			// 获得图片的宽高
			int width = bm.getWidth();
			int height = bm.getHeight();
			int left = 0;
			int top = 0;

			int layout_width = width;
			int layout_height = height;
			if (width > screen_width || height > screen_height) {

				// The larger ratio is kept so that both sides fit. A 1600x900 image on an 800x1280
				// screen gives 2.0 and about 0.70, so it is drawn 800x450 at left 0, top 415.
				float scale = (float) width / (float) screen_width;
				float yscale = (float) height / (float) screen_height;

				scale = scale >= yscale ? scale : yscale;

				if (scale <= 0) // 如果不是正数
				{
					scale = 1.0f;
				}

				layout_width = (int) ((float) width / scale);
				layout_height = (int) ((float) height / scale);
				// 图片在屏幕剧中时左上角的X,Y
				left = (screen_width - layout_width) / 2;
				top = (screen_height - layout_height) / 2;
			} else {
				left = (screen_width - layout_width) / 2;
				top = (screen_height - layout_height) / 2;
			}

			imageV.setLayoutParams(new AbsoluteLayout.LayoutParams(layout_width, layout_height, left, top));

		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}
	}

	class UIHandler extends Handler {
		private UIHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RESET_IMAGE_URI:
				// Frees the previous bitmap before replacing it, so two decoded images are not
				// held at once.
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
					System.gc();
				}
				try {
					// The view gets a thumbnail from ThumbnailUtils rather than the raw file; any
					// exception here is only printed.
					bm = ThumbnailUtils.createImageThumbnail(localPath,
							320, false);
					imageV.setImageBitmap(bm);
					showImage();

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSG_RECEIVE_FILE_ERROR:
				toastToMessage(R.string.im_imageshow_error);
				break;
			}
			super.handleMessage(msg);
		}

	}

}
