/*
 * Shows a swipeable pager of images in one of two modes. The first mode uses a PhotoInfo list
 * passed as "photo_list", opening at "position". When that list is missing or empty, the second
 * mode shows one image described by "filepath" and "fileid". setupPages gives each page an
 * Fc_NetImageView that holds a local path and a download URL, and loads only the opening page.
 * onPageSelected loads each later page when it becomes current and updates the "n/total" title.
 * The back key and the left title button set result code 20 before finishing, and onDestroy
 * recycles every page's bitmap.
 */
package com.ralreno.oncon.activity.friendcircle.image;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsHttp;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import unnamed.PhotoInfo;
import unnamed.ImageBatchMenuListener;
import unnamed.ImageBatchFileActionListener;
import com.ralreno.oncon.adapter.ViewPageAdapter;
import unnamed.FriendCircleConstants;
import unnamed.AppConstants;
import unnamed.DensityUtil;
import unnamed.StringUtils2;

/**
 * 批量查看图片
 * 
 */
public class Fc_ImageBatchShowActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	/**
	 * 当前图片下标位置
	 */
	private int currentIndex;

	/**
	 * 页面列表
	 */
	private List<View> pageViews;

	/**
	 * 页面适配器
	 */
	private ViewPageAdapter adapter;

	private TitleView titleView;

	/**
	 * 页面容器
	 */
	private ViewPager viewPager;

	/**
	 * 页面总数
	 */
	private int pageCount;

	/**
	 * Starting page from the "position" extra; currentIndex starts from it and then follows
	 * swipes, while this keeps the original value.
	 */
	int initialPosition;
	/**
	 * Replaced by the "photo_list" extra whenever extras exist, so it can become null; null or
	 * empty selects the single-file mode.
	 */
	private ArrayList<PhotoInfo> photoList = new ArrayList<PhotoInfo>();

	/**
	 * Menu labels from R.array.batcheshow_image, used by both option dialogs in onClick.
	 */
	private String[] options;
	private AlertDialog.Builder dialogBuilder;
	private String filePath;
	private String fileId;

	/**
	 * Static accessors give other classes that hold this activity read access to its private
	 * state.
	 */
	public static int getCurrentIndex(Fc_ImageBatchShowActivity activity) {
		return activity.currentIndex;
	}

	public static List getPageViews(Fc_ImageBatchShowActivity activity) {
		return activity.pageViews;
	}

	public static String getFilePath(Fc_ImageBatchShowActivity activity) {
		return activity.filePath;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_batch_show);
		titleView = (TitleView) findViewById(R.id.title);
		viewPager = (ViewPager) findViewById(R.id.content);
		setupPages();
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * 初始化页面
	 */
	private void setupPages() {
		dialogBuilder = new AlertDialog.Builder(this);
		options = getResources().getStringArray(R.array.batcheshow_image);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			initialPosition = bundle.getInt("position");
			photoList = (ArrayList<PhotoInfo>) bundle.getSerializable("photo_list");
			currentIndex = initialPosition;
			filePath = getIntent().getStringExtra("filepath");
			fileId = getIntent().getStringExtra("fileid");
		} else {
			currentIndex = 0;
		}
		pageViews = new ArrayList<View>();
		// List mode: one page per PhotoInfo, in list order, so page index equals list index.
		if (photoList != null && photoList.size() > 0) {

			pageCount = photoList.size();

			for (int i = 0; i < pageCount; i++) {
				Fc_NetImageView imageView = new Fc_NetImageView(this);
				final PhotoInfo photoInfo = photoList.get(i);

				// A blank name leaves the view without a path or URL, so loadImage does nothing
				// for it, yet the page still counts toward pageCount.
				if (!StringUtils2.isEmpty(photoInfo.name)) {

					// A relative name is stored under FC_IMAGE_PATH and fetched from
					// IMAGE_SERVER_URL; a full http(s) URL is cached by its last path segment
					// instead.
					if (photoInfo.name.indexOf("http://") == -1
							&& photoInfo.name.indexOf("https://") == -1) {
						imageView.setImageData(
								FriendCircleConstants.FC_IMAGE_PATH
										+ photoInfo.name,
								FriendCircleConstants.IMAGE_SERVER_URL
										+ photoInfo.name,
                                photoInfo);
					} else {
						String url = "";
						if (photoInfo.name
								.lastIndexOf("/") != -1) {
							url = photoInfo.name
									.substring(
											photoInfo.name
													.lastIndexOf("/")
													+ "/"
													.length());
						}
						if (!StringUtils2.isEmpty(url)) {
							imageView.setImageData(
									FriendCircleConstants.IMAGE_CACHE_PATH + url,
                                    photoInfo.name,
                                    photoInfo);
						}
					}
				}

				pageViews.add(imageView);
			}
		} else {
			// Single-file mode: exactly one page, fetched from DOWNLOAD_URL plus fileId from index
			// 11 on, so fileId must be non-null and at least 11 characters long here.
			Fc_NetImageView imageView = new Fc_NetImageView(this);
			pageCount = 1;
			String url = FastdfsHttp.DOWNLOAD_URL
					+ fileId.substring(11);
			imageView.setImageData(filePath, url);
			pageViews.add(imageView);
		}
		// 设置顶部头
		titleView.setTitle((currentIndex + 1) + "/" + pageCount);
		// The adapter is built only after every page view exists, since it receives the finished
		// list.
		adapter = new ViewPageAdapter(pageViews);
		viewPager.setAdapter(adapter);
		// The page listener is registered in onCreate only after setupPages returns, so the
		// opening page is loaded here explicitly.
		viewPager.setCurrentItem(currentIndex);
		((Fc_NetImageView) pageViews.get(currentIndex)).loadImage();
	}

	@Override
	public void onClick(View v) {
		// The left title button and the right title button are handled here; any other view id is
		// ignored.
		int id = v.getId();
		if (id == R.id.common_title_TV_left) {
			// Same result as the back key, so callers see code 20 however the screen is left.
			setResult(20, new Intent());
			finish();
		} else if (id == R.id.common_title_TV_right) {
			// In list mode, the current page's PhotoInfo decides: a relative name opens the option
			// menu, while a full URL skips the menu and hands the cached local path to
			// DensityUtil.handleImage.
			if (photoList != null && photoList.size() > 0) {
				PhotoInfo photoInfo = ((Fc_NetImageView) pageViews.get(currentIndex)).imageInfo;
				// A page whose setImageData got no PhotoInfo keeps imageInfo null and the button
				// does nothing.
				if (photoInfo == null)
					return;

				if (photoInfo.name.indexOf("http://") == -1
						&& photoInfo.name.indexOf("https://") == -1) {
					dialogBuilder.setItems(options, new ImageBatchMenuListener(this));
					dialogBuilder.show();
				} else {
					String imagePath = ((Fc_NetImageView) pageViews.get(currentIndex)).imagePath;
					if (!TextUtils.isEmpty(imagePath))
						DensityUtil.handleImage(this, imagePath, DensityUtil.DEFAULT_TYPE);
				}

			} else {
				// Single-file mode uses a different listener for the same option labels.
				dialogBuilder.setItems(options, new ImageBatchFileActionListener(this));				
				dialogBuilder.show();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(20, new Intent());
			finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Ignores out-of-range positions and re-selection of the current page, so each selection
		// loads at most once and keeps the title in step.
		if (position >= 0 && position <= (pageCount - 1) && currentIndex != position) {
				((Fc_NetImageView) pageViews.get(position)).loadImage();
			currentIndex = position;
			titleView.setTitle((currentIndex + 1) + "/" + pageCount);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
            // Result is set again here, inside try, so a failure cannot stop the bitmap cleanup
            // below.
            setResult(20, new Intent());
        } catch (Exception e){}
		try {
			// pageViews can be null if creation failed before setupPages built it.
			if (pageViews != null) {
				for (View view : pageViews) {
					((Fc_NetImageView) view).recycleBitmap();
				}
			}
		} catch (Exception e){}

	}

}
