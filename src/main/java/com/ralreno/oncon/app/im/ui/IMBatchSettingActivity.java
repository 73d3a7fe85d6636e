/*
 * Shows the contacts named in a comma-separated id extra as a grid inside a scroll view, and lets
 * the user clear a conversation's messages. onCreate splits the "onconid" extra into onconidList
 * and fixes the row height and margins. initViews then finds the views, and refreshGrid sizes the
 * grid and binds or refreshes the adapter over that list. Grid taps open the tapped contact while
 * the adapter is in NORMAL mode. Touches on the grid stop the outer scroll view from taking the
 * gesture until the finger lifts.
 */
package com.ralreno.oncon.app.im.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.ContactLauncher;
import unnamed.ChatMessageUtils;
import unnamed.DensityUtil;
import unnamed.GroupSettingAdapter;
import unnamed.MessageManager;

public class IMBatchSettingActivity extends BaseActivity implements OnTouchListener, OnItemClickListener{

	private ScrollView scrollView;
	private GridView gridView;
	private GroupSettingAdapter adapter;
	
	private LinearLayout.LayoutParams gridParams;
	private int rowHeight;
	
	/**
	 * One entry per comma-separated id, in the extra's order; grid positions index straight into
	 * this list.
	 */
	private ArrayList<String> onconidList;
	
	/**
	 * The raw extra kept unsplit; the clear-messages action passes this whole string as the thread
	 * key.
	 */
	private String onconId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_im_batch_setting);
		
		onconidList = new ArrayList<String>();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			onconId = bundle.getString("onconid");
			// "a,b,c" gives three ids, and "a,b," gives two because split drops trailing empty
			// strings.
			String[] id = onconId.split(",");
			if (id != null && id.length > 0) {
				for (int i = 0; i < id.length; i++) {
					onconidList.add(id[i]);
				}
			}
		} else {
			onconId = null;
		}
		
		// 87dp per grid row, converted to pixels for the screen density; refreshGrid multiplies it
		// by the row count.
		rowHeight = DensityUtil.dip2px(this, 87);
		// Built once and reused, so refreshGrid only has to set the height on each call.
		gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin = DensityUtil.dip2px(this, 10);
		gridParams.setMargins(margin, margin, margin, 0);
		// onconidList, rowHeight and gridParams must be set before this point, because refreshGrid
		// reads all three.
		initViews();
		setListeners();
	}
	
	private void initViews() {
		gridView = (GridView) findViewById(R.id.im_group_setting_GridView_list);
		scrollView = (ScrollView) findViewById(R.id.im_group_setting_SV);
		
		refreshGrid();
	}
	
	private void setListeners() {
		gridView.setOnItemClickListener(this);
		gridView.setOnTouchListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.common_title_TV_left) {
			finish();
		} else if (i == R.id.im_group_setting_RL_clearAllMsgs) {	//清空此对话
			MessageManager.getInstance().deleteAllMessagesOfThread(onconId);
			super.toastToMessage(R.string.clear_end);
		}
		// The base handler runs after the local branches for every clicked id.
		super.onClick(v);
	}

	private void refreshGrid() {
		int count = onconidList.size();
		// rows of four, at most four rows shown
		int rowCount = (count % 4 == 0) ? count / 4 : count / 4 + 1;
		if (rowCount > 4) {
			// Seventeen contacts give 5 rows, which is capped to 4 * rowHeight, so the later rows
			// scroll inside the grid.
			gridParams.height = 4 * rowHeight;
		} else {
			// Nine contacts give 3 rows, so the height is 3 * rowHeight.
			gridParams.height = rowCount * rowHeight;
		}
		gridView.setLayoutParams(gridParams);
		if (adapter == null) {
			// The adapter is created on the first call only; later calls hand the same list back
			// to refresh.
			adapter = new GroupSettingAdapter(this, onconidList, new ArrayList<String>(), false);
			gridView.setAdapter(adapter);
			
		} else {
			adapter.refresh(onconidList, new ArrayList<String>());
		}
		// Returns the page to the top after the grid changes height.
		scrollView.smoothScrollTo(0, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only NORMAL mode opens a contact; taps in any other mode do nothing.
		switch (adapter.getMode()) {
		case NORMAL:
			ContactLauncher.openContactByNumber(this, ChatMessageUtils.addCountryCode(onconidList.get(position)));
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// On DOWN and MOVE the scroll view is told not to intercept, so the grid's own
			// scrolling receives the whole gesture.
			scrollView.requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollView.requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			// UP and CANCEL end the gesture, so the scroll view may intercept again.
			scrollView.requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			scrollView.requestDisallowInterceptTouchEvent(false);
			break;
		default:
			break;
		}
		// Returning false leaves the event to the grid itself, so its scrolling and item clicks
		// still work.
		return false;
	}
	
	int activeMode = 0;
}
