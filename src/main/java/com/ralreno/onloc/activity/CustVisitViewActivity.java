/*
 * Shows one customer-visit feedback record as read-only rows. setValues reads TASK_FEEDBACK_ID
 * from the intent, looks the record up through TaskListAbility, and turns its customer name, post,
 * visit record, time, review status and picture into entries for a SelfControlInfoAdapter. The
 * right title button closes the screen with the back animations chosen in setKeyCodeBackAnim.
 */
package com.ralreno.onloc.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.onloc.ability.TaskListAbility;
import com.ralreno.onloc.adapter.SelfControlInfoAdapter;
import com.ralreno.onloc.adapter.entry.BaseSelfControlInfoEntry;
import com.ralreno.onloc.adapter.entry.SimpleImageViewEntry;
import com.ralreno.onloc.adapter.entry.SimpleTextViewEntry;
import com.ralreno.onloc.common.util.ImageUtil;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.TaskFeedback;
import com.ralreno.onloc.widget.SelfControlInfoListView;
import com.ralreno.onloc.widget.TitleView;

import java.util.ArrayList;

public class CustVisitViewActivity extends BaseActivity {
	private TitleView mTitleView;

	SelfControlInfoListView mListView;

	SelfControlInfoAdapter mSelfControlInfoAdapter;

	ArrayList<BaseSelfControlInfoEntry> entryList;

	SimpleTextViewEntry cvvaCustName;

	SimpleTextViewEntry cvvaCustPost;

	SimpleTextViewEntry cvvaRecord;

	SimpleTextViewEntry cvvaTime;

	SimpleTextViewEntry cvvaStatus;

	SimpleImageViewEntry cvvaPic;

	int taskFeedId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.context = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initAbility() {
		mAbility = new TaskListAbility(this);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_cust_visit_view);
	}

	@Override
	public void initViews() {
		mTitleView = (TitleView) findViewById(R.id.cvv_tv);
		mListView = (SelfControlInfoListView) findViewById(R.id.cvv_lv);
	}

	@Override
	public void setListeners() {
		mTitleView.setRightImageOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
				// Applies the pair stored by setKeyCodeBackAnim: the screen underneath holds while
				// this one slides out at the bottom.
				overridePendingTransition(keyCodeBackInAnim, keyCodeBackOutAnim);
			}
		});
	}

	@Override
	public void setKeyCodeBackAnim() {
		this.keyCodeBackInAnim = R.anim.w_hold;
		this.keyCodeBackOutAnim = R.anim.w_activity_bottom_out;
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
	}

	@Override
	public void setValues() {
		entryList = new ArrayList<BaseSelfControlInfoEntry>();
		// A missing extra gives 0, which is then looked up like any other id.
		taskFeedId = getIntent().getIntExtra("TASK_FEEDBACK_ID", 0);
		TaskFeedback feedBack4Query = ((TaskListAbility) mAbility).findTaskFeedback4QueryById(taskFeedId);
		// With no record found, an empty TaskFeedback is used so every row is still built, with
		// repNull applied to its null fields.
		if(feedBack4Query == null){
			feedBack4Query = new TaskFeedback();
		}
		cvvaCustName = new SimpleTextViewEntry(getString(R.string.cust_name), StringUtil.repNull(feedBack4Query
		        .getCustName()), this);
		entryList.add(cvvaCustName);
		cvvaCustPost = new SimpleTextViewEntry(getString(R.string.cust_post), StringUtil.repNull(feedBack4Query
		        .getCustPost()), this);
		entryList.add(cvvaCustPost);

		cvvaRecord = new SimpleTextViewEntry(getString(R.string.cust_visit_record), StringUtil.repNull(feedBack4Query
		        .getAck_content()), this);
		entryList.add(cvvaRecord);

		cvvaTime = new SimpleTextViewEntry(getString(R.string.cust_visit_time),
				StringUtil.repNull(feedBack4Query.getAck_time()), this);
		entryList.add(cvvaTime);
		
		String status = StringUtil.repNull(feedBack4Query.getAck_stautus());

		// Tests the raw status, not the repNull result: when StringUtil.isNull holds the row reads
		// waiting-for-audit, "6" shows pass, "7" shows not passed, and any other value adds no
		// status row, leaving five rows instead of six.
		if (!StringUtil.isNull(feedBack4Query.getAck_stautus())) {
			if("6".equals(status)){
				String my_status = getString(R.string.cust_visit_status_pass);
				
				cvvaStatus = new SimpleTextViewEntry(getString(R.string.cust_visit_status),my_status, this);
				entryList.add(cvvaStatus);
			}else if("7".equals(status)){
				String my_status = getString(R.string.cust_visit_status_nopass);
				
				cvvaStatus = new SimpleTextViewEntry(getString(R.string.cust_visit_status),my_status, this);
				entryList.add(cvvaStatus);
			}
		}else{
			String my_status = getString(R.string.cust_visit_status_waitaudit);
			
			cvvaStatus = new SimpleTextViewEntry(getString(R.string.cust_visit_status),my_status, this);
			entryList.add(cvvaStatus);
		}
		
		// If no bitmap can be loaded from getPicaPath, the row gets no bitmap and no path and
		// shows the lost-photo drawable instead.
		Bitmap bitmap = ImageUtil.loadFromPath(feedBack4Query.getPicaPath(), 50);
		if (bitmap != null) {
			cvvaPic = new SimpleImageViewEntry(getString(R.string.cust_visit_pic), bitmap, "0",
					feedBack4Query.getPicaPath(), this);
		} else {
			cvvaPic = new SimpleImageViewEntry(getString(R.string.cust_visit_pic), null, "0", null, this);
			cvvaPic.setValueResourceId(R.drawable.w_common_lose_photo);
		}
		entryList.add(cvvaPic);

		// The adapter is rebuilt on each setValues call, so the list shows rows from the current
		// lookup.
		mSelfControlInfoAdapter = new SelfControlInfoAdapter(this);
		mSelfControlInfoAdapter.setList(entryList);
		mListView.setAdapter(mSelfControlInfoAdapter);
	}
}
