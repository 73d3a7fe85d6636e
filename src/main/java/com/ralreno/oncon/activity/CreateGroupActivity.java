/*
 * Collects a new group's name, type, location and member limit, then creates the group on a
 * background thread and handles the result through a Handler on the UI thread. Taps on the rows
 * open a size dialog or start child screens, and those screens return their results to
 * onActivityResult. The submit step checks the fields before it starts CreateGroupSubmitTask. On
 * success the handler opens the completion screen, or, when the screen was started with launch
 * extra 1, invites the selected contacts at once. Static accessors give code outside the class
 * access to the activity's private state.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.core.im.network.NetworkStatusCheck;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.FriendCircleConstants;
import unnamed.Analytics;
import unnamed.AccountManager;
import unnamed.CreateGroupSizeListener;
import unnamed.CreateGroupSubmitTask;
import unnamed.DisplayNameResolver;
import unnamed.EventIds;
import unnamed.GroupChatInfo;
import unnamed.GroupInviteRunnable;
import unnamed.MessageManager;
import unnamed.SelectionManager;
import unnamed.StringUtils2;
import unnamed.ToastUtil;

public class CreateGroupActivity extends BaseActivity {

	/**
	 * 群组名称
	 */
	private String groupName = "";
	
	/**
	 * 地区
	 */
	private String location = "";
	
	/**
	 * 群组类型
	 */
	private String groupTypeName = "";
	
	/**
	 * 群组类型id
	 */
	private String groupTypeId = "";
	
	/**
	 * 群组人数选项
	 */
	private String[] groupSizes = MyApplication.getInstance().getResources().getStringArray(R.array.group_sizes);
	
	/**
	 * 群组名称输入
	 */
	private EditText nameEdit;
	
	/**
	 * 群组人数
	 */
	private TextView memberNumView;
	
	/**
	 * 群组地区输入
	 */
	private TextView locationView;
	
	/**
	 * 群组类型输入
	 */
	private TextView kindView;
	
	/**
	 * 群组人数上限
	 */
	private int memberCount;
	
	/**
	 * 当前界面的来源，如果为1，则为直接加人的流程
	 */
	private int launchMode = 0;
	
	private final int defaultLaunchMode = 0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_group);
		// launchMode must be set before the handler exists, because the handler's success branch
		// uses it to choose between the invite flow and the completion screen.
		readLaunchExtra();
		bindViews();
		handler = new CreateGroupHandler();
	}
	
	/**
	 * Created with the no-argument Handler constructor in onCreate, so it runs on the UI thread.
	 * It handles two message codes: 9999 closes the screen and clears the shared contact
	 * selection, and 0 reports a create result whose obj is the new group id. Any exception is
	 * logged instead of being propagated.
	 */
	public class CreateGroupHandler extends Handler {
		CreateGroupHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 9999:
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					CreateGroupActivity.this.finish();
					SelectionManager.getInstance().clearSelection();
					break;
				case 0:
					Analytics.onEvent(getApplicationContext(), EventIds.GROUP_CREATED, null, null) ;
					hideProgressDialog();
					String groupId = (String) msg.obj;
					// A null or empty id counts as failure and only shows a toast; "".equals(null)
					// is false, so the null case also falls through to the toast.
					if(!"".equals(groupId) && groupId != null){
						// Launch mode 1 skips the completion screen and goes straight to inviting
						// the selected contacts, and the activity is not finished in this branch.
						if(1 == launchMode){
							inviteMembers(groupId);
						}else{
							// Otherwise the id is passed on under the key groupID, which
							// CreateGroupEditActivity reads back, and this screen closes.
							Intent aIntent = new Intent(CreateGroupActivity.this,CreateGroupEditActivity.class);
							aIntent.putExtra("groupID", groupId);
							startActivity(aIntent);
							CreateGroupActivity.this.finish();
						}
					}else{
						ToastUtil.makeText(CreateGroupActivity.this, getString(R.string.create_group_fail), 49, 0, 15, 0).show();
					}
					break;
				}
			} catch (Exception e) {
				Log.e(FriendCircleConstants.LOG_TAG, e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Assigned only at the end of onCreate, so it is null before then.
	 */
	private CreateGroupHandler handler;
	
	/**
	 * Created lazily the first time inviteMembers needs display names, using the application
	 * context.
	 */
	private DisplayNameResolver contactHelper;
	
	/**
	 * launchMode stays 0 unless the starting intent carries an int extra named launch.
	 */
	private void readLaunchExtra() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("launch")) {
				launchMode = extras.getInt("launch");
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void bindViews() {
		nameEdit = (EditText) findViewById(R.id.create_group_info_name);
		memberNumView = (TextView) findViewById(R.id.create_group_info_memberNum);
		locationView = (TextView) findViewById(R.id.create_group_info_local_name);
		kindView = (TextView) findViewById(R.id.create_group_info_kind_name);
		try {
			// Drops the last character of the first size option and parses the rest; for example,
			// an entry of three digits plus one unit character gives that three-digit number. A
			// parse failure is swallowed and leaves memberCount at 0, while the label still shows
			// the raw option.
			memberCount = Integer.parseInt(groupSizes[0].substring(0,groupSizes[0].length() - 1));
		} catch (Exception e) {
		}
		memberNumView.setText(groupSizes[0]);
	}
	
	/**
	 * 得到地区、类别选择返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Location result: when both name and city are non-empty they are joined as city-name, so
		// city A and name B give A-B. A non-empty locInfo extra then replaces that value.
		if (requestCode == 10086 && resultCode == 10087) {
			
			String name = data.getStringExtra("name");
			String city = data.getStringExtra("city");
			if(name != null && !"".equals(name) && city != null &&  !"".equals(city)){
				location = city + "-" + name;
				locationView.setText(location);
			}
			String locInfo = !data.hasExtra("locInfo") ? "" : data.getStringExtra("locInfo");
			if(!TextUtils.isEmpty(locInfo)){
				location = locInfo;
				locationView.setText(locInfo);
			}
		} else if (requestCode == 10000 && resultCode == 999) {
			// Group type result: both the display name and the id are stored, and createGroup
			// treats an empty name as no type chosen.
			groupTypeName = data.getStringExtra("groupTypeName");
			groupTypeId = data.getStringExtra("groupTpyeId");
			kindView.setText(groupTypeName);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.common_title_TV_left) {
			finish();
		}else if (id == R.id.create_group_info_name_RL) {
		}else if (id == R.id.create_group_info_memberNum_RL) {
			// Each row that opens another screen or a dialog first hides the keyboard from the
			// name field.
			hideKeyboard(this, nameEdit);
			showGroupSizeDialog();
		} else if (id == R.id.create_group_info_local_RL) {
			hideKeyboard(this, nameEdit);
			Intent linkmanIntent = new Intent();
			linkmanIntent.setClass(this, LocInfoActivity.class);
			// Request code 10086 is matched with result code 10087 in onActivityResult.
			startActivityForResult(linkmanIntent, 10086);
		} else if (id == R.id.create_group_info_kind_RL) { 
			hideKeyboard(this, nameEdit);
			// Request code 10000 is matched with result code 999 in onActivityResult.
			startActivityForResult(
					new Intent(CreateGroupActivity.this,GroupTypeListActivity.class), 10000);
		}else if (id == R.id.group_info_join_oper) {
			// 下一步
			hideKeyboard(this, nameEdit);
			createGroup();
		}
	}
	
	/**
	 * 选择群组人数上限
	 */
	private void showGroupSizeDialog() {
		(new AlertDialog.Builder(CreateGroupActivity.this)).setItems(groupSizes, new CreateGroupSizeListener(this)).show();
	}

	/**
	 * 校验群名字并创建群组
	 */
	private void createGroup() {
		// An empty name is reported first, then a missing group type; location and size are not
		// checked. Only when both checks pass is the progress dialog shown and
		// CreateGroupSubmitTask started on a new thread.
		groupName = nameEdit.getText().toString();
		if (StringUtils2.isEmpty(groupName)) {
			ToastUtil.makeText(CreateGroupActivity.this,
					getString(R.string.please_enter_groupname),
					49, 0, 15, 0).show();
		} else if (TextUtils.isEmpty(groupTypeName)) {
			toastToMessage(R.string.please_choise_group_type);
		} else { //（群组名称和群组类型不为空）
			showProgressDialog(R.string.createing, true);
			new Thread(new CreateGroupSubmitTask(CreateGroupActivity.this)).start();
		}
	}

	/**
	 * 判断输入群名字
	 */
	private boolean hasGroupName() {
		// Apart from returning the answer, this also refreshes groupName from the text field.
		groupName = nameEdit.getText().toString();
		if (groupName != null && !"".equals(groupName)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Sorts the selected contacts against the group's members. An id equal, ignoring case, to the
	 * bound account but not the own account, or already in the group, goes to the already-added
	 * list; the own account is dropped; every other id is to be invited. For example, selecting A,
	 * B and yourself where A is a member toasts A's name and invites nobody.
	 */
	private void inviteMembers(String groupId)  {
		Analytics.onEvent(getApplicationContext(), EventIds.INVITE_MEMBERS, null, null) ;
		GroupChatInfo chatInfo = MessageManager.getInstance().getGroupInfo(groupId);
		if(contactHelper == null){
			contactHelper = new DisplayNameResolver(MyApplication.getInstance().getApplicationContext());
		}
		ArrayList<String> members = new ArrayList<String>();
		ArrayList<String> haveExistsmembers = new ArrayList<String>();
		// With no group info or no selection the checks are skipped, and the invite runs with an
		// empty member list.
		if(chatInfo != null){
			HashMap<String, Object> selectedContacts = SelectionManager.getInstance().getSelectedItems();
			if (selectedContacts!=null) {
				Iterator it = selectedContacts.keySet().iterator();
				ArrayList<String> existsmembers = chatInfo.getAllMembers();
				while (it.hasNext()) {
					String contactId = StringUtils2.normalize((String)it.next());
					if(contactId.equalsIgnoreCase(AccountManager.getInstance().getBoundAccount()) && !contactId.equalsIgnoreCase(AccountManager.getInstance().getAccount())){
						haveExistsmembers.add(contactId);
						continue;
					}
					if(existsmembers.contains(contactId) && !contactId.equals(AccountManager.getInstance().getAccount())){
						haveExistsmembers.add(contactId);
						continue;
					}
					if(!contactId.equals(AccountManager.getInstance().getAccount())){
						members.add(contactId);
					}
				}
				// If any already-added ids were found, their display names are joined with commas
				// into one toast and the method returns without sending anything.
				if(haveExistsmembers.size() > 0){
					try {
						String toast = getString(R.string.contact_added) + ":" ;
						for (int i = 0; i < haveExistsmembers.size(); i++) {
							toast += contactHelper.getDisplayName(haveExistsmembers.get(i));
							if(i< haveExistsmembers.size() -1 ){
								toast += ",";
							}
						}
						toastToMessage(toast); 
					} catch (Exception e) {
						e.printStackTrace();
					}
					return ;
				}
			}
		}
		// The network check comes after the duplicate check, so duplicates are reported even when
		// offline.
		if (!NetworkStatusCheck.isNetworkConnected(this)) {
			toastToMessage(R.string.im_warning_network_check2);
			return;
		}
		// An existing dialog that is hidden is shown with a loading message. One that is already
		// showing is left alone, and if none was ever created, nothing is shown.
		if (progressDialog !=null) {
			if(!progressDialog.isShowing()){
				progressDialog.setMessage(getString(R.string.loading)) ;
				progressDialog.show() ;
			}
		}
		new Thread(new GroupInviteRunnable(CreateGroupActivity.this,groupId, members)).start();
	}
	

	/**
	 * Static accessors give code outside the class read access to private fields.
	 */
	public static boolean isGroupNameSet(CreateGroupActivity activity) {
		return activity.hasGroupName();
	}

	public static String getGroupName(CreateGroupActivity activity) {
		return activity.groupName;
	}

	public static int getMemberCount(CreateGroupActivity activity) {
		return activity.memberCount;
	}

	/**
	 * Stores the new limit and returns the stored value.
	 */
	public static int setMemberCount(CreateGroupActivity activity, int memberCount) {
		activity.memberCount = memberCount;
		return activity.memberCount;
	}

	public static String getGroupTypeName(CreateGroupActivity activity) {
		return activity.groupTypeName;
	}

	public static String getGroupTypeId(CreateGroupActivity activity) {
		return activity.groupTypeId;
	}

	public static String getLocation(CreateGroupActivity activity) {
		return activity.location;
	}

	public static String[] getGroupSizes(CreateGroupActivity activity) {
		return activity.groupSizes;
	}

	public static TextView getMemberNumView(CreateGroupActivity activity) {
		return activity.memberNumView;
	}

	public static CreateGroupHandler getHandler(CreateGroupActivity activity) {
		return activity.handler;
	}
}
