package com.ralreno.onloc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.onloc.ability.TaskListAbility;
import com.ralreno.onloc.adapter.SelfControlInfoAdapter;
import com.ralreno.onloc.adapter.entry.BaseSelfControlInfoEntry;
import com.ralreno.onloc.adapter.entry.SimpleCheckboxEntry;
import com.ralreno.onloc.adapter.entry.SimpleEditTextEntry;
import com.ralreno.onloc.adapter.entry.SimpleSpinnerEntry;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.entry.TaskFeedback;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;
import com.ralreno.onloc.widget.SelfControlInfoListView;
import com.ralreno.onloc.widget.TitleView;

import java.util.ArrayList;

/**
 * 任务反馈新增：选择任务关联的客户，填写反馈内容并标明是否异常，上报（missionGetAck）成功后存入本地反馈表。
 * 由任务详情（TaskInfoOfFeeActivity）以 TASK_ID、TASK_NUMBER 打开。
 */
public class TaskInfoOfFeeAddActivity extends BaseActivity {

	private static final int MESSAGE_NETWORK_SUCCESS = 1;
	private static final int MESSAGE_NETWORK_FAIL = 2;

	private TitleView mTitleView;
	private SelfControlInfoListView mListView;
	private SelfControlInfoAdapter mSelfControlInfoAdapter;
	private ImageView butIv;

	/* 客户 */
	SimpleSpinnerEntry tifaCust;
	/* 是否异常 */
	SimpleCheckboxEntry tifaStatus;
	/* 反馈内容 */
	SimpleEditTextEntry tifaInfo;

	int taskId;
	String taskNumber;

	private final Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The button is re-enabled for every message, before the switch, so the user can retry
			// after a failure.
			butIv.setClickable(true);
			String text = (String) msg.obj;
			switch (msg.what) {
			case MESSAGE_NETWORK_SUCCESS:
				Toast.makeText(TaskInfoOfFeeAddActivity.this, text, Toast.LENGTH_SHORT).show();
				finish();
				overridePendingTransition(keyCodeBackInAnim, keyCodeBackOutAnim);
				break;
			case MESSAGE_NETWORK_FAIL:
				Toast.makeText(TaskInfoOfFeeAddActivity.this,
						StringUtil.isNull(text) ? getString(R.string.task_feedback_fail) : text, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initAbility() {
		mAbility = new TaskListAbility(this);
		// A missing TASK_ID gives 0. TASK_NUMBER is passed through repNull.
		taskId = getIntent().getIntExtra("TASK_ID", 0);
		taskNumber = StringUtil.repNull(getIntent().getStringExtra("TASK_NUMBER"));
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_task_info_fee_add);
	}

	@Override
	public void initViews() {
		mTitleView = (TitleView) findViewById(R.id.tifa_tv);
		mListView = (SelfControlInfoListView) findViewById(R.id.tifa_lv);
		butIv = (ImageView) findViewById(R.id.tifa_submit);

		ArrayList<BaseSelfControlInfoEntry> entryList = new ArrayList<BaseSelfControlInfoEntry>();
		tifaCust = new SimpleSpinnerEntry(getString(R.string.cust_name),
				((TaskListAbility) mAbility).findCustList4FeeAdd1(taskNumber), "0", this, -1);
		entryList.add(tifaCust);
		tifaStatus = new SimpleCheckboxEntry(getString(R.string.task_feedback_status),
				getString(R.string.task_feedback_status_unormal), "0", this);
		entryList.add(tifaStatus);
		tifaInfo = new SimpleEditTextEntry(getString(R.string.task_feedback_info), "", "0", this, "1", 300);
		entryList.add(tifaInfo);

		mSelfControlInfoAdapter = new SelfControlInfoAdapter(this);
		mSelfControlInfoAdapter.setList(entryList);
		mListView.setAdapter(mSelfControlInfoAdapter);
	}

	@Override
	public void setValues() {
	}

	@Override
	public void setListeners() {
		mTitleView.setLeftImageOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(keyCodeBackInAnim, keyCodeBackOutAnim);
			}
		});
		butIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/** 校验后上报一条反馈 */
	final void submit() {
		String custCode = tifaCust.getSelectCode();
		String info = tifaInfo.getValueEt() != null ? tifaInfo.getValueEt().getText().toString()
				: tifaInfo.getValue();
		if (StringUtil.isNull(custCode)) {
			Toast.makeText(this, getString(R.string.w_please_input, getString(R.string.cust_name)),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.isNull(info)) {
			Toast.makeText(this, getString(R.string.w_please_input, getString(R.string.task_feedback_info)),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// A checkbox that does not exist yet counts as normal status.
		boolean abnormal = tifaStatus.getValueCheckbox() != null && tifaStatus.getValueCheckbox().isChecked();
		final TaskFeedback feedback = new TaskFeedback();
		// The mission id sent is the task number, not taskId.
		feedback.setMissionId(taskNumber);
		feedback.setCustomerId(custCode);
		feedback.setCustName(tifaCust.getSelectName());
		feedback.setAck_stautus(abnormal ? TaskFeedback.TASK_FEEDBACK_STATUS_ERR : TaskFeedback.TASK_FEEDBACK_STATUS_FIN);
		feedback.setAck_content(info);
		feedback.setAck_time(DateUtil.getFullDateTimeString("-", ":"));

		// Disabled until mUIHandler reports the outcome, so a second tap cannot send a duplicate
		// feedback.
		butIv.setClickable(false);
		ArrayList<TaskFeedback> list = new ArrayList<TaskFeedback>();
		list.add(feedback);
		new NetInterfaceWithUI(this, new NetInterfaceWithUI.NetInterfaceListener() {
			@Override
			public void finish(NetInterfaceStatusDataStruct result) {
				// The outcome goes through mUIHandler. It was created with no looper argument
				// during construction on the main thread, so the views are touched there.
				Message msg = new Message();
				msg.obj = result.getMessage();
				if ("1".equals(result.getStatus())) {
					// The server's returned object becomes the feedback number; null gives "".
					feedback.setTaskFeedNumber(result.getObj() == null ? "" : String.valueOf(result.getObj()));
					// Server success counts only if the local save returns 0 or more. A failed
					// save is reported as a failure, using the server's message.
					msg.what = ((TaskListAbility) mAbility).saveTaskFeedBack(feedback) >= 0 ? MESSAGE_NETWORK_SUCCESS
							: MESSAGE_NETWORK_FAIL;
				} else {
					msg.what = MESSAGE_NETWORK_FAIL;
				}
				mUIHandler.sendMessage(msg);
			}
		}).missionGetAck(list);
	}

	@Override
	public void setKeyCodeBackAnim() {
		keyCodeBackInAnim = R.anim.w_hold;
		keyCodeBackOutAnim = R.anim.w_activity_bottom_out;
	}
}
