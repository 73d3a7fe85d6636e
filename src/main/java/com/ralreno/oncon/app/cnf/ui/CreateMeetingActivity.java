/*
 * Builds a new conference from a required subject, an optional time and up to 16 phone members,
 * starting with the bound host number, then submits it on a background thread. Members come from a
 * contact picker. Tapping the grid cell at position members.size() opens the picker with launch
 * code 5. On a later resume, the picked numbers and names are read from ConfSession's launch info
 * and merged in, skipping numbers already present. Submission calls createConference and then
 * addMembers. When the result is "0", the activity opens MeetingActivity with the conference id,
 * finishes, and notifies ConferenceManager's listeners. meetingModel is the shared state: UI
 * callbacks write into it and the task reads it.
 */
package com.ralreno.oncon.app.cnf.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.widget.GridViewInScrollView;

import java.lang.ref.WeakReference;

import unnamed.AppConfig;
import unnamed.ConfLaunchInfo;
import unnamed.ConfService;
import unnamed.ConfSession;
import unnamed.ConferenceListener;
import unnamed.ConferenceManager;
import unnamed.Conference;
import unnamed.PhoneConfMember;
import unnamed.MemberAdapter;
import unnamed.StringUtils3;
import unnamed.TimePickerDialog;

/**
 * 发起会议
 */
