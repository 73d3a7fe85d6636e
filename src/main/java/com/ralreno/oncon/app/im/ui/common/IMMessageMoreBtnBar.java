/*
 * Builds the paged grid of action buttons shown beside the message input. setupButtons picks
 * parallel icon and label arrays by thread type. It cuts them into pages of eight, each a
 * four-column GridView in the ViewPager, and adds one indicator dot per page to pointerContainer.
 * Clicks and page changes go to MoreBarItemClickListener and PagerIndicatorListener, both built
 * with this bar. Other code can send messages to ActionHandler to dismiss the loading dialog or
 * fill the input field.
 */
package com.ralreno.oncon.app.im.ui.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppThreadInfo;

import java.util.ArrayList;

import unnamed.CallHelper;
import unnamed.CameraHelper;
import unnamed.ChatSession;
import unnamed.IMAddGridAdapter;
import unnamed.IntRange;
import unnamed.LoadingDialog;
import unnamed.MessageManager;
import unnamed.MoreBarItemClickListener;
import unnamed.PagerIndicatorListener;
import unnamed.ViewPagerAdapter;

public class IMMessageMoreBtnBar extends FrameLayout {
	ViewPager viewPager;
	EditText inputView;
	public IMMessageInputBar inputBar;
	public LinearLayout pointerContainer;
	public int pageCount;
	ArrayList<View> pages = new ArrayList<View>();
	IntRange item;
	LoadingDialog popup;
	public CameraHelper actionHelper;
	public String threadId;
	public ChatSession.SessionType threadType;
	public String name;
	public CallHelper sipController;
	
	public IMMessageMoreBtnBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public IMMessageMoreBtnBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public IMMessageMoreBtnBar(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// 加载layout
		LayoutInflater.from(getContext()).inflate(R.layout.app_im_message_morebtnbar, this);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		pointerContainer = (LinearLayout) findViewById(R.id.vPager_pointer);
		popup = new LoadingDialog(getContext());
		// The context must be a BaseActivity, or this cast throws during construction.
		actionHelper = new CameraHelper((BaseActivity)getContext());
	}

	public void setInputView(EditText inputView) {
		this.inputView = inputView;
	}

	public void setInputBar(IMMessageInputBar inputBar) {
		this.inputBar = inputBar;
	}

