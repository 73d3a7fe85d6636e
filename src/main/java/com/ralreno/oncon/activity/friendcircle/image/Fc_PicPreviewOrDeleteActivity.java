/*
 * Pages through a list of ImageItem passed as "imagelist", opening at "position", with behaviour
 * set by the "channel" extra. With "preview", the button removes the current image after a confirm
 * dialog. With "btn_im_image" it closes with RESULT_OK, and with any other channel it opens
 * FriendCircleNewSendImgTxtActivity. initData queues message 1, carrying the selection count, and
 * then the PicPreviewRefreshTask runnable on uiHandler, so page setup runs after onCreate returns.
 * pageViews, adapter and totalCount are assigned only through the static setters, never directly
 * here. onPageSelected loads each Fc_LocalImageView as it becomes current and updates the
 * "n/total" counter.
 */
package com.ralreno.oncon.activity.friendcircle.image;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity;
import com.ralreno.oncon.application.MyApplication;

import java.io.Serializable;
import java.util.List;

import unnamed.ImageSelectionHolder;
import unnamed.ImageItem;
import unnamed.PicPreviewRefreshTask;
import unnamed.PicPreviewDeleteConfirmListener;
import unnamed.PicPreviewDialogCancelListener;
import unnamed.PicPreviewDeleteHandler;
import unnamed.ViewPagerAdapter;

/**
 * 图片预览界面 或者 图片获取界面(用于相册和更多操作)
 */
public class Fc_PicPreviewOrDeleteActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * 当前图片下标位置
	 */
	private int currentPosition;

	/**
	 * 页面列表
	 */
	private List<View> pageViews;

	/**
	 * 页面适配器
	 */
	private ViewPagerAdapter adapter;

	/**
	 * 界面图片列表
	 */
	private List<ImageItem> imageList;

	/**
	 * 当前图片序号
	 */
	private TextView countText;

	/**
	 * 完成/删除按钮
	 */
	private TextView chooseButton;

	/**
	 * 页面总数
	 */
	private int totalCount;

	/**
	 * 需要选择的加载图片总数
	 */
	private int needSelect;

	/**
	 * 图片界面标识
	 */
	private String channel = "";

	/**
	 * From the "isSchool" extra; when true, the title back button returns imageList to the
	 * activity named by MyApplication.resultActivityName.
	 */
	private boolean isSchool;

	/**
	 * 顶部title界面
	 */
	private RelativeLayout titleLayout;

	/**
	 * 页面容器
	 */
	private ViewPager viewPager;

	/**
	 * Static setters assign a private field and return the value just assigned.
	 */
	public static int setTotalCount(Fc_PicPreviewOrDeleteActivity activity, int totalCount) {
		activity.totalCount = totalCount;
		return totalCount;
	}

	public static ViewPagerAdapter setAdapter(Fc_PicPreviewOrDeleteActivity activity, ViewPagerAdapter adapter) {
		activity.adapter = adapter;
		return adapter;
	}

	public static List<ImageItem> getImageList(Fc_PicPreviewOrDeleteActivity activity) {
		return activity.imageList;
	}

	public static List setPageViews(Fc_PicPreviewOrDeleteActivity activity, List pageViews) {
		activity.pageViews = pageViews;
		return pageViews;
	}

	public static int getCurrentPosition(Fc_PicPreviewOrDeleteActivity activity) {
		return activity.currentPosition;
	}

	public static int setCurrentPosition(Fc_PicPreviewOrDeleteActivity activity, int currentPosition) {
		activity.currentPosition = currentPosition;
		return currentPosition;
	}

	public static int getTotalCount(Fc_PicPreviewOrDeleteActivity activity) {
		return activity.totalCount;
	}

	public static int getNeedSelect(Fc_PicPreviewOrDeleteActivity activity) {
		return activity.needSelect;
	}

	public static String getChannel(Fc_PicPreviewOrDeleteActivity activity) {
		return activity.channel;
	}

	public static List getPageViews(Fc_PicPreviewOrDeleteActivity activity) {
		return activity.pageViews;
	}

	public static TextView getCountText(Fc_PicPreviewOrDeleteActivity activity) {
		return activity.countText;
	}

	public static ViewPagerAdapter getAdapter(Fc_PicPreviewOrDeleteActivity activity) {
		return activity.adapter;
	}

	public static ViewPager getViewPager(Fc_PicPreviewOrDeleteActivity activity) {
		return activity.viewPager;
	}

	// 返回递减前的下标
	public static int decrementCurrentPosition(Fc_PicPreviewOrDeleteActivity activity) {
		// Example: with currentPosition 3 this returns 3 and leaves 2; at 0 it leaves -1.
		return activity.currentPosition--;
	}

	public static boolean isSchool(Fc_PicPreviewOrDeleteActivity activity) {
		return activity.isSchool;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fc_image_preview_or_select);
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		chooseButton = (TextView) findViewById(R.id.more_image_choose_preview_button);

		countText = (TextView) findViewById(R.id.preview_image_num_tv);

		viewPager = (ViewPager) findViewById(R.id.content);

		initData();

		viewPager.setOnPageChangeListener(this);
	}

	private void initData() {
		// getExtras() must be non-null here; imageList may still be null if "imagelist" is absent.
		imageList = (List<ImageItem>) getIntent().getSerializableExtra("imagelist");
		currentPosition = getIntent().getExtras().getInt("position");
		needSelect = getIntent().getExtras().getInt("need_select");
		channel = getIntent().getExtras().getString("channel");
		isSchool = getIntent().getExtras().getBoolean("isSchool");

		// Non-preview channels get the finish style and text; preview keeps the layout's text and
		// only swaps in the remove background.
		if(!"preview".equals(channel)){
			chooseButton.setBackgroundResource(R.drawable.fc_but_finish_bg);
			chooseButton.setText(getResources().getString(R.string.fc_message_finish));
		}else if("preview".equals(channel)){
			chooseButton.setBackgroundResource(R.drawable.fc_select_image_remove);
		}
		// Both items go to the same handler queue in this order, so the count message is handled
		// before loadTask runs, and both run only after onCreate finishes.
		uiHandler.obtainMessage(1, String.valueOf(ImageSelectionHolder.selectedImages.size())).sendToTarget();
		uiHandler.post(loadTask);
	}

	/**
	 * Field initializers run at construction, before onCreate, so loadTask and uiHandler exist
	 * when initData uses them.
	 */
	public Runnable loadTask = new PicPreviewRefreshTask(this);

	public Handler uiHandler = new PicPreviewDeleteHandler(this);

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.friendcircle_back) {
			// Looks up the return target by class name; if that fails, a toast is shown and the
			// screen stays open.
			if(isSchool){
				try {
					// Class.forName takes the class name held in MyApplication.resultActivityName; the current
					// imageList goes back to it as "dataList".
					Class<?> c = Class.forName(MyApplication.resultActivityName);
					Intent intent = new Intent(this, c);
					// imageList is passed as Serializable, so the list object itself must be
					// serializable.
					intent.putExtra("dataList", (Serializable) imageList);
					setResult(RESULT_OK, intent);
					finish();
				} catch (Exception e) {
					toastToMessage("类不存在!");
				}
	
			}else {
				finish();
			}
		} else if (id == R.id.more_image_choose_preview_button) {
			// Any channel other than "preview" and "btn_im_image" goes on to the send screen and
			// closes this one with RESULT_OK.
			if (!"preview".equals(channel) && !"btn_im_image".equals(channel)) {
				// 进入完成界面
				Intent intent = new Intent(this, FriendCircleNewSendImgTxtActivity.class);
				startActivity(intent);
				setResult(RESULT_OK);
				finish();
			} else {
				// The positive slot is labelled cancel and the negative slot is labelled confirm,
				// so removal runs from the negative button through
				// PicPreviewDeleteConfirmListener.
				if ("preview".equals(channel)) {
					// 按预览方式
						new AlertDialog.Builder(this)
						.setTitle(getString(R.string.memo))
						.setPositiveButton(getString(R.string.cancel), new PicPreviewDialogCancelListener(this))
						.setNegativeButton(getString(R.string.confirm),	new PicPreviewDeleteConfirmListener(this))
						.setMessage(getString(R.string.fc_detele_select_image)).show();

				} else {// 按实际选取方式
					// 目前只需要关闭界面即可
					setResult(RESULT_OK);
					// For "btn_im_image", only RESULT_OK is returned, with no data.
					finish();
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the title back button, the hardware back key finishes without the isSchool
		// result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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
		// The range check uses totalCount from the setter, so while totalCount is 0 every
		// selection is ignored; the counter text uses pageViews.size().
		if (position >= 0 && position <= (totalCount - 1) && currentPosition != position) {
			((Fc_LocalImageView) pageViews.get(position)).loadImage();
			currentPosition = position;

			// Example: selecting index 2 of five pages shows "3/5".
			countText.setText(currentPosition + 1 + "/" + pageViews.size());

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// pageViews stays null until the setter assigns it, so it may still be null here.
			if (pageViews != null) {
				for (View view : pageViews) {
					((Fc_LocalImageView) view).recycleBitmap();
				}
			}
		} catch (Exception e){}

	}

}