public class CreateMeetingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private TextView subjectView;
	private TextView meetingTimeView;
	private TextView membersCountView;
	private GridViewInScrollView membersGrid;

	/**
	 * Filled by onClick (subject), the time picker (timeText) and setValues/handleLaunchExtras
	 * (members), then read by SubmitMeetingTask.
	 */
	private Conference meetingModel = new Conference();
	
	private MemberAdapter memberAdapter;
	
	/**
	 * An AsyncTask instance can execute only once, so onClick swaps in a fresh one after this one
	 * has finished.
	 */
	private SubmitMeetingTask submitTask = new SubmitMeetingTask();

	private MeetingHandler handler = new MeetingHandler(this);

	private ConfService controller;
	

	/**
	 * Bound to the main looper because it is created during activity construction, so adapter
	 * refreshes run on the UI thread; the activity is held weakly.
	 */
	private static class MeetingHandler extends Handler {
        private WeakReference<CreateMeetingActivity> activityRef;

        public MeetingHandler(CreateMeetingActivity activity) {
        	activityRef = new WeakReference<CreateMeetingActivity>(activity);
        }
        @Override
		public void handleMessage(Message msg) {
			CreateMeetingActivity activity = activityRef.get();
			
			// Sent by handleLaunchExtras only when at least one picked number was actually added.
			if (msg.what == 1){
		    	activity.memberAdapter.notifyDataSetChanged();
		    }	    	
		}
    }

	private void initController() {
		controller = new ConfService();
	}



	/**
	 * Returns the ResultCode ordinal as text, or an empty string when an exception is thrown;
	 * onPostExecute treats only "0" as success.
	 */
	private class SubmitMeetingTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... arg0) {
			try{
				ConferenceManager confManager = ConferenceManager.getInstance();
				ConfService.ResultCode ret = controller.createConference(meetingModel, confManager);
				// addMembers runs only after createConference returns SUCCESS; otherwise the
				// creation code is returned as is.
				if (ret.ordinal() == ConfService.ResultCode.SUCCESS.ordinal()) {
					ret = controller.addMembers(meetingModel.members, meetingModel, confManager);
				}
				
				return ret.ordinal() +"";
			}catch(Exception e){
				Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
				
				return "";
			}
		}

		@Override
		protected void onPostExecute(String code) {
			// Hidden on every outcome, including the empty-string exception case, which falls to
			// the failure toast.
			hideProgressDialog();
			
			if ("0".equals(code)) {
				Intent intent = new Intent(CreateMeetingActivity.this, MeetingActivity.class);
				intent.putExtra("confid", meetingModel.id);
						
				startActivity(intent);
				finish();
				
				// Each listener gets its own try so one throwing listener does not stop the
				// others; the outer try also covers reading the listener list.
				try{
					for(ConferenceListener listener : ConferenceManager.getInstance().listeners){
						try{
							listener.onConferenceCreated(meetingModel);
						}catch(Throwable e){
							e.printStackTrace();
						}
					}
					
				}catch(Throwable e){
					e.printStackTrace();
				}
				
			} else {
				toastToMessage(R.string.fail);
			}
		}
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_new_instantmeeting_create);
	}

	@Override
	public void initView() {
		subjectView = (TextView) findViewById(R.id.meeting_subject_TV);
		
		meetingTimeView = (TextView) findViewById(R.id.meeting_time_TV);
		
		membersCountView = (TextView) findViewById(R.id.meeting_members_count_TV);
		
		membersGrid = (GridViewInScrollView) findViewById(R.id.meeting_members);
		membersGrid.setOnItemClickListener(this);
		
		TextView startMeetingBtn = (TextView) findViewById(R.id.start_meeting_Btn);
		
	}

	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (R.id.common_title_TV_left == v.getId()) {
			finish();
		} else if (R.id.start_meeting_Btn == v.getId()) {
			// A blank subject stops submission before the progress dialog is shown.
			if (TextUtils.isEmpty(subjectView.getText().toString())) {
				toastToMessage(getString(R.string.please_enter)
						+ getString(R.string.instant_meeting_subject));
				return;
			}
			showProgressDialog(R.string.wait, false);
			
			meetingModel.subject = subjectView.getText().toString();
			
			// While a task is RUNNING a second tap does nothing. A FINISHED task is replaced
			// before execute, because re-executing a used AsyncTask throws.
			if (submitTask != null) {
				if (submitTask.getStatus() == AsyncTask.Status.RUNNING) {
					return;
				} else if (submitTask.getStatus() == AsyncTask.Status.FINISHED) {
					submitTask = new SubmitMeetingTask();
				}

				submitTask.execute();
			}
		} else if (R.id.meeting_time_TV == v.getId()) {
			TimePickerDialog timePicker = new TimePickerDialog(
					CreateMeetingActivity.this, "");
			timePicker.show();
			timePicker.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {

				@Override
				public void onTimeSet(String time) {
					meetingTimeView
							.setText(StringUtils3.formatTime(time));
				
					// Stores the formatted text shown in the view, not the raw picker string.
					meetingModel.timeText = meetingTimeView.getText().toString();
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initView must run before setValues, which uses membersGrid and membersCountView.
		initContentView();
		initView();
		initController();
		setValues();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the position one past the last member reacts. Once 16 members, the host included,
		// are present, a toast is shown instead.
		if (position == meetingModel.members.size()){
			if(meetingModel.members.size() >= 16) {
				toastToMessage(R.string.instant_meeting_atmost_memcount);
				return;
			}
			
			Intent i = new Intent(this, ContactMsgCenterActivity.class);
			// Launch code 5 is the same value handleLaunchExtras checks for when the picker result
			// arrives.
			i.putExtra("launch", 5);
			i.putExtra("enterence", CreateMeetingActivity.class.getName());
			startActivity(i);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that onResume reads the new extras rather than the ones
		// from the first launch.
		setIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, but clearLaunchInfo after a successful merge leaves no numbers to
		// add on a later pass.
		Bundle extras = getIntent().getExtras();
		
		if(extras != null) {
			handleLaunchExtras(extras);
		}
		
	}
	
	private void setValues(){
		
		ConferenceManager confManager = ConferenceManager.getInstance();
		// The bound number becomes both the manager's host and the first member, so the count
		// starts at 1/16.
		confManager.hostMobile = AccountData.getInstance().getBindphonenumber();
		
		PhoneConfMember host = new PhoneConfMember();
		host.mobile = AccountData.getInstance().getBindphonenumber();
		
		meetingModel.members.add(host);
		
		memberAdapter = new MemberAdapter(this, meetingModel.members, false);
	    membersGrid.setAdapter(memberAdapter);
	    
	    membersCountView.setText(meetingModel.members.size() + "/16");
	}


	private void handleLaunchExtras(Bundle extras) {
		if(extras.containsKey("launch")) {
			int launch = extras.getInt("launch");
			if(launch == 5) {
				ConfLaunchInfo launchInfo = ConfSession.getInstance().getLaunchInfo();
				// Numbers and names arrive as comma-separated strings, and names are matched to
				// numbers by index.
				if (!TextUtils.isEmpty(launchInfo.getNumbers())){
					String numbers = launchInfo.getNumbers();
					String names = launchInfo.getNames();
					
					String[] arrMembers = numbers.split(",");
					String[] arrMemberNames = names.split(",");
					boolean addSuccess = false;
					if (arrMembers != null && arrMembers.length > 0){
						// The whole batch is rejected if it could exceed 16; duplicates are
						// counted too. For example, 14 members plus 3 picked gives 17, so the
						// method toasts and returns before clearing the launch info.
						if (arrMembers.length + meetingModel.members.size() > 16){
							toastToMessage(R.string.instant_meeting_atmost_memcount);
							return;
						}
						for(int i = 0;i<arrMembers.length;i++){
							// Normalised before lookup so that the same number written differently
							// is found as an existing member.
							arrMembers[i] = StringUtils3.normalizeNumber(arrMembers[i]);
							PhoneConfMember m = meetingModel.findMember(arrMembers[i]);
							
							if (m != null){
								toastToMessage(getString(R.string.cnf_contact_number_exists) + ":" + arrMemberNames[i]);
							}else{
								m = new PhoneConfMember();
								m.mobile = arrMembers[i];
								
								meetingModel.members.add(m);
								
								addSuccess = true;
								
							}
						}
						
						if (addSuccess){
							handler.sendEmptyMessage(1);
						}
					}
				}
				
				
				// Cleared so that the same picked numbers are not merged again on the next resume.
				ConfSession.getInstance().clearLaunchInfo();
			}
			
			membersCountView.setText(meetingModel.members.size() + "/16");
		}
	}

	
}
