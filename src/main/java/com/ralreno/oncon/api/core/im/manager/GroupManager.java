/*
 * Manages chat groups across three stores: the server reached through NetInterface, the XMPP
 * multi-user chats registered with SIChatManager, and the local IMDataDB table. Most operations
 * call the server or the chat first. Only after that succeeds do they update the database and pass
 * the change to SIXmppGroupManagerListener instances through the static notify methods.
 * initGroupInfosFromServer compares the local group list with the server's, deleting, updating or
 * adding rows and registering a chat per group through initMUC. init(Context) must run on the
 * singleton first, because the network checks read mContext and several calls use mNetInterface.
 */
package com.ralreno.oncon.api.core.im.manager;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupJoinInfo;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.network.NetInterface;
import com.ralreno.oncon.api.core.im.network.NetworkStatusCheck;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.SubjectUpdatedListener;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;

/**
 * 群管理类，完成群接口功能
 * 
 *
 */
public class GroupManager extends BaseManager {
	/**
	 * Single instance, created lazily; obj is the lock, taken only while the instance is still
	 * null.
	 */
	private static GroupManager instance = null;
	private static final Object obj = new Object();

	/**
	 * Checks for null before and after taking the lock, so callers skip the lock once the manager
	 * exists and concurrent first calls build only one manager.
	 */
	public static GroupManager getInstance()
	{
		if(instance == null)
		{
			synchronized (obj) 
			{
				if(instance == null)
					instance = new GroupManager();
			}
		}
		return instance;
	}
	
