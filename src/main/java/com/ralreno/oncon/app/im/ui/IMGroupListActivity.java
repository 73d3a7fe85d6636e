/*
 * Lists the user's contact groups and keeps the list current from group chat events. onCreate sets
 * the layout, loads the groups from MessageManager into the adapter's list, and registers this
 * activity as a group manager listener until onDestroy. Member, name and query events only send
 * message 1, which redraws the list through GroupListHandler. Joining or leaving a group adds or
 * removes an entry on the UI thread. Tapping a row opens that group's message list, and the title
 * buttons go back or start group creation, each logging an analytics event.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.CreateGroupActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupInfo.RoleType;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.EventIds;
import unnamed.GroupListAdapter;
import unnamed.MessageManager;
import unnamed.XmppManager;

public class IMGroupListActivity extends BaseActivity  implements OnItemClickListener, SIXmppGroupManagerListener {
	private ListView listView;
	private ArrayList<SIXmppGroupInfo> groups;
	private GroupListAdapter adapter;
	
	/**
	 * Static, and holds the activity only through a WeakReference, so queued messages do not keep
	 * a finished activity in memory.
	 */
	static class GroupListHandler extends Handler {
		WeakReference<IMGroupListActivity> activityRef;
		GroupListHandler(IMGroupListActivity activity) {
			activityRef = new WeakReference<IMGroupListActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			IMGroupListActivity activity = this.activityRef.get();
			  switch (msg.what) {
			        case 1:
			        	if(activity.adapter != null)
			        		activity.adapter.notifyDataSetChanged();
			            break;
			        default:
			        	break;
			        }
			  
		}
	};
	/**
	 * Created during construction, so it posts to the main thread's looper.
	 */
	GroupListHandler handler = new GroupListHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		this.setContent();
		this.initViews();
		this.loadGroups();
		this.registerListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops group events for this activity once it is destroyed.
		XmppManager.getInstance().getGroupChatManager().removeGroupManagerListener(this);
	}
	
	public void setContent() {
		this.setContentView(R.layout.app_im_group_list);
	}
	
	public void initViews() {
		this.listView = (ListView)this.findViewById(R.id.im_group_list_LV);
	}
	
	public void loadGroups() {
		// The list is cleared rather than replaced, so the adapter built on this instance keeps
		// seeing the current data.
		if(this.groups == null){
			this.groups = new ArrayList<SIXmppGroupInfo>();	
		}else{
			this.groups.clear();
		}
		// Takes a fresh snapshot of the stored groups on each load.
		this.groups.addAll(MessageManager.getInstance().getContactGroups());
		if (this.adapter == null) {
			this.adapter = new GroupListAdapter(this, this.groups);
			this.listView.setAdapter(this.adapter);
		} else {
			this.adapter.notifyDataSetChanged();
		}
	}
	
	public void registerListeners() {
		XmppManager.getInstance().getGroupChatManager().addGroupManagerListener(this);
		this.listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.common_title_TV_left) {
			Analytics.trackEvent(this.getApplicationContext(),EventIds.GROUP_LIST_BACK, null, null);
			this.finish();
		} else if (id == R.id.common_title_TV_right) {
			Analytics.trackEvent(this.getApplicationContext(),EventIds.GROUP_LIST_CREATE, null, null);
			Intent intent = new Intent(this, CreateGroupActivity.class);		
			this.startActivity(intent);
		}
	}

	@Override
	public void joinMember(String groupId, ArrayList<String> onconId) {

		// Membership changes do not alter the group list, so this only queues a redraw on the
		// handler's thread.
		handler.obtainMessage(1).sendToTarget();
	}


	@Override
	public void joinNewGroup(SIXmppGroupInfo xginfo) {
		// groups is the adapter's own list, read on the main thread, so it changes there and is
		// redrawn at once.
		runOnUiThread(() -> {
		try{
		boolean hasGroup = false;
		for (SIXmppGroupInfo ginfo : this.groups) {
			// Groups are matched by groupid, so a group that is already listed is not added twice.
			if (xginfo.groupid.equals(ginfo.groupid)) {
				hasGroup = true;
				break;
			}
		} 
		if (!hasGroup)
			this.groups.add(xginfo);
		}catch(Exception e){}
		adapter.notifyDataSetChanged();
		});
	}

	@Override
	public void leaveGroup(String groupId, String onconId) {
		runOnUiThread(() -> {
		try{
			SIXmppGroupInfo groupInfo = null;
			for (SIXmppGroupInfo ginfo : this.groups) {
				// The first group with a matching id is removed; the onconId argument is not used
				// here.
				if (groupId.equals(ginfo.groupid)) {
					groupInfo = ginfo;
					break;
				}
			}
			if (groupInfo != null)
				this.groups.remove(groupInfo);
		
		}catch(Exception e){
			
		}
		adapter.notifyDataSetChanged();
		});
	}

	@Override
	public void removeMember(String groupId, String onconId) {
		handler.obtainMessage(1).sendToTarget();
	}


	@Override
	public void updGroupName(String groupId, String groupName) {
		handler.obtainMessage(1).sendToTarget();
	}

	@Override
	public void updRoleType(String groupId, String onconId, RoleType roleType) {
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, IMGroupMessageListActivity.class);
		// Row position indexes groups directly, which is the order the adapter was given.
		intent.putExtra("data", this.groups.get(position).groupid); 
		this.startActivity(intent);
	}

	@Override
	public void queryMember(String groupId) {
		handler.obtainMessage(1).sendToTarget();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page view is logged on every resume, not just the first.
		Analytics.trackPage(EventIds.GROUP_LIST_PAGE);
	}

	
	
	
	
}
