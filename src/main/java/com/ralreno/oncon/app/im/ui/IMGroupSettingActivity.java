/*
 * Shows and edits the settings of one group chat, whose id arrives as the "onconid" intent extra.
 * Each onResume posts message 0 to GroupHandler, which starts background loads of the stored group
 * info and the chatroom member list, checks which members are unregistered and asks for member
 * data remotely. Results come back through handler messages and callbacks that refresh the header
 * row and the member grid. Header switches write group attributes through MessageManager, while
 * quitting, destroying and kicking run on worker threads that report through the handlers. Static
 * accessors at the end expose private state to code outside the class.
 */
package com.ralreno.oncon.app.im.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.widget.HeaderGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.XmppManager;
import unnamed.MessageManager;
import unnamed.ImRegisterChecker;
import unnamed.GroupChatInfo;
import unnamed.OfflineMessageImporter;
import unnamed.GroupSyncCurrentClickListener;
import unnamed.LeaveGroupThread;
import unnamed.DestroyGroupThread;
import unnamed.ToggleSettingCallback;
import unnamed.KickMemberRunnable;
import unnamed.InviteSmsCancelListener;
import unnamed.InviteSmsClickListener;
import unnamed.GroupSettingCallback;
import unnamed.GroupSyncAllClickListener;
import unnamed.DismissListener;
import unnamed.ConfirmDestroyClickListener;
import unnamed.GroupManagerListener;
import unnamed.FetchGroupInfoRunnable;
import unnamed.FetchAllSyncRunnable;
import unnamed.GroupSettingHandler;
import unnamed.QuitGroupThread;
import unnamed.GroupSettingAdapter;
import unnamed.ChatMessageUtils;
import unnamed.ContactLauncher;
import unnamed.AccountManager;
import com.ralreno.oncon.data.PauseOnScrollListener;
import unnamed.OnconServiceClient;
import unnamed.ApiResult;
import unnamed.AccountRequester;
import unnamed.NetworkChecker;
import unnamed.ActionSheet;
import unnamed.AppConstants;

/**
 * 群设置页面
 */