	/**
	 * Background sync thread; a new one replaces it once it has terminated.
	 */
	private Thread initThread = null;
	/**
	 * 在后台线程中从服务器同步群。
	 */
	public synchronized void synGroups() {
		try {
			// The method is synchronized around this check, so two callers cannot both start a
			// sync, and a call made while a sync runs does nothing. The thread passes false, so a
			// failed server query is not retried.
			if (initThread == null || initThread.getState() == Thread.State.TERMINATED) {
				initThread = new Thread() {
					public void run() {
						initGroupInfosFromServer(false);
					};
				};
				initThread.start();
			} else {
				if (!initThread.isAlive()) {
					initThread.start();
				}
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Returns the chat SIChatManager already yields for the id when there is one; otherwise it
	 * creates the room on the XMPP server, configures, joins and stores it. Returns null when
	 * offline, when the id or name is null, or when any Smack step throws.
	 */
	public MultiUserChat createGroupChat(SIXmppGroupInfo group) {
		MultiUserChat chat = null;
		
		if (!NetworkStatusCheck.isNetworkConnected(mContext)) {
			return chat;
		}
		
		chat = SIChatManager.getInstance().createGroupChat(group.groupid);
		if (chat != null) {
			return chat;
		}
		
		// The name must be non-null here even though it is replaced with a default below.
		if (group.groupid == null || group.name == null) {
			return chat;
		}
		
		try {
			chat = SIChatManager.getInstance().getGroupChatWithAdd(group.groupid);
			// The caller's name is overwritten, and this default is what the room, the subject and
			// the database row receive.
			group.name = "圈子";	// default
			chat.create(group.name);
			// Each non-hidden field that has a variable starts at its server default; the answers
			// set after the loop then override only the listed options.
			Form originalForm = chat.getConfigurationForm(); // get default
																			// config form
			Form form = originalForm.createAnswerForm();
			for (FormField field : originalForm.getFields()) {
				if (FormField.Type.hidden.equals(field.getType()))
					continue;
				if (field.getVariable() != null){
					form.setDefaultAnswer(field.getVariable());
                }
			}
			// set answers
			form.setAnswer("muc#roomconfig_roomname", group.name);
			form.setAnswer("muc#roomconfig_persistentroom", true);
			form.setAnswer("muc#roomconfig_allowinvites", true);
			form.setAnswer("muc#roomconfig_enablelogging", false);
			form.setAnswer("x-muc#roomconfig_registration", true);
			chat.sendConfigurationForm(form);
			
			// Join and subject failures are only logged, so the room is still stored and
			// registered even when they fail.
			try {
				// join group
				chat.join(ConnectionManager.getInstance().getIMNameInGroup());
			} catch (Exception e) {
				Log.e(Constants.LOG_TAG, e.getMessage(), e);
			}

			try {
				chat.changeSubject(group.name);
			} catch (Exception e) {
				Log.e(Constants.LOG_TAG, e.getMessage(), e);
			}

			// Reached only when create and configuration did not throw.
			IMDataDB.getInstance().group_insertGroup(group);
			SIChatManager.getInstance().putGroupChat(group.groupid, chat);
		} catch (XMPPException e) {
			chat = null;
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		} catch (SmackException.NotConnectedException e) {
			chat = null;
			ConnectionManager.getInstance().notifyStatusChanged(1);
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		} catch (SmackException.NoResponseException e) {
			chat = null;
			ConnectionManager.getInstance().notifyStatusChanged(1);
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		} catch (SmackException e) {
			chat = null;
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		
		
		return chat;
	}
	
	/**
	 * 修改群名称
	 * 
	 * @param group
	 * @return
	 */
	public boolean changeGroupSubject(SIXmppGroupInfo group) {
		// Succeeds only when online, connected, with a non-empty id and name and a chat already
		// registered for the group. The database and listeners are updated only after the server
		// has accepted the new subject.
		boolean isSuccess = false;
		
		if (!NetworkStatusCheck.isNetworkConnected(mContext)) {
			return isSuccess;
		}
		if (!ConnectionManager.getInstance().isConnected()) {
			return isSuccess;
		}
		
		if (TextUtils.isEmpty(group.groupid) || TextUtils.isEmpty(group.name)) {
			return isSuccess;
		}
		
		MultiUserChat muc = SIChatManager.getInstance().getGroupChat(group.groupid);
		if (muc != null) {
			try {
				muc.changeSubject(group.name);
				IMDataDB.getInstance().group_setNickname(group.groupid, group.name);
				notifyUpdGroupName(group.groupid, group.name);
				isSuccess = true;
			} catch (XMPPException e) {
				Log.e(Constants.LOG_TAG, e.getMessage(), e);
			} catch (SmackException.NotConnectedException e) {
				ConnectionManager.getInstance().notifyStatusChanged(1);
				Log.e(Constants.LOG_TAG, e.getMessage(), e);
			} catch (SmackException.NoResponseException e) {
				ConnectionManager.getInstance().notifyStatusChanged(1);
				Log.e(Constants.LOG_TAG, e.getMessage(), e);
			} 
		}

		return isSuccess;
	}
	
	/** 邀请一名成员加群 */
	public boolean inviteGroupMember(String groupId, String newMember) {	
		// The server call takes parallel lists of names and rights, so the one name gets one
		// "member" right.
		ArrayList<String> imnames = new ArrayList<String>();
		imnames.add(newMember);
		
		ArrayList<String> rights = new ArrayList<String>();
		rights.add("member");
		
		int state = mNetInterface.chatroom_member_add(groupId, ConnectionManager.getInstance().getUsername(), imnames, rights);
										
		if (NetInterface.STATUS.SUCCESS == state) {
			return true;
		}
		
		return false;
	} 

	/** 邀请多名成员加群 */
	public boolean inviteGroupMembers(String groupId, ArrayList<String> newMembers) {
		// Builds one "member" right per new member so both lists have the same length: three
		// members give three rights, and an empty list sends two empty lists.
		ArrayList<String> rights = new ArrayList<String>();
		int i = 0;
		while(i < newMembers.size()) {
			rights.add("member");
			i ++;
		}
		
		int state = mNetInterface.chatroom_member_add(groupId, ConnectionManager.getInstance().getUsername(), 
																							  newMembers, rights);	
		if (NetInterface.STATUS.SUCCESS == state) {
			return true;
		} 

		return false;
	}
	
	/** 踢出群成员 */
	public boolean kickMember(String groupId, String member) {
		// Removes the member on behalf of the current user; unlike leaveGroup, no local row or
		// listener is touched.
		int state = mNetInterface.chatroom_leave(groupId, ConnectionManager.getInstance().getUsername(), member);
		
		if (NetInterface.STATUS.SUCCESS == state) {
			return true;
		} 
		
		return false;
	}
	
	/** 退群 */
	public boolean leaveGroup(String groupId, String groupName) {
		boolean result = false;
		// The current user is both the requester and the removed member. Listeners are told on
		// success, but the database row is left in place here.
		int state = mNetInterface.chatroom_leave(groupId, ConnectionManager.getInstance().getUsername(), 
							ConnectionManager.getInstance().getUsername());
	
		if (NetInterface.STATUS.SUCCESS == state) {
			notifyLeaveGroup(groupId, groupName);
			result = true;
		}
		
		return result;
	}
	
	/**
	 * 圈老板解散圈，成功后在本地删除该圈.
	 * 
	 * @param groupid 圈Id
	 * @param authid 授权Id
	 */
	public boolean onekey_destroyGroup(String groupid, String authid) {
		boolean result = false;
		
		try {
			// Only status "0" counts as success and triggers the local delete; listeners receive
			// authid as the second argument. Any exception leaves the result false.
			String status = mNetInterface.m1_chatroom_dissolution(groupid, authid);
			// 本地删除该圈
			if ("0".equals(status)) {
				IMDataDB.getInstance().group_deleteGroup(groupid);
				notifyLeaveGroup(groupid, authid);
				result = true;
			}
			
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
		
		return result;
	}
	
	/**
	 * 创建圈
	 * 
	 * @param group 圈信息
	 * @return 新圈Id，失败时为空
	 */
	public String group_add(SIXmppGroupInfo group) {
		// The server id is returned even if a later local step throws, since this variable is
		// assigned first; an empty string means the server gave no id or the server call itself
		// threw.
		String groupid = "";

		try {
			groupid = mNetInterface.group_add(group, mContext.getPackageName(), ConnectionManager.getInstance().getUsername());
			if (!TextUtils.isEmpty(groupid)) {
				group.groupid = groupid;
				// The new group starts with its creator as the only owner.
				ArrayList<String> listOwners = new ArrayList<String>();
				listOwners.add(group.creator);
				group.owners = listOwners;
				IMDataDB.getInstance().group_insertGroup(group);
				// initMUC registers the chat before the lookup below, so the rejoin has a chat to
				// work on.
				initMUC(group);
				MultiUserChat muc = SIChatManager.getInstance().getGroupChat(groupid);
				groupRejoin(muc);
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}

		return groupid;
	}
	
	/** 重新加入到muc */	
	public boolean groupRejoin(MultiUserChat muc) {
		// Leaves and then joins again under the user's group nickname; a failed leave, for example
		// when not joined, is ignored. Only a successful join returns true.
		boolean isSuccess = false;
		
		if (!NetworkStatusCheck.isNetworkConnected(mContext)) {
			return isSuccess;
		}

		try {
			muc.leave();
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}

		try {
			muc.join(ConnectionManager.getInstance().getIMNameInGroup());
			isSuccess = true;
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}

		return isSuccess;
	}
	
	/**
	 * Adds a listener that keeps the stored group name in step with subject changes from the room.
	 * The group id is the part of from before the first @, so from "123@x" gives "123". Only
	 * groups stored locally with a different name are updated and announced; exceptions are
	 * logged.
	 */
	public static void initMUC(MultiUserChat muc, final String groupid) {
		muc.addSubjectUpdatedListener(new SubjectUpdatedListener() {
			@Override
			public void subjectUpdated(String subject, String from) {
				try {
					String gid = from.split("@")[0];
					
					boolean isChanged = false;
					SIXmppGroupInfo group = IMDataDB.getInstance().getGroupById(gid);
					if (group != null && !subject.equals(group.name)) {
						isChanged = true;	
					}
					
					if (isChanged) {
						IMDataDB.getInstance().group_setNickname(gid, subject);
						notifyUpdGroupName(gid, subject);
					}
					
				} catch (Exception e) {
					Log.e(Constants.LOG_TAG, e.getMessage(), e);
				}
			}
		});
	}
	
	/**
	 * Registers a chat and subject listener only when no chat exists for the id, so repeated calls
	 * add no duplicate listeners and fire joinNewGroup once per registration.
	 */
	public void initMUC(SIXmppGroupInfo group) {
		MultiUserChat muc = SIChatManager.getInstance().getGroupChat(group.groupid);
		if (muc == null) {
			muc = SIChatManager.getInstance().getGroupChatWithAdd(group.groupid);
			initMUC(muc, group.groupid);
			notifyJoinNewGroup(group);
		}
	}
	
	/**
	 * Failed query attempts so far in the retry chain; reset to 0 on success or when the retries
	 * run out.
	 */
	private int initGroupInfosFromServerTimes = 0;
	/**
	 * Synchronized and re-entered recursively for retries. With needCheckOtherApp true and every
	 * query failing, attempt 1 raises the count to 1, attempt 2 to 2 and attempt 3 to 3, and
	 * attempt 4 resets it to 0. That makes four queries and four 5-second sleeps, 20 s in all,
	 * while holding this object's lock.
	 */
	public synchronized void initGroupInfosFromServer(boolean needCheckOtherApp) {
		try {
			NetInterface nServer = new NetInterface();
			ArrayList<SIXmppGroupInfo> servergroups = new ArrayList<SIXmppGroupInfo>();

			IMDataDB db = IMDataDB.getInstance();

			ArrayList<SIXmppGroupInfo> groups = db.group_queryAll();
			if (groups == null) {
				groups = new ArrayList<SIXmppGroupInfo>();
			}
			
			// 对本地所有的群，初始化群
			for (SIXmppGroupInfo group : groups) {
				// Local groups get their chats registered before the server is asked, so they are
				// usable even if the query fails.
				initMUC(group);
			}
			
			if (nServer.chatroom_query(ConnectionManager.getInstance().getUsername(), servergroups) == NetInterface.STATUS.SUCCESS) {
				initGroupInfosFromServerTimes = 0;

				// step-1. 对本地存在的而服务器上不存在的群，对其进行删除操作
				for (SIXmppGroupInfo grouplocal : groups) {
					boolean missingOnServer = true;
					for (SIXmppGroupInfo groupserver : servergroups) {
						if (!grouplocal.groupid.equals(groupserver.groupid)) {
							continue;
						}
						missingOnServer = false;
						break;
					}
					if (missingOnServer) {
						db.group_deleteGroup(grouplocal.groupid);
						notifyLeaveGroup(grouplocal.groupid, grouplocal.name);
					}
				}
				
				// step-2. 对服务器上最新的群信息，同步到本地
				for (SIXmppGroupInfo groupserver : servergroups) {
					boolean exist = false;
					for (SIXmppGroupInfo grouplocal : groups) {
						if (!grouplocal.groupid.equals(groupserver.groupid)) {
							continue;
						}
						exist = true;
						// When the third-party ids match, only the name is copied if it differs,
						// and joinNewGroup fires again; otherwise only roomtype is copied. If both
						// differ, roomtype waits for a later sync. Differing third-party ids copy
						// every server field. A null thdappid, thdroomid, name or roomtype on a
						// server entry throws, and the outer catch then ends the whole sync.
						if (groupserver.thdappid.equals(grouplocal.thdappid)
								&& groupserver.thdroomid.equals(grouplocal.thdroomid)) {
                            if (!groupserver.name.equals(grouplocal.name)) {
                                grouplocal.name = groupserver.name;
                                db.group_insertGroup(grouplocal);
                                notifyJoinNewGroup(grouplocal);
                            } else if (!groupserver.roomtype.equals(grouplocal.roomtype)) {
                                grouplocal.roomtype = groupserver.roomtype;
                                db.group_insertGroup(grouplocal);
                            }
								
						} else {
							grouplocal.thdappid = groupserver.thdappid;
							grouplocal.thdroomid = groupserver.thdroomid;
							grouplocal.dep_id = groupserver.dep_id;
							grouplocal.wspace_url = groupserver.wspace_url;
							grouplocal.mspace_url = groupserver.mspace_url;
							grouplocal.name = groupserver.name;
							grouplocal.roomtype = groupserver.roomtype;
							db.group_insertGroup(grouplocal);
							notifyJoinNewGroup(grouplocal);
						}
						break;
					}
					// Groups new to this device are stored, registered and joined, each in its own
					// try so one failure does not stop the rest.
					if (!exist) {
						try {
							SIXmppGroupInfo group = new SIXmppGroupInfo();
							group.groupid = groupserver.groupid;
							group.thdappid = groupserver.thdappid;
							group.thdroomid = groupserver.thdroomid;
							group.dep_id = groupserver.dep_id;
							group.wspace_url = groupserver.wspace_url;
							group.mspace_url = groupserver.mspace_url;
							group.name = groupserver.name;
							group.roomtype = groupserver.roomtype;
							db.group_insertGroup(group);
							initMUC(group);
							if (ConnectionManager.getInstance().isConnected()) { // joined at sign-in otherwise
								groupRejoin(SIChatManager.getInstance().getGroupChat(group.groupid));
							}
						} catch (Exception e) {
							Log.e(Constants.LOG_TAG, e.getMessage(), e);
						}
					}
				}
			} else {
				// Only callers passing true retry, and the sleep runs on the calling thread.
				if (needCheckOtherApp) {
					Thread.sleep(5 * 1000);
					if (initGroupInfosFromServerTimes < RETRY_TIMES) {
						initGroupInfosFromServerTimes++;
						initGroupInfosFromServer(needCheckOtherApp);
					} else {
						initGroupInfosFromServerTimes = 0;
					}
				}
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
	}
	
	private static final int RETRY_TIMES = 3;
	
	/**
	 * Destroy errors are swallowed, so the local row is deleted and listeners are told even when
	 * no chat exists or the room could not be destroyed. Listeners get an empty name when the
	 * group is not stored.
	 */
	public boolean removeDissolvedGroup(String groupid) {
	    boolean isSuccess = false;

	    try {
	        MultiUserChat muc = SIChatManager.getInstance().getGroupChat(groupid);
	        if (muc != null) {
	            muc.destroy("", "");
	        }
	    } catch (Exception e) {
	    }

	    try {
            SIXmppGroupInfo group = IMDataDB.getInstance().getGroupById(groupid);

            String name = "";
	        if (group != null)
	            name = group.name;

            IMDataDB.getInstance().group_deleteGroup(groupid);
	        notifyLeaveGroup(groupid, name);
            isSuccess = true;
        } catch (Exception e1) {
            Log.e(Constants.LOG_TAG, e1.getMessage(), e1);
        }

        return isSuccess;
    }
	
	/**
	 * Listeners receive encodeOwner as the second argument.
	 */
	public boolean destroyGroup(String groupid, String encodeOwner) {
		boolean isSuccess = false;
		
		try {
			// Unlike removeDissolvedGroup, the local delete happens only when a chat is registered and
			// destroy succeeds.
			MultiUserChat muc = SIChatManager.getInstance().getGroupChat(groupid);
			if (muc != null) {
				muc.destroy("", "");
				IMDataDB.getInstance().group_deleteGroup(groupid);
				notifyLeaveGroup(groupid, encodeOwner);
				isSuccess = true;
			}
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}

		return isSuccess;
	}
	
	/**
	 * Moves authid from members to owners, adding it only if absent so repeated calls leave one
	 * entry. Listeners are told even when the group is not stored locally; a null owners or
	 * members list throws and is logged, which skips the notify.
	 */
	public void setOwner(String groupid, String authid) {
		try {
			SIXmppGroupInfo group = IMDataDB.getInstance().getGroupById(groupid);
			if (group != null) {
				if (!group.owners.contains(authid)) {
					group.owners.add(authid);
				}
				if (group.members.contains(authid)) {
					group.members.remove(authid);
				}
				IMDataDB.getInstance().group_insertGroup(group);
			}
			notifyUpdRoleType(groupid, authid, SIXmppGroupInfo.RoleType.TYPE_OWNER);
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}	
	}
	
	/**
	 * Mirror of setOwner: moves authid from owners to members.
	 */
	public void setMember(String groupid, String authid) {
		try {
			SIXmppGroupInfo group = IMDataDB.getInstance().getGroupById(groupid);
			if (group != null) {
				if (group.owners.contains(authid)) {
					group.owners.remove(authid);
				}
				if (!group.members.contains(authid)) {
					group.members.add(authid);
				}
				IMDataDB.getInstance().group_insertGroup(group);
			}
			notifyUpdRoleType(groupid, authid, SIXmppGroupInfo.RoleType.TYPE_MEMBER);
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}	
	}
	
	/**
	 * Fills a fresh group object from the server, inserts it and asks listeners to refresh; the
	 * inserted object holds whatever the query filled in, with other fields left at their
	 * defaults.
	 */
	public void chatroom_members_query(String groupid) {
		SIXmppGroupInfo group = new SIXmppGroupInfo();
		new NetInterface().chatroom_members_query(groupid, group);
		IMDataDB.getInstance().group_insertGroup(group);
		notifyQueryMember(groupid);
	}
	
	/** 查询圈里群成员，保存后通知刷新群信息 */
	public static void chatroom_members_query2(String groupid) {
		SIXmppGroupInfo group = new SIXmppGroupInfo();
		// Same flow as chatroom_members_query, but through the query2 call with arguments 0 and 4.
		new NetInterface().chatroom_members_query2(groupid, group, 0, 4);
		IMDataDB.getInstance().group_insertGroup(group);
		notifyQueryMember(groupid);
	}
	
	/** 查询圈里群成员并保存 */
	public static void chatroom_members_query2(SIXmppGroupInfo group) {
		// Fills the caller's object in place, so the caller sees the members as well; no listener
		// is notified.
		new NetInterface().chatroom_members_query2(group.groupid, group, 0, 4);
		IMDataDB.getInstance().group_insertGroup(group);
	}
	
	/**
	 * 圈老板设置某个圈成员的角色
	 * 
	 * @param groupid 圈Id
	 * @param newOwner 要设置角色的成员imname
	 * @param type 角色类型（owner 或 member）
	 * @return 返回值是 0 成功。
	 */
	public int m1_chatroom_role_set(String groupid, String newOwner, String type) {
		// The current user is sent as the granting owner. Local lists change only when the server
		// returns 0 and type is owner or member, compared ignoring case; the server result is
		// returned either way.
		String oldOwner = ConnectionManager.getInstance().getUsername();
		int result = new NetInterface().m1_chatroom_role_set(groupid, oldOwner, newOwner, type);
		if (result == 0) {
			if ("owner".equalsIgnoreCase(type)) {
				setOwner(groupid, newOwner);
			} else if ("member".equalsIgnoreCase(type)) {
				setMember(groupid, newOwner);
			}
		}
		return result;
	}
	
	/**
	 * 判断成员是否为管理员
	 * 
	 * @param groupid 群Id
	 * @param role 该成员的授权Id
	 * @return
	 */
	public String check_chatroom_role(String groupid, String role) {
		return mNetInterface.check_chatroom_role(groupid, role);
	}
	
	/**
	 * 编辑圈资料
	 * 
	 * @param info 圈信息
	 * @return
	 */
	public int group_edit(SIXmppGroupInfo info) {
		return mNetInterface.group_edit(info);	
	}
	
	/**
	 * 加入圈子
	 * 
	 * @param info
	 * @return
	 */
	public int group_join(SIXmppGroupJoinInfo info) {
		return mNetInterface.group_join(info);
	}
	
	/** 圈老板审核新成员 */
	public int group_audit(SIXmppGroupJoinInfo group) {
		// On result 0 the message msgId stored in thread "901" gets the decision appended: text
		// "abc" with operateType 2 becomes "abc|||operateType=2".
		int result = mNetInterface.group_audit(group);
		
		if (result == 0) {
			SIXmppMessage message = IMDataDB.getInstance().queryMessageOfThreadById("901", group.msgId);
			message.textContent = message.textContent + "|||operateType="
					+ group.operateType;
			IMDataDB.getInstance().updateMessage("901", message);
		}
		
		return result;
	}
	
	public List<SIXmppGroupInfo> group_search(String nick, int pageSize,
			int pageIndex) {
		// Paging values go to the server unchanged, along with the current user's name.
		return mNetInterface.group_search(nick, pageSize, pageIndex, ConnectionManager.getInstance().getUsername());
	}
	
	/**
	 * Iterates over a copy, so listeners that register or unregister during a callback do not
	 * disturb the loop. Null entries are skipped, and an exception from one listener silently
	 * stops the remaining ones. The other notify methods follow the same pattern.
	 */
	public static void notifyUpdGroupName(String groupid, String name) {
		ArrayList<SIXmppGroupManagerListener> listeners = ListenerManager.getInstance().getGroupManagerListener();
		if (listeners != null) {
			try {
				ArrayList<SIXmppGroupManagerListener> listenersClone = new ArrayList<SIXmppGroupManagerListener>();
				listenersClone.addAll(listeners);
				for (SIXmppGroupManagerListener listener : listenersClone) {
					if (listener != null) {
						listener.updGroupName(groupid, name);
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Fired for newly registered groups and for sync changes to a group's name or third-party ids.
	 */
	public static void notifyJoinNewGroup(SIXmppGroupInfo group) {
		ArrayList<SIXmppGroupManagerListener> listeners = ListenerManager.getInstance().getGroupManagerListener();
		if (listeners != null) {
			try {
				ArrayList<SIXmppGroupManagerListener> listenersClone = new ArrayList<SIXmppGroupManagerListener>();
				listenersClone.addAll(listeners);
				for (SIXmppGroupManagerListener listener : listenersClone) {
					if (listener != null) {
						listener.joinNewGroup(group);
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Fired for leaving, dissolving, destroying and deletions during sync alike.
	 */
	public static void notifyLeaveGroup(String groupid, String name) {
		ArrayList<SIXmppGroupManagerListener> listeners = ListenerManager.getInstance().getGroupManagerListener();
		if (listeners != null) {
			try {
				ArrayList<SIXmppGroupManagerListener> listenersClone = new ArrayList<SIXmppGroupManagerListener>();
				listenersClone.addAll(listeners);
				for (SIXmppGroupManagerListener listener : listenersClone) {
					if (listener != null) {
						listener.leaveGroup(groupid, name);
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	public static void notifyRemoveMember(String groupid, String authid) {
		ArrayList<SIXmppGroupManagerListener> listeners = ListenerManager.getInstance().getGroupManagerListener();
		if (listeners != null) {
			try {
				ArrayList<SIXmppGroupManagerListener> listenersClone = new ArrayList<SIXmppGroupManagerListener>();
				listenersClone.addAll(listeners);
				for (SIXmppGroupManagerListener listener : listenersClone) {
					if (listener != null) {
						listener.removeMember(groupid, authid);
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * addMembers is passed on as is, so listeners share the caller's list.
	 */
	public static void notifyJoinMember(String groupid, final ArrayList<String> addMembers) {
		ArrayList<SIXmppGroupManagerListener> listeners = ListenerManager.getInstance().getGroupManagerListener();
		if (listeners != null) {
			try {
				ArrayList<SIXmppGroupManagerListener> listenersClone = new ArrayList<SIXmppGroupManagerListener>();
				listenersClone.addAll(listeners);
				for (SIXmppGroupManagerListener listener : listenersClone) {
					if (listener != null) {
						listener.joinMember(groupid, addMembers);
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Sent by setOwner and setMember after the local update.
	 */
	public static void notifyUpdRoleType(String groupid, String authid, SIXmppGroupInfo.RoleType roleType) {
		ArrayList<SIXmppGroupManagerListener> listeners = ListenerManager.getInstance().getGroupManagerListener();
		if (listeners != null) {
			try {
				ArrayList<SIXmppGroupManagerListener> listenersClone = new ArrayList<SIXmppGroupManagerListener>();
				listenersClone.addAll(listeners);
				for (SIXmppGroupManagerListener listener : listenersClone) {
					if (listener != null) {
						listener.updRoleType(groupid, authid, roleType);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Sent after a member query has saved its result.
	 */
	public static void notifyQueryMember(String groupid) {
		ArrayList<SIXmppGroupManagerListener> listeners = ListenerManager.getInstance().getGroupManagerListener();
		if (listeners != null) {
			try {
				ArrayList<SIXmppGroupManagerListener> listenersClone = new ArrayList<SIXmppGroupManagerListener>();
				listenersClone.addAll(listeners);
				for (SIXmppGroupManagerListener listener : listenersClone) {
					if (listener != null) {
						listener.queryMember(groupid);
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
}
