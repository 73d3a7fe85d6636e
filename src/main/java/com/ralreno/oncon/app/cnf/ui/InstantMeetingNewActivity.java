/*
 * Shows the user's current instant conferences and the remaining conference time, reloading both
 * every five minutes while the screen is visible. onResume schedules a TimerTask with no delay at
 * a fixed 300000 ms period. Each run starts RemainingTimeTask and LoadMeetingsTask unless that
 * task is already running. Conference data lives in the ConferenceManager singleton, and
 * meetingItems is a copy of it that backs the list adapter. The activity registers itself as a
 * ConferenceListener so that create and end events refresh and reload the list. onPause cancels
 * the timer task; onDestroy unregisters the listener and cancels the timer.
 */
package com.ralreno.oncon.app.cnf.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.data.AccountData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppConfig;
import unnamed.Conference;
import unnamed.ConferenceListener;
import unnamed.ConferenceManager;
import unnamed.ConfService;
import unnamed.MeetingListAdapter;

/**
 * 即时会议
 */
public class InstantMeetingNewActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,ConferenceListener {
	private TextView surplusTimeView;
	private ListView meetingList;
	/**
	 * Both tasks are replaced by fresh instances once finished, since an AsyncTask runs only once.
	 */
	private RemainingTimeTask remainingTimeTask = new RemainingTimeTask();
	private LoadMeetingsTask loadMeetingsTask = new LoadMeetingsTask();
	
	private MeetingListAdapter adapter;
	
	private Timer timer;
	
	/**
	 * Refilled from ConferenceManager.conferences by refreshMeetingList; it is the list the
	 * adapter displays.
	 */
	private ArrayList<Conference> meetingItems = new ArrayList<Conference>();
	
	private TimerTask timerTask;
	
	private ConfService controller;
	

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_new_instantmeeting);
	}

	@Override
	public void initView() {
		surplusTimeView = (TextView) findViewById(R.id.meeting_surplus_time_TV);

		meetingList = (ListView) findViewById(R.id.current_instant_metting);
		meetingList.setOnItemClickListener(this);
		
		TextView startMeetingBtn = (TextView) findViewById(R.id.start_meeting_Btn);
		
		adapter = new MeetingListAdapter(this, meetingItems);
		meetingList.setAdapter(adapter);
	}
	
	private void initController() {
		controller = new ConfService();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (R.id.common_title_TV_left == v.getId()) {
			finish();
		} else if (R.id.start_meeting_Btn == v.getId()) {
			startActivity(new Intent(this, CreateMeetingActivity.class));
		}
	}

	private class RemainingTimeTask extends
			AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... arg0) {
			try{
				ConfService.ResultCode ret = controller.fetchRemainingTime(ConferenceManager.getInstance());
				
				return ret.ordinal() +"";
			}catch(Exception e){
				Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
				
				return "";
			}
		}

		@Override
		protected void onPostExecute(String code) {
			if ("0".equals(code)){
				// Only a "0" result updates the label; other codes and exceptions leave the
				// previous text.
				surplusTimeView.setText(ConferenceManager.getInstance().surplusTime);
			}
		}

	}

	private class LoadMeetingsTask extends
			AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... arg0) {
			try{
				ConfService.ResultCode ret = controller.loadConferences(ConferenceManager.getInstance());
				
				return ret.ordinal() +"";
			}catch(Exception e){
				Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
				
				return "";
			}
		}

		@Override
		protected void onPostExecute(String code) {
			// This activity is among the listeners, but its onConferenceListChanged is empty;
			// exceptions from any listener are dropped.
			if ("0".equals(code)){
				for(ConferenceListener listener : ConferenceManager.getInstance().listeners){
					try{
				listener.onConferenceListChanged(ConferenceManager.getInstance().conferences);
					}catch (Exception e){
						
					}
				}
				
				refreshMeetingList();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initContentView();
		initView();
		initController();
		setValues();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		ConferenceManager.getInstance().listeners.remove(this);
		timer.cancel();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions line up with the manager's list because meetingItems copies it in the same
		// order on each refresh.
		Conference m = ConferenceManager.getInstance().conferences.get(position);
		Intent intent = new Intent(this, MeetingActivity.class);
		intent.putExtra("confid", m.id);
		startActivity(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// A cancelled TimerTask cannot be scheduled again, so onResume builds a new one each time.
		timerTask.cancel();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		timerTask = new TimerTask() {

			@Override
			public void run() {
				//刷新会议剩余时间
				if (remainingTimeTask != null){
					if (remainingTimeTask.getStatus() == AsyncTask.Status.RUNNING) {
						return;
					} else if (remainingTimeTask.getStatus() == AsyncTask.Status.FINISHED) {
						remainingTimeTask = new RemainingTimeTask();
					}
					remainingTimeTask.execute();
				}
				
				//刷新会议列表
				startLoading();
			}
			
		};
		
		// The first run is immediate, then it repeats every 300000 ms, which is five minutes.
		timer.scheduleAtFixedRate(timerTask, 0, 300000);
	}

	/**
	 * Synchronized because it is reached from the timer thread and from listener callbacks.
	 */
	private synchronized void startLoading()  {
		if(loadMeetingsTask != null) {
			if (loadMeetingsTask.getStatus() == AsyncTask.Status.RUNNING) {
				return;
			    } else if (loadMeetingsTask.getStatus() == AsyncTask.Status.FINISHED) {
				loadMeetingsTask = new LoadMeetingsTask();
			    }
			loadMeetingsTask.execute();
		    }
	}

	private void refreshMeetingList() {
		meetingItems.clear();
		
		meetingItems.addAll(ConferenceManager.getInstance().conferences);
		
		adapter.notifyDataSetChanged();
	}

	private void setValues(){
		ConferenceManager confManager = ConferenceManager.getInstance();
		confManager.selfMobile = AccountData.getInstance().getBindphonenumber();
		
		// Registered here and removed in onDestroy.
		ConferenceManager.getInstance().listeners.add(this);
		
		timer = new Timer();
	}

	@Override
	public void onConferenceListChanged(List<Conference> old) {
	}

	@Override
	public void onConferenceCreated(Conference m) {
		// Redraws from the current list at once, then reloads from the service.
		refreshMeetingList();
		
		startLoading();
	}

	@Override
	public void onConferenceUpdated(Conference newC) {
	}


	@Override
	public void onConferenceEnded(Conference m) {
		// Same as creation: an immediate redraw followed by a reload.
		refreshMeetingList();
		
		startLoading();
	}
	
}
