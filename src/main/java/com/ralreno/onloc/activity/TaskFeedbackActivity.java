/*
 * Shows a single task feedback record as a read-only list of label/value rows. setValues takes
 * "TASK_FEEDBACK_ID" from the launching intent, looks it up through TaskListAbility, and adds
 * customer name, status, content, time and picture rows in that order before binding them to the
 * list. A record that is not found is replaced by an empty TaskFeedback, so the rows are still
 * built with replaced null values. The title's right button closes the screen using the animations
 * set in setKeyCodeBackAnim.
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

public class TaskFeedbackActivity extends BaseActivity {

	private TitleView mTitleView;
	SelfControlInfoListView mListView;
	SelfControlInfoAdapter mSelfControlInfoAdapter;
	ArrayList<BaseSelfControlInfoEntry> entryList;
	SimpleTextViewEntry tfCustName;
	SimpleTextViewEntry tfStatus;
	SimpleTextViewEntry tfInfo;
	SimpleTextViewEntry tfTime;
	SimpleImageViewEntry tfPic;
	int taskFeedId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = TaskFeedbackActivity.this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initAbility() {
		mAbility = new TaskListAbility(this);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_task_feedback);
	}

	@Override
	public void initViews() {
		mTitleView = (TitleView) this.findViewById(R.id.tf_tv);
		mListView = (SelfControlInfoListView) this.findViewById(R.id.tf_lv);
	}

	@Override
	public void setListeners() {
		mTitleView.setRightImageOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
				// Called right after onBackPressed so the closing transition uses these animations
				// rather than the default ones.
				overridePendingTransition(keyCodeBackInAnim,
						keyCodeBackOutAnim);
			}
		});
	}

	@Override
	public void setKeyCodeBackAnim() {
		keyCodeBackInAnim = R.anim.w_hold;
		keyCodeBackOutAnim = R.anim.w_activity_bottom_out;
	}

	@Override
	public void onRefresh() {
		super.onRefresh();

	}

	@Override
	public void setValues() {
		entryList = new ArrayList<BaseSelfControlInfoEntry>();
		// Defaults to 0 when the intent carries no id. The lookup result is then handled by the
		// null check below.
		taskFeedId = this.getIntent().getIntExtra("TASK_FEEDBACK_ID", 0);
		TaskFeedback tf = ((TaskListAbility) mAbility)
				.findTaskFeedback4QueryById(taskFeedId);
		// A blank record keeps the row-building code free of null checks on tf itself.
		if (tf == null) {
			tf = new TaskFeedback();
		}

		tfCustName = new SimpleTextViewEntry(getString(R.string.cust_name),
				StringUtil.repNull(tf.getCustName()), this);
		entryList.add(tfCustName);
		// Only "1", in any case, shows the normal text. Any other value, including null, shows the
		// abnormal text.
		tfStatus = new SimpleTextViewEntry(
				getString(R.string.task_feedback_status),
				("1".equalsIgnoreCase(tf.getAck_stautus())) ? getString(R.string.task_feedback_status_normal)
						: getString(R.string.task_feedback_status_unormal),
				this);
		entryList.add(tfStatus);
		tfInfo = new SimpleTextViewEntry(getString(R.string.task_feedback_info),
				StringUtil.repNull(tf.getAck_content()), this);
		entryList.add(tfInfo);
		tfTime = new SimpleTextViewEntry(getString(R.string.task_feedback_time),
				StringUtil.repNull(tf.getAck_time()), this);
		entryList.add(tfTime);

		// There are three cases. With no path the row is empty. With a path that decodes, the row
		// gets the bitmap and the path. With a path that fails to decode, the row has no bitmap
		// and shows the lost-photo drawable instead.
		if (StringUtil.isNull(tf.getPicaPath())) {
			tfPic = new SimpleImageViewEntry(getString(R.string.task_feedback_pic), null,
					"0", null, this);
		} else {
			Bitmap bitmap = ImageUtil.loadFromPath(tf.getPicaPath(), 50);
			if (bitmap != null) {
				tfPic = new SimpleImageViewEntry(
						getString(R.string.task_feedback_pic), bitmap, "0",
						tf.getPicaPath(), this);
			} else {
				tfPic = new SimpleImageViewEntry(
						getString(R.string.task_feedback_pic), null, "0", null,
						this);
				tfPic.setValueResourceId(R.drawable.w_common_lose_photo);
			}
		}
		entryList.add(tfPic);

		// The adapter is built only after every row has been added to entryList.
		mSelfControlInfoAdapter = new SelfControlInfoAdapter(this);
		mSelfControlInfoAdapter.setList(entryList);

		mListView.setAdapter(mSelfControlInfoAdapter);
	}

}