	/**
	 * Icon and label arrays are parallel: entry i of each makes button i, so any edit must keep
	 * both the same length and order.
	 */
	public void setupButtons(ChatSession.SessionType threadType, String threadId, String name, boolean issupportS) {
		this.threadType = threadType;
		this.threadId = threadId;
		this.name = name;
		
		Integer[] iconIds = new Integer[] { 
				R.drawable.btn_im_image,
				R.drawable.btn_im_photo,
				R.drawable.btn_im_sip, 
				R.drawable.btn_im_location,
				R.drawable.btn_im_file, 
				R.drawable.btn_im_intercom, 
				R.drawable.btn_im_running_image,
				R.drawable.btn_im_flash
	
		};
		Integer[] labelIds = new Integer[] { R.string.im_photo, R.string.im_camera,R.string.im_telephone, R.string.location, R.string.file_msg, R.string.im_intercom, R.string.talk_pic, R.string.snap_pic};

		// Compares ordinals of two different enums, so ChatSession.SessionType and
		// SIXmppThreadInfo.Type must declare their matching constants in the same order. Group
		// threads lose the telephone entry and gain video conference.
		if (SIXmppThreadInfo.Type.GROUP.ordinal() == threadType.ordinal()) {
			SIXmppGroupInfo g = MessageManager.getInstance().getGroupInfo(this.threadId);
			if (g != null && !TextUtils.isEmpty(g.thdroomid) && "YOUR_THIRD_PARTY_APP_ID".equalsIgnoreCase(g.thdappid)) {
				// 群聊：去掉电话，增加视频会议
				iconIds = new Integer[] { R.drawable.btn_im_image,R.drawable.btn_im_photo, R.drawable.btn_im_location, R.drawable.btn_im_file, 
						R.drawable.btn_im_intercom,  R.drawable.btn_im_video_conf, R.drawable.btn_im_running_image, R.drawable.btn_im_flash};
				labelIds = new Integer[] { R.string.im_photo, R.string.im_camera, R.string.location, R.string.file_msg, R.string.im_intercom, R.string.im_video_conf, R.string.talk_pic, R.string.snap_pic};
			} else {
				iconIds = new Integer[] { R.drawable.btn_im_image,R.drawable.btn_im_photo, R.drawable.btn_im_location, R.drawable.btn_im_file, 
						R.drawable.btn_im_intercom,  R.drawable.btn_im_video_conf, R.drawable.btn_im_running_image, R.drawable.btn_im_flash};
				labelIds = new Integer[] { R.string.im_photo, R.string.im_camera, R.string.location, R.string.file_msg, R.string.im_intercom, R.string.im_video_conf, R.string.talk_pic, R.string.snap_pic};
			}
		}
	
		// Batch threads get a shorter set of five entries, which replaces whatever the group check
		// chose.
		if (SIXmppThreadInfo.Type.BATCH.ordinal() == threadType.ordinal()) {
			iconIds = new Integer[] { R.drawable.btn_im_image,  R.drawable.btn_im_location, R.drawable.btn_im_file, R.drawable.btn_im_running_image, R.drawable.btn_im_flash};
			labelIds = new Integer[] { R.string.im_photo, R.string.location, R.string.file_msg, R.string.talk_pic, R.string.snap_pic};
		}
		
		// Ceiling division: 8 entries give 1 page, 5 give 1, and 9 would give 2.
		pageCount = iconIds.length / 8 + (iconIds.length % 8 > 0 ? 1 : 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 13;
		for (int i = 0; i < pageCount; i++) {
			// create page
			int pageItemCount = (i + 1) * 8 > iconIds.length ? iconIds.length - i * 8 : 8;
			ArrayList<IntRange> items = new ArrayList<IntRange>();
			for (int j = 0; j < pageItemCount; j++) {
				item = new IntRange();
				// IntRange carries the icon id as start and the label id as end into
				// IMAddGridAdapter.
				item.setStart(iconIds[i * 8 + j].intValue());
				item.setEnd(labelIds[i * 8 + j].intValue());
				items.add(item);
			}
			GridView gridView = new GridView(getContext());
			gridView.setAdapter(new IMAddGridAdapter(getContext(), items));
			gridView.setOnItemClickListener(itemClickListener);
			// A zero cache hint and a transparent selector stop the grid from drawing its own
			// scroll-cache colour and press highlight.
			gridView.setCacheColorHint(0);
			gridView.setSelector(new ColorDrawable(0));
			gridView.setNumColumns(4);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setVerticalSpacing(5);
			gridView.setVerticalFadingEdgeEnabled(false);
			pages.add(gridView);

			// create pointer
			ImageView pointerImg = new ImageView(getContext());
			pointerImg.setLayoutParams(new LinearLayout.LayoutParams(4, 4));
			// The first dot uses the selected drawable to match page 0, which is set below. All
			// dots share one params object with a 13-pixel left margin.
			if (i == 0) {
				pointerImg.setLayoutParams(params);
				pointerImg.setImageResource(R.drawable.ic_view_page_pointer_s);
			} else {
				pointerImg.setLayoutParams(params);
				pointerImg.setImageResource(R.drawable.ic_view_page_pointer_n);
			}
			pointerContainer.addView(pointerImg);
		}
		viewPager.setAdapter(new ViewPagerAdapter(pages));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Field initializers run before the constructor body, so both listeners exist before
	 * setupButtons attaches them.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new PagerIndicatorListener(this);

	public void setName(String name) {
		this.name = name;
	}

	public void setSIPController(CallHelper sipController) {
		this.sipController = sipController;
	}

	private AdapterView.OnItemClickListener itemClickListener = new MoreBarItemClickListener(this);

	
	/**
	 * Created at construction, so messages run on the constructing thread's looper.
	 */
	public ActionHandler handler = new ActionHandler();
    public class ActionHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 关闭加载框
            case 301:
            	// 301 closes the loading dialog only if it is showing, so repeated or early
            	// messages do nothing.
            	if (popup != null && popup.isShowing()) {
    				popup.dismiss();
    			}
                break;
            // 将文本填入输入框
            case 1000 :
            	// 1000 expects a String in obj and needs setInputView to have been called first.
            	String obj = (String)msg.obj;
    			inputView.setText(obj);
            	break;
			}
        }

    }
}