public class IMGroupSettingActivity extends BaseActivity 
		implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, ImRegisterChecker.RegCallback {
	/**
	 * Replaced by each background load and re-read from MessageManager before every toggle, so the
	 * toggles act on stored values rather than on a copy that may be stale.
	 */
	private GroupChatInfo groupInfo; //最新群聊信息
	private String groupId;	//设置群id
	private HeaderGridView memberGrid;		// 对应显示的所有群聊成员
	private RelativeLayout inviteLayout;	// 包含邀请手机用户的按钮
	private TextView      inviteText;
	private TextView groupNameText;	// 群聊名称
	private TextView saveText;			// 保存文档
	private ImageView     fullInteractImage; //全员互动
	private ImageView     newMsgNotiImage;
	private ImageView     msgNotiSoundImage;
	private ImageView     setTopImage;
	private RelativeLayout fullInteractLayout;
	
	private String fullInteract;
	private Button exitButton;	// 退出群
	private GroupSettingAdapter memberAdapter;	//群成员信息
	private SIXmppGroupManagerListener groupListener; //群聊相关监听器
	
	private ActionSheet syncPopup;
	private OnconServiceClient inviteSender;
	private ImRegisterChecker memberLoader;		//检查群成员是否已注册
	/**
	 * Accounts found unregistered by the last batch check; cleared and refilled in onBatchResult
	 * and shown as a comma-separated list in the invite row.
	 */
	private ArrayList<String> invitees = new ArrayList<String>(); //群邀请人相关
	/**
	 * Time of the last "no rename right" toast; starting at 0 means the first denied tap always
	 * shows the toast.
	 */
	long lastRenameToastTime = 0;
	int        pendingCount          = 0;
	private AlertDialog exitDialog;
	private AlertDialog.Builder exitDialogBuilder;
	private OfflineMessageImporter memberData;
	
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private GroupHandler uiHandler = new GroupHandler(this);
	private Handler messageHandler = new GroupSettingHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// With no extras groupId stays null, and every lookup and request below is then made with
		// a null id.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null) groupId = bundle.getString("onconid");
		else groupId = null;
		
		inviteSender = new OnconServiceClient(this);
		// The checker gets the current account id and this activity as callback, so batch results
		// arrive in onBatchResult.
		memberLoader = new ImRegisterChecker(this,AccountManager.getInstance().getAccountId());
		memberLoader.setCallback(this);
		
		// Views must exist first because initListeners attaches listeners to memberGrid.
		initViews();
		initListeners();
		
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Message 0 makes the handler call loadData, so the settings reload on every return to
		// this screen, e.g. after renaming or managing members.
		uiHandler.sendEmptyMessage(0);
	}
	/**
	 * Relabels the exit button as one-key quit when the current user id is among the owners; it
	 * never sets any other label. Callers check groupInfo for null first, and owners must be
	 * non-null here.
	 */
	private void updateExitButton() {
		List<String> owners = groupInfo.owners;
		for (String owner : owners) {
			if (AccountManager.getInstance().getUserId().equals(owner)) {
				exitButton.setText(getString(R.string.one_key_quit));
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Undoes the registration made in initListeners, so the group chat manager does not keep
		// this listener after the activity is destroyed.
		if (groupListener != null)
			XmppManager.getInstance().getGroupChatManager().removeGroupManagerListener(groupListener);
		super.onDestroy();
	}
	private void initViews() {
		this.setContentView(R.layout.app_im_group_setting);
		
		// The header is inflated with no parent and its views are looked up in the header, not the
		// activity, because it is added to the grid below and scrolls with the members.
		View headerView = LayoutInflater.from(this).inflate(R.layout.app_im_group_setting_header, null);
		inviteLayout = (RelativeLayout) headerView.findViewById(R.id.im_group_setting_Layout_invite);
		inviteLayout.setVisibility(View.GONE);
		inviteText = (TextView) headerView.findViewById(R.id.im_group_setting_TextView_invite);
		groupNameText = (TextView) headerView.findViewById(R.id.im_group_setting_TextView_changename);
		saveText = (TextView) headerView.findViewById(R.id.saveResult);
		fullInteractImage = (ImageView) headerView.findViewById(R.id.im_group_setting_Image_full_interact);
		newMsgNotiImage = (ImageView) headerView.findViewById(R.id.im_group_setting_Image_newMsgNoti);
		msgNotiSoundImage = (ImageView) headerView.findViewById(R.id.im_group_setting_Image_msgNotiSound);
		setTopImage = (ImageView) headerView.findViewById(R.id.im_group_setting_Image_setTopChat);
		fullInteractLayout = (RelativeLayout) headerView.findViewById(R.id.im_group_setting_RL_full_interact);
		if (AppConstants.fullInteractEnabled) {
			fullInteractLayout.setVisibility(View.VISIBLE);
		} else {
			fullInteractLayout.setVisibility(View.GONE);
		}
		exitButton = (Button) headerView.findViewById(R.id.settingExitBtn);
		memberGrid = (HeaderGridView) findViewById(R.id.im_group_setting_GridView_list);
		memberGrid.addHeaderView(headerView);
		memberGrid.setOnScrollListener(new PauseOnScrollListener());
		
		// The sync popup and the exit confirmation dialog are built once here and reused on every
		// tap.
		syncPopup = new ActionSheet(this);
		syncPopup.setTitle(R.string.sync_msg_p2p_group);
		syncPopup.addItem(R.string.sync_msg_for_current, new GroupSyncCurrentClickListener(this), false);
		syncPopup.addItem(R.string.sync_msg_for_all, new GroupSyncAllClickListener(this), false);
		
		exitDialogBuilder = new AlertDialog.Builder(IMGroupSettingActivity.this)
			.setMessage(R.string.one_key_quit_memo)
			.setPositiveButton(R.string.confirm, new ConfirmDestroyClickListener(this))
			.setNegativeButton(R.string.cancel, new DismissListener(this));
		
		exitDialog = exitDialogBuilder.create();
	}
	
	private void initListeners() {
		memberGrid.setOnItemClickListener(this);
		memberGrid.setOnItemLongClickListener(this);
		
		groupListener = new GroupManagerListener(this);
		XmppManager.getInstance().getGroupChatManager()
				  .addGroupManagerListener(groupListener);
	}
	//有网络时在后台线程中执行，否则发送10002
	public void leaveGroupAsync() {
		// Sends 10002 to messageHandler instead of starting the thread whenever NetworkChecker
		// reports no connection.
		if (NetworkChecker.isConnected(this))
			(new Thread(new FetchGroupInfoRunnable(this))).start();
		else
			messageHandler.sendEmptyMessage(10002);
	}
	//有网络时在后台线程中执行，否则发送10002
	public void disbandGroupAsync() {
		if (NetworkChecker.isConnected(this))
			(new Thread(new FetchAllSyncRunnable(this))).start();
		else
			messageHandler.sendEmptyMessage(10002);
	}
	/**
	 * Both tasks run in the background, so refreshMembers below sees the groupInfo from the
	 * previous load; on the first resume it is still null and the check is skipped, and message 11
	 * can run the check again later.
	 */
	private void loadData() {
		(new GroupLoadTask()).execute();//群聊信息
		(new MembersQueryTask()).execute();//群聊成员
		
		refreshMembers();
		fetchGroupMembers();	//远程请求  刷新人员信息
	}
	@Override		//对应保存群文件等按钮
	public void onClick(View v) {
		int resId = v.getId();
		
		if (R.id.im_group_setting_RL_syncSevenDayMsg == resId) { //同步消息按钮
			if (syncPopup != null && !syncPopup.isShowing()) {
				syncPopup.showAtLocation((View) findViewById(R.id.topLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
		else if(R.id.common_title_TV_left == resId)
			finish();				// 点击返回键，
		else if(R.id.im_group_setting_Button_invite == resId) //邀请登录
			this.showDialog(1); //发短信邀请
		else if(R.id.settingExitBtn == resId) {			//退出群
			// The network check comes first, so no exit path starts a thread while offline.
			if (!NetworkChecker.isConnected(this)) {
				this.toastToMessage(R.string.im_warning_network_check2);
				return;
			}
			// The label test comes before the role checks, so an owner whose button was relabelled
			// by updateExitButton gets the confirmation dialog instead of the owner branches
			// below.
			if (this.getString(R.string.one_key_quit).equals(exitButton.getText().toString())) {
				exitDialog.show();
				return;
			}
			else if (groupInfo.members != null && groupInfo.members.contains(AccountManager.getInstance().getUserId())) {
				
				this.showProgressDialog(R.string.loading, true);
				
				//调用自己的退出方法
				new QuitGroupThread(this).start();
			}
			else if (groupInfo.owners != null && groupInfo.owners.contains(AccountManager.getInstance().getUserId())) {
				// An owner may leave only if another owner remains; a sole owner is told to wait
				// while members remain, and with no members left the group is destroyed.
				if(groupInfo.owners.size()>1){
					
					this.showProgressDialog(R.string.loading, true);
					
					new LeaveGroupThread(this).start();
				}
				else{
					if(groupInfo.members != null && groupInfo.members.size()>0){
						toastToMessage(R.string.im_has_member_cant_exit);
					}
					else{
						this.showProgressDialog(R.string.loading, true);
						new DestroyGroupThread(this).start();
					}
				}
			}
		}
		else if(R.id.im_group_setting_GridView_list == resId) {
			// Tapping the grid outside a cell drops edit mode and redraws the cells in normal
			// mode.
			if (memberAdapter.getMode() == GroupSettingAdapter.Mode.EDIT) {
				memberAdapter.setMode(GroupSettingAdapter.Mode.NORMAL);
				memberAdapter.refresh(groupInfo.getAllMembers(), groupInfo.owners);
			}
		}
		else if(R.id.im_group_setting_Layout_changename == resId) { //群改名
			// Only owners may rename; others get a throttled toast. For example, after a toast at
			// time t, a tap at t+4000 ms shows nothing and one at t+10001 ms shows it again.
			if (!groupInfo.owners.contains(AccountManager.getInstance().getUserId())) {
				long currentTime = System.currentTimeMillis();
				//没有改名权限，最多每10秒提示一次
				if (currentTime - lastRenameToastTime > 10000) {
					this.toastToMessage(R.string.im_no_upd_groupname_right);
					lastRenameToastTime = currentTime;
				}
			}
			else {//自己改名权限  获取groupid  调到相关界面改名去了
				Intent intent = new Intent(this, IMGroupChangeNameActivity.class);
				intent.putExtra("data", groupId);//onconid
				// Request code 0 is what onActivityResult checks before applying the new name.
				this.startActivityForResult(intent, 0);
			}
		}
		else if (R.id.save == resId){
			// Each toggle flips the stored value and updates the view and local field only when
			// setGroupAttributes returns true, so a failed write leaves the screen unchanged.
			groupInfo = MessageManager.getInstance().getGroupInfo(groupId);
			if ("1".equals(groupInfo.save)) {
				if (MessageManager.getInstance().setGroupAttributes(groupId, "save", "0")) {
					saveText.setText(R.string.unsave);
					groupInfo.save = "0";
				}
			}
			else {
				if (MessageManager.getInstance().setGroupAttributes(groupId, "save", "1")) {
					saveText.setText(R.string.saved);
					groupInfo.save = "1";
				}
			}
		}
		else if (R.id.im_group_setting_Image_full_interact == resId) { //全员互动
			(new AccountRequester(this, new ToggleSettingCallback(this))).setOption(groupId,"1".equals(fullInteract)?"0":"1");
		}
		else if (R.id.im_group_setting_Image_setTopChat == resId){ //设置置顶聊天
			groupInfo = MessageManager.getInstance().getGroupInfo(groupId);
			if ("1".equals(groupInfo.top)) { //已经置顶的情况  
				if (MessageManager.getInstance().setGroupAttributes(groupId, "top", "0")) {
					setTopImage.setImageResource(R.drawable.btn_check_off_normal);
					MessageManager.getInstance().setTop(groupId, "0", true);
				}
			}
			else { //置顶
				if (MessageManager.getInstance().setGroupAttributes(groupId, "top", "1")) {
					setTopImage.setImageResource(R.drawable.btn_check_on_normal);
					MessageManager.getInstance().setTop(groupId, "1", true);
				}
			}
		}
		else if (R.id.im_group_setting_Image_newMsgNoti == resId){ //改变 消息推送通知 属性
			groupInfo = MessageManager.getInstance().getGroupInfo(groupId);
			// Turning push off also disables the sound switch and shows it off; turning push on
			// re-enables it and shows the stored tone value again.
			if ("1".equals(groupInfo.push)) {
				if (MessageManager.getInstance().setGroupAttributes(groupId, "push", "0")) {
					newMsgNotiImage.setImageResource(R.drawable.btn_check_off_normal);
					groupInfo.push = "0";
					msgNotiSoundImage.setEnabled(false);
					msgNotiSoundImage.setImageResource(R.drawable.btn_check_off_normal);
				}
			}
			else {
				if (MessageManager.getInstance().setGroupAttributes(groupId, "push", "1")) {
					newMsgNotiImage.setImageResource(R.drawable.btn_check_on_normal);
					groupInfo.push = "1";
					msgNotiSoundImage.setEnabled(true);
					if ("1".equals(groupInfo.tone)) {
						msgNotiSoundImage.setImageResource(R.drawable.btn_check_on_normal);
					}
					else {
						msgNotiSoundImage.setImageResource(R.drawable.btn_check_off_normal);
					}
				}
			}
		}
		else if (R.id.im_group_setting_Image_msgNotiSound == resId){ //消息提示音 更改属性
			groupInfo = MessageManager.getInstance().getGroupInfo(groupId);
			if ("1".equals(groupInfo.tone)) {
				if (MessageManager.getInstance().setGroupAttributes(groupId, "tone", "0")) {
					msgNotiSoundImage.setImageResource(R.drawable.btn_check_off_normal);
					groupInfo.tone = "0";
				}
			}
			else {
				if (MessageManager.getInstance().setGroupAttributes(groupId, "tone", "1")) {
					msgNotiSoundImage.setImageResource(R.drawable.btn_check_on_normal);
					groupInfo.tone = "1";
				}
			}
		}
		else if(R.id.im_group_setting_RL_clearAllMsgs == resId) { //清空聊天记录
			MessageManager.getInstance().deleteAllMessagesOfThread(groupId);
			super.toastToMessage(R.string.clear_end);
		}
		else if(R.id.im_group_setting_Layout_uninstalled_client_member==resId) {
			Intent intent = new Intent(this, UnInstalledClientMemListActivity.class);
			intent.putExtra("groupId", groupId);
			startActivity(intent);
		}
		else if(R.id.member_manage==resId) {
			Intent intent = new Intent(this, IMGroupMemMngActivity.class);
			intent.putExtra("groupId", groupId);
			startActivity(intent);
		}
		// Every click, handled here or not, is also passed to BaseActivity.
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The header view takes the first row of the grid's 4 columns, so 4 is taken off the raw
		// position to get an index into the adapter. A raw pos of 4 becomes index 0, the first
		// member.
		pos -= 4; // 减去头部占用的位置
		// In normal mode the last two adapter slots follow the members: count-2 opens the invite
		// screen and count-1 enters edit mode. For example, with count 5, indexes 0 to 2 open
		// members, 3 invites and 4 edits; when count is 2, both slots open the invite screen.
		switch(memberAdapter.getMode()) {
		case NORMAL:
				if (memberAdapter.getCount() == 2 && pos == memberAdapter.getCount()-1) //只有一个群成员的情况下
				{
					Intent intent = new Intent(this, ContactMsgCenterActivity.class);
				    intent.putExtra("launch", 1);
					intent.putExtra("groupid", groupId);
					startActivity(intent);
				}
				else{
					if (pos == memberAdapter.getCount() -2) {//添加一条"add"按钮  停留在
					    Intent intent = new Intent(this, ContactMsgCenterActivity.class);
					    intent.putExtra("launch", 1); //标志为起步的类型，邀请群聊
					    intent.putExtra("groupid", groupId);
					    startActivity(intent);
					} 
					else if (pos == memberAdapter.getCount() -1)
					{
						memberAdapter.setMode(GroupSettingAdapter.Mode.EDIT);
						memberAdapter.refresh(groupInfo.getAllMembers(), groupInfo.owners);
					}
					else
					{
						// Member ids are stored without a country code, so one is added before the
						// contact is opened.
						String user = ChatMessageUtils.addCountryCode(groupInfo.getAllMembers().get(pos));
						ContactLauncher.openContactByNumber(this, user);//打开相关号码 查看对应名字
					}
				}
			break;
		case EDIT:
			try {
				// In edit mode a tap on the last slot or beyond leaves edit mode; any other slot
				// names the member to kick.
				if(pos >= memberAdapter.getCount() - 1){//底部属性不显示  防止角标越界
					memberAdapter.setMode(GroupSettingAdapter.Mode.NORMAL);
					memberAdapter.refresh(groupInfo.getAllMembers(), groupInfo.owners);
				}
				else{
					String kickMember = groupInfo.getAllMembers().get(pos);
					String user = AccountManager.getInstance().getUserId();
					// Only owners may kick; the network is checked before the progress dialog and
					// the worker thread start.
					if(!groupInfo.owners.contains(user)){
						this.toastToMessage(R.string.im_no_kick_right);
					}
					else {
						if(!NetworkChecker.isConnected(this)){
							this.toastToMessage(R.string.im_warning_network_check2);
							return;
						}
						this.showProgressDialog(R.string.loading, true);
						
						(new Thread(new KickMemberRunnable(this, kickMember))).start(); //踢出群用户
					}
				}
			} catch (Exception e) {
			}
			break;
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		// The same 4-cell header offset applies: a raw position 4 is member 0, and positions past
		// the members, such as the add and edit slots, do not enter edit mode.
		if (memberAdapter.getMode() == GroupSettingAdapter.Mode.NORMAL && pos -4 < groupInfo.getAllMembers().size()) { //长按主要是进入编辑模式
			memberAdapter.setMode(GroupSettingAdapter.Mode.EDIT);//设置在编辑模式下，可以踢出其他人
			memberAdapter.refresh(groupInfo.getAllMembers(), groupInfo.owners);
			return true;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches the rename screen started with request code 0; the new name comes back in the
		// "result" extra.
		if(requestCode==0 && resultCode==RESULT_OK){
			String oldName = groupInfo.getDisplayName();
			String newName = data.getExtras().getString("result");
			// A null name clears the text and then falls through to the restore and failure toast,
			// like a failed subject change.
			if(newName == null){
				groupNameText.setText("");
			}
			else{
				groupNameText.setText(newName);
				//修改相关群聊名称
				groupInfo.name = newName;
				// The local name is set before the call because changeGroupSubject receives the
				// whole info object; on failure it is put back to the old name.
				if(XmppManager.getInstance().getGroupChatManager()
									 .changeGroupSubject(groupInfo))
				{
					this.toastToMessage(R.string.im_upd_grouname_success);
					return;
				}
			}
			groupNameText.setText(oldName);
			groupInfo.name = oldName;
			this.toastToMessage(R.string.im_upd_grouname_fail);
		}
	}
	
	private void refreshMembers() {
		// Sends the current member list to the registration checker, whose answer arrives in
		// onBatchResult; nothing is checked until groupInfo has loaded.
		if(groupInfo != null){
			ArrayList<String> members = groupInfo.members;
			memberLoader.startBatchCheck(members);
		}
	}
	@Override
	public void onBatchResult(List<String[]> members) {
		// Each entry holds the account at index 0 and its registration value at index 1; only
		// unregistered accounts are kept.
		invitees.clear();
		
		for(String[] member : members){
			if(member[1].equals(ImRegisterChecker.VALUE_UNREGISTERED))
			{
				invitees.add(member[0]);
			}
		}
		// Message 1 makes the handler show or hide the invite row on the main thread.
		uiHandler.sendEmptyMessage(1);
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		
		// Dialog id 1 is the one requested by the invite button in onClick.
		if(id == 1)
			return (new AlertDialog.Builder(this)).setTitle(R.string.app_name)
					.setMessage(R.string.will_send_sms_invite)         
					.setPositiveButton(R.string.confirm,new InviteSmsClickListener(IMGroupSettingActivity.this))
					.setNegativeButton(R.string.cancel, new InviteSmsCancelListener(IMGroupSettingActivity.this))
					.create();
		else
			return super.onCreateDialog(id);
	}
	@Override
	public void onRegResult(String account, String result) {
	}
	
	/**
	 * Holds the activity weakly, so pending messages do not keep a finished activity in memory.
	 */
	public static class GroupHandler extends Handler {
		WeakReference<IMGroupSettingActivity> activityRef;
		
		GroupHandler(IMGroupSettingActivity activity) {
			this.activityRef = new WeakReference<IMGroupSettingActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			try {
				IMGroupSettingActivity activity = activityRef.get();
				
				// Message codes: 0 reloads data, 10 reloads group info then runs case 1, 1 updates
				// the invite row, 2 sets the group name, 4 and 5 end a quit, 7 and 8 show full
				// interaction on or off, 9 reports an invite result and 11 re-runs the
				// registration check.
				switch(msg.what) {
				case 0:
					activity.loadData();
					break;
				case 10:		// 在此刷新数据，之后继续执行 case 1
					activity.groupInfo = MessageManager.getInstance().getGroupInfo(activity.groupId);
					activity.memberAdapter.refresh(activity.groupInfo.getAllMembers(), activity.groupInfo.owners);
				case 1:	//未注册成员的邀请提示
					if (activity.invitees.size() == 0) { //没有未登陆的人
						activity.inviteLayout.setVisibility(View.GONE);
					}
					else {
						activity.inviteLayout.setVisibility(View.VISIBLE);
						// Joins the invitees with commas, e.g. ["a", "b"] gives "a,b" followed by
						// the not-opened text.
						StringBuffer sb = new StringBuffer();
						for(String user : activity.invitees) {
							if(sb.length() == 0) sb.append(user);
							else                 sb.append(","+user);
						}
						activity.inviteText.setText(sb.toString()+activity.getString(R.string.im_not_open));
						if(activity.memberAdapter != null)
							activity.memberAdapter.notifyDataSetChanged();
					}
					break;
				case 2:	//群聊名称相关，头部的群，设置名称一栏
					activity.groupNameText.setText((String)msg.obj);
					break;
				case 4:		// 退出群
					activity.hideProgressDialog();
					activity.toastToMessage(R.string.im_exit_success);
					break;
				case 5:
					activity.hideProgressDialog();
					activity.toastToMessage(R.string.im_exit_fail);
					break;
				case 7:
					if (AppConstants.fullInteractEnabled) { //是否开启全员互动
						activity.fullInteractLayout.setVisibility(View.VISIBLE);
					}
					else{
						activity.fullInteractLayout.setVisibility(View.GONE);
					}
					activity.fullInteractImage.setImageResource(R.drawable.btn_check_on_normal);
					break;
				case 8:
					if (AppConstants.fullInteractEnabled) {
						activity.fullInteractLayout.setVisibility(View.VISIBLE);
					}
					else{
						activity.fullInteractLayout.setVisibility(View.GONE);
					}
					activity.fullInteractImage.setImageResource(R.drawable.btn_check_off_normal);
					break;
				case 9:			// 动作  邀请
					// A status of "0" counts as success; any other status shows the failure toast.
					if ("0".equals(((ApiResult)msg.obj).getStatus())) {
						activity.toastToMessage(activity.getString(R.string.invite)+activity.getString(R.string.success));
					}
					else {
						activity.toastToMessage(activity.getString(R.string.invite)+activity.getString(R.string.fail));
					}
					break;
				case 11: // 刷新成员 移除掉已经登陆的用户
					activity.refreshMembers(); 
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The setters store the value on the given activity and return the same value to the caller.
	 */
	public static OfflineMessageImporter setMemberData(IMGroupSettingActivity activity, OfflineMessageImporter memberData) {
		activity.memberData = memberData;
		return memberData;
	}
	public static ActionSheet getSyncPopup(IMGroupSettingActivity activity) {
		return activity.syncPopup;
	}
	public static String setFullInteract(IMGroupSettingActivity activity, String fullInteract) {
		activity.fullInteract = fullInteract;
		return fullInteract;
	}
	public static AlertDialog getExitDialog(IMGroupSettingActivity activity) {
		return activity.exitDialog;
	}
	public static GroupChatInfo getGroupInfo(IMGroupSettingActivity activity) {
		return activity.groupInfo;
	}
	public static GroupHandler getUiHandler(IMGroupSettingActivity activity) {
		return activity.uiHandler;
	}
	public static String getGroupId(IMGroupSettingActivity activity) {
		return activity.groupId;
	}
	public static ArrayList getInvitees(IMGroupSettingActivity activity) {
		return activity.invitees;
	}
	public static OnconServiceClient getInviteSender(IMGroupSettingActivity activity) {
		return activity.inviteSender;
	}
	public static Handler getMessageHandler(IMGroupSettingActivity activity) {
		return activity.messageHandler;
	}
	public static OfflineMessageImporter getMemberData(IMGroupSettingActivity activity) {
		return activity.memberData;
	}
	public static String getFullInteract(IMGroupSettingActivity activity) {
		return activity.fullInteract;
	}
	
	/**
	 * Asks for member data without a progress dialog; the answer goes to GroupSettingCallback.
	 */
	public void fetchGroupMembers() {
		AccountRequester loader = new AccountRequester(this, new GroupSettingCallback(this));
		loader.setShowProgress(false);
		loader.removeItem(groupId);
	}
	
	/**
	 * Reads the stored group info off the main thread and applies it to the views in
	 * onPostExecute; the returned string is always empty and unused.
	 */
	class GroupLoadTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onProgressUpdate(Integer... values) {
			onProgress(values);
		}

		@Override
		protected void onPostExecute(String result) {
			onLoadFinished(result);
		}

		@Override
		protected String doInBackground(String... values) {
			String result = loadGroupInfo(values);
			return result;
		}

		protected void onProgress(Integer... values) {
		}

		protected void onLoadFinished(String result) {
			if (groupInfo != null) {
				updateExitButton();  //更新相关退出按钮
				// The adapter is created on the first load and only refreshed on later ones, so
				// the grid keeps one adapter.
				if (memberAdapter == null) {
					memberAdapter = new GroupSettingAdapter(IMGroupSettingActivity.this, groupInfo.getAllMembers(), groupInfo.owners); //群聊成员
					memberGrid.setAdapter(memberAdapter);
				} else {
					
					memberAdapter.refresh(groupInfo.getAllMembers(), groupInfo.owners);
				}
				if (groupNameText != null) {//群聊组设置内容
					groupNameText.setText(groupInfo.getDisplayName());
				}
				
				saveText.setText("1".equals(groupInfo.save) ? R.string.saved : R.string.unsave);
				
				newMsgNotiImage.setImageResource("1".equals(groupInfo.push) ? R.drawable.btn_check_on_normal : R.drawable.btn_check_off_normal);
				if ("1".equals(groupInfo.push)) {
					msgNotiSoundImage.setEnabled(true);
				}
				else{
					msgNotiSoundImage.setEnabled(false);
				}
				// The sound switch shows on only when push and tone are both "1"; e.g. push "0"
				// with tone "1" shows it off and disabled.
				msgNotiSoundImage.setImageResource("1".equals(groupInfo.push) && "1".equals(groupInfo.tone) ? R.drawable.btn_check_on_normal : R.drawable.btn_check_off_normal);
				
				setTopImage.setImageResource("1".equals(groupInfo.top) ? R.drawable.btn_check_on_normal : R.drawable.btn_check_off_normal);
			}
		}

		protected String loadGroupInfo(String... values) {
			try {
				// On failure the error is logged and groupInfo keeps its earlier value, which may
				// still be null.
				groupInfo = MessageManager.getInstance().getGroupInfo(groupId);
			} catch (Exception e) {
				Log.e(AppConstants.TAG, e.getMessage(), e);
			}
			return "";
		}
	}

	/**
	 * Runs the chatroom member query off the main thread, then re-checks the exit label if group
	 * info has been loaded.
	 */
	class MembersQueryTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onProgressUpdate(Integer... values) {
			onProgress(values);
		}

		@Override
		protected void onPostExecute(String result) {
			onQueryFinished(result);
		}

		@Override
		protected String doInBackground(String... values) {
			String result = queryChatroomMembers(values);
			return result;
		}

		protected void onProgress(Integer... values) {
		}

		protected void onQueryFinished(String result) {
			if (groupInfo != null) {
				updateExitButton();
			}
		}

		protected String queryChatroomMembers(String... values) {
			try {
				XmppManager.getInstance().getGroupChatManager()
					.chatroom_members_query(groupId);
			} catch (Exception e) {
				Log.e(AppConstants.TAG, e.getMessage(), e);
			}
			return "";
		}
	}
}
