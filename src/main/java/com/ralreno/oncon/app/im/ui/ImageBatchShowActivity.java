/*
 * Pages through all image messages exchanged with one contact, starting at the tapped one.
 * loadImages builds one NetImageView per message into pageViews, finds the index of msgId and
 * loads only that page. onPageSelected loads each other page when it is selected and updates the
 * "n/total" title. currentIndex ties the visible page to the save button, and onDestroy recycles
 * every page's bitmap.
 */
package com.ralreno.oncon.app.im.ui;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.widget.NetImageView;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.oncon.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import com.ralreno.oncon.adapter.ViewPageAdapter;
import unnamed.MessageManager;
import unnamed.StringUtils2;

/**
 * 聊天会话界面图片展示
 */
public class ImageBatchShowActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private TitleView titleView;
	
	private ViewPagerFixed viewPager;
	private List<View> pageViews;//视图集合
	private ViewPageAdapter pagerAdapter;
	
	private ArrayList<SIXmppMessage> messages;
	private String onconId;
	private String msgId;
	private String localImgId;
	private int totalCount;
	/**
	 * Stays 0 when msgId is not among the messages, so paging then starts at the first image.
	 */
	private int currentIndex;//当前图片索引
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_batch_show);
		titleView = (TitleView) findViewById(R.id.title);
		viewPager = (ViewPagerFixed) findViewById(R.id.content);

		loadImages();

		viewPager.setOnPageChangeListener(this);

	}

	private void loadImages() {

		Bundle bundle = getIntent().getExtras();
		onconId = bundle.getString("onconId");//当前互动联系人
		msgId = bundle.getString("msgId");
		localImgId = bundle.getString("localImgId");

		try {
			//加载onconId与当前登录人相关联的对话信息中的全部图片消息
			messages = new ArrayList<>();
			messages.addAll(MessageManager.getInstance().getImageMessages(onconId));

			totalCount = messages.size();
			pageViews = new ArrayList<View>();
			for (int i = 0; i < totalCount; i++) {
                SIXmppMessage message = messages.get(i);
                // msgId must be non-null here, and the last match wins if ids repeat.
                if (msgId.equals(message.id)) {//msgId所在索引
                    currentIndex = i;
                }
                NetImageView view = new NetImageView(this);
                // Without a local path, the image is looked for in the temp folder under its file
                // id.
                if (!StringUtils2.isEmpty(message.imagePath)) {
                    view.setSource(message.imagePath, message.imageFileId);
                } else {
                    view.setSource(SIXmppMessage.FILE_TEMP_DIC + message.imageFileId, message.imageFileId);
                }
                pageViews.add(view);
            }

			titleView.setTitle((currentIndex+1) + "/" + totalCount);
			pagerAdapter = new ViewPageAdapter(pageViews);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(currentIndex);

			// With no image messages this get throws, and the catch shows the load-failed toast.
			NetImageView currentView = (NetImageView) pageViews.get(currentIndex);
			currentView.load();

		}catch (Throwable e){
			toastToMessage(R.string.pic_load_failed);
		}
		
	}

	@Override
	public void onClick(View view) {
		int btn_id = view.getId();
		if (btn_id == R.id.common_title_TV_left) {
			finish();
		} else if (btn_id == R.id.common_title_TV_right) {
			// Saves the image of the page now shown, if it has a path.
			String filePath = ((NetImageView)pageViews.get(currentIndex)).imagePath;
			if (!TextUtils.isEmpty(filePath)) {
				DensityUtil.saveImage(this, filePath, DensityUtil.IMAGE_SAVE_DIR);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Ignores out-of-range positions and reselection of the current page, so load is not
		// repeated.
		if (position < 0 || position > totalCount - 1 || currentIndex == position) {
			return;
		}
		
		View selectedView = pageViews.get(position);
		((NetImageView)selectedView).load();
		
		this.currentIndex = position;
		titleView.setTitle((this.currentIndex + 1) + "/" + totalCount);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Every page is a NetImageView, so each bitmap is released; errors during teardown are
			// ignored.
			if (pageViews != null) {
				for (View view : pageViews) {
					((NetImageView) view).recycleBitmap();
				}
			}
		} catch (Exception e) {
		}
	}
}
