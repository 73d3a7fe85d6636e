/*
 * Shows a group's members as an alphabetically indexed list so the user can pick one to mention,
 * returning an AtData with the member's mobile and "@name " under result code 10001. onCreate
 * binds the views, reads groupId and starts LoadMembersTask, then wires the item click and search
 * bar. The task builds name lookups and the group's member mobiles off the main thread, and
 * buildMembers turns them into members. onPostExecute hands members to the adapter, and once
 * indexing finishes the same list goes to the search fragment. The title's right button reruns the
 * task with a forced server query.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.FragmentBaseActivity;
import com.ralreno.oncon.activity.SearchContactFragment;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.AtData;
import com.ralreno.oncon.data.FriendData;
import com.ralreno.oncon.data.GroupMemberData;
import com.ralreno.oncon.data.db.ContactManager;
import com.ralreno.oncon.data.db.MemberHelper;
import com.ralreno.oncon.widget.SearchBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.yokeyword.indexablerv.IndexableLayout;

import unnamed.AppConfig;
import unnamed.CircleManager;
import unnamed.GroupInfo;
import unnamed.XmppManager;
import unnamed.IndexAdapter;
import unnamed.IndexItem;
import unnamed.MemberIndexAdapter;

public class IMGroupMemberListActivity extends FragmentBaseActivity {
	public IndexableLayout memberList;
	public String groupId;
	public GroupInfo groupInfo;
	public MemberIndexAdapter adapter;
	public ArrayList<GroupMemberData> members = new ArrayList<GroupMemberData>();
	public ArrayList<String> memberMobiles;
	public MemberHelper memberHelper;
	/**
	 * Mobile-to-name lookups filled by LoadMembersTask: nameAndMobileMap from memberHelper with no
	 * enterprise filter, globalNameMap for the current enterprise id, and localFriendMap from the
	 * device contacts.
	 */
	public LinkedHashMap<String, String> nameAndMobileMap;
	public LinkedHashMap<String, String> globalNameMap;
	public LinkedHashMap<String, FriendData> localFriendMap;
	public ContactManager contactManager;
	/**
	 * 加载中progress
	 */
	public ImageView waitProgress;
	/**
	 * 内容部分
	 */
	public FrameLayout listContainer;
	/**
	 * 关键字搜索栏
	 */
	public SearchBar searchBar;
	/**
	 * 搜索Fragment
	 */
	public SearchContactFragment searchFragment;

	/**
	 * init activity contentView
	 */
	public void initContentView() {
		setContentView(R.layout.activity_im_group_member);

	}

	/**
	 * 初始化搜索栏与搜索Fragment
	 */

	public final void initSearch() {
		// The search fragment starts hidden and is shown only while the query has non-blank text.
		getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
		searchBar.textChangeListener = new SearchBar.TextChangeListener() {
			@Override
			public void textChanged() {
				String word = searchBar.searchEdit.getText().toString();
				// Whitespace-only text counts as empty, so "  " hides the fragment, yet the
				// untrimmed word is still passed to bindQueryText below.
				if (word.trim().length() > 0) {
					if (searchFragment.isHidden()) {
						getSupportFragmentManager().beginTransaction().show(searchFragment).commit();
					}
				} else {
					if (!searchFragment.isHidden()) {
						getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
					}
				}
				searchFragment.bindQueryText(word);
			}
		};
	}

	/**
	 * 界面相关控件的绑定
	 */
	public void initView() {
		memberList = (IndexableLayout) findViewById(R.id.indexableLayout);
		searchFragment = (SearchContactFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
		waitProgress = (ImageView) findViewById(R.id.wait_pg);
		listContainer = (FrameLayout) findViewById(R.id.List_FL);
		searchBar = (SearchBar) findViewById(R.id.search_bar);
		memberList.setLayoutManager(new LinearLayoutManager(this));
		// 设置适配器
		adapter = new MemberIndexAdapter(this);

		memberList.setAdapter(adapter);
		searchBar.searchEdit.setHint(R.string.at_search_hint);
		// The helper is scoped to the logged-in account's username and is created only if none is
		// set yet.
		if (memberHelper == null) {
			memberHelper = new MemberHelper(AccountData.getInstance().getUsername());
		}
		contactManager = ContactManager.instance(MyApplication.getInstance());
		memberList.setOverlayStyle_MaterialDesign(Color.RED);
		memberList.setCompareMode(1);
	}

	@Override
	public void onBackPressed() {

		// Back first closes an open search and clears its text, and leaves the screen only when
		// the search fragment is already hidden.
		if (!searchFragment.isHidden()) {
			//搜索框清空
			searchBar.searchEdit.setText("");
			//搜索menu隐藏
			getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		int v_id = v.getId();
		if (v_id == R.id.common_title_TV_left) {
			// Result 10001 with null data means no member was picked; an item click uses the same
			// code with an intent.
			setResult(10001, null);
			finish();
		} else if (v_id == R.id.common_title_TV_right) {
			// 展示图片等待
			listContainer.setVisibility(View.GONE);
			// The list stays hidden and the progress spins until onPostExecute reverses this;
			// passing any argument, here "force", makes the task query the server whatever the
			// group size.
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate);
			waitProgress.startAnimation(anim);
			waitProgress.setVisibility(View.VISIBLE);
			// 刷新成员
			new LoadMembersTask().execute("force");
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first: setValue animates waitProgress and starts the task that uses
		// memberHelper and contactManager, and setListener needs adapter and searchBar.
		initContentView();
		initView();
		setValue();
		setListener();
		initSearch();
	}

	/**
	 * Loads lookups and member mobiles in the background and shows the result on the main thread;
	 * onProgressUpdate is never fed.
	 */
	public class LoadMembersTask extends AsyncTask<String, Integer, String> {

		@Override
		public void onProgressUpdate(Integer... values) {
		}

		@Override
		public String doInBackground(String... params) {
			// 查询所有人员信息
			try {
				Log.d("Test", System.currentTimeMillis() + "----开始!!!");
				nameAndMobileMap = memberHelper.findAllNameAndMobile();
				globalNameMap = memberHelper.findAllNameAndMobile(MyApplication.getInstance().appPreferences.getEnterpriseId());
				Log.d("Test", System.currentTimeMillis() + "----查询企业所有人的姓名和手机号完成!!!");
				localFriendMap = contactManager.searchNative("");
				Log.d("Test", System.currentTimeMillis() + "----查询本地所有人的姓名和手机号完成!!!");
				groupInfo = CircleManager.getInstance().getGroupInfo(groupId);
				Log.d("Test", System.currentTimeMillis() + "----获取群组信息完成!!!");
				// With no argument the group size decides: more than 4 members uses the cached
				// list, 4 or fewer queries the server. For example, 5 members reads locally and 3
				// members triggers chatroom_members_query.
				if (params.length > 0) {
					loadMobiles(true);
				} else {
					if (groupInfo != null) {
						if (groupInfo.getAllMembers().size() > 4) {
							loadMobiles(false);
						} else {
							loadMobiles(true);
						}
					} else {
						// With a null groupInfo, loadMobiles reads the group info again after the
						// server query; if it is still missing, the member list is left empty.
						loadMobiles(true);
					}
				}
				// Any exception above is logged and skips this step, so members keeps whatever the
				// previous load built.
				buildMembers(nameAndMobileMap, globalNameMap, localFriendMap);
			} catch (Exception e) {
				Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
			}
			return "";
		}

		@Override
		public void onPostExecute(String s) {
			waitProgress.setVisibility(View.GONE);
			waitProgress.clearAnimation();
			listContainer.setVisibility(View.VISIBLE);
			// An empty result leaves the adapter with its earlier data, or with none on first
			// load.
			if (members != null && members.size() > 0) {
				refreshAdapter();
			}
		}
	}

	/**
	 * 根据当前群组，生成群组成员列表
	 */
	public final void buildMembers(LinkedHashMap<String, String> nameAndMobileMap, LinkedHashMap<String, String> globalNameMap, LinkedHashMap<String, FriendData> localFriendMap) {

		// Each mobile's nick is taken from globalNameMap, then nameAndMobileMap, then the local
		// contact's name, and finally the mobile itself. For example, a mobile found in none of
		// the three maps is shown under its own number. Order follows memberMobiles.
		members.clear();
		for (int i = 0; i < memberMobiles.size(); i++) {
			String mobile = memberMobiles.get(i);
			GroupMemberData groupMemberData = new GroupMemberData();
			groupMemberData.setMobile(mobile);
			String nick = globalNameMap.get(mobile);
			if (TextUtils.isEmpty(nick)) {
				nick = nameAndMobileMap.get(mobile);
				if (TextUtils.isEmpty(nick)) {
					FriendData friendData = localFriendMap.get(mobile);
					nick = friendData == null ? mobile : friendData.contactName;
				}
			}
			groupMemberData.setNick(nick);
			members.add(groupMemberData);
		}
		Log.d("Test", System.currentTimeMillis() + "----从所有人员信息里获取当前成员的姓名完成!!!");
	}

	public void loadMobiles(boolean load) {
		if (memberMobiles != null) {
			memberMobiles.clear();
		}
		if (load) {
			// 通过接口查询群组成员
			XmppManager.getInstance().getGroupChatManager().chatroom_members_query(groupId);
			Log.d("Test", System.currentTimeMillis() + "----通过接口查询圈子成员完成!!!");
			if (groupInfo == null) {
				groupInfo = CircleManager.getInstance().getGroupInfo(groupId);
			}
			memberMobiles = groupInfo != null ? groupInfo.getAllMembers() : new ArrayList<String>();
			Log.d("Test", System.currentTimeMillis() + "----获取群组成员手机号完成!!!");
		} else {
			// 从本地获取群组信息
			memberMobiles = groupInfo.getAllMembers();
			Log.d("Test", System.currentTimeMillis() + "----获取群组成员手机号完成!!!");
		}
	}

	/**
	 * 刷新列表数据并同步给搜索Fragment
	 */

	public final void refreshAdapter() {
		// If the adapter is missing it is created and attached first; either way the search
		// fragment gets members only after the adapter finishes indexing.
		if (adapter != null) {
			adapter.setData(members, new IndexAdapter.IndexDataCallback<GroupMemberData>() {
				@Override
				public void onFinished(List<IndexItem<GroupMemberData>> data) {
					searchFragment.bindDatas(members);
				}
			});
		} else {
			adapter = new MemberIndexAdapter(this);
			memberList.setAdapter(adapter);
			adapter.setData(members, new IndexAdapter.IndexDataCallback<GroupMemberData>() {
				@Override
				public void onFinished(List<IndexItem<GroupMemberData>> data) {
					searchFragment.bindDatas(members);
				}
			});
		}
	}

	public void setListener() {
		adapter.setOnItemClickListener(new IndexAdapter.IndexClickListener<GroupMemberData>() {
			@Override
			public void onItemClick(View v, int section, int position, GroupMemberData obj) {
				String membermobile = obj.getMobile();
				// The name comes from the row's displayed text rather than obj's nick. The
				// trailing space in memberName separates the mention from any following text.
				String membername = ((TextView) (v.findViewById(R.id.member_name))).getText().toString();
				AtData atData = new AtData();
				atData.membermobile = membermobile;
				atData.memberName = "@" + membername + " ";
				Intent intent = new Intent();
				intent.putExtra("atData", atData);
				setResult(10001, intent);
				finish();
			}

		});
		searchBar.searchActionListener = new SearchBar.SearchActionListener() {

			@Override
			public void search() {
				String word = searchBar.searchEdit.getText().toString();
				//搜索菜单显示
				if (searchFragment.isHidden()) {
					getSupportFragmentManager().beginTransaction().show(searchFragment).commit();
				}
				//搜索结果提交
				searchFragment.bindQueryText(word);
			}

			@Override
			public void clear() {
				if (!searchFragment.isHidden()) {
					getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
				}
				searchFragment.bindQueryText("");
			}
		};
	}

	public void setValue() {

		groupId = getIntent().getStringExtra("groupId");

		Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate);

		waitProgress.startAnimation(anim);

		// Started without an argument, so the group size decides whether the server is queried.
		new LoadMembersTask().execute();
	}
}
