/*
 * Shows the members of one group as a list with a letter sidebar, a search bar and a floating
 * letter overlay. onCreate builds helpers, the layout and views, reads the "groupId" extra and its
 * group info, then loadData starts GroupMemLoadThread behind a wait dialog. Owners and members
 * become String[4] rows of id, display name, pinyin and section label, sorted with
 * PinyinComparator. A "ONCON_FRIEND_CHANGED" broadcast posts GroupMemRefreshRunnable on the UI
 * thread. Static wrappers expose private fields and loaders to the helper classes; the overlay
 * window is added in initViews and removed in onDestroy.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.oncon.widget.MyLetterListView;
import com.ralreno.oncon.widget.SearchBar;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.FriendCircleConstants;
import unnamed.DisplayNameResolver;
import unnamed.GroupChatInfo;
import unnamed.GroupMemAdapter;
import unnamed.GroupMemFilterThread;
import unnamed.GroupMemLoadThread;
import unnamed.GroupMemRefreshRunnable;
import unnamed.GroupMemSearchListener;
import unnamed.PinyinComparator;
import unnamed.MessageManager;
import unnamed.PinyinUtil;
import unnamed.StringUtils2;

public class IMGroupMemMngActivity extends BaseActivity implements MyLetterListView.OnTouchingLetterChangedListener {
	
	public ListView listView;
	public GroupMemAdapter letterIndex;
	
	private SearchBar searchBar;
	
	public ArrayList<String[]> allMembers = new ArrayList<String[]>();
	ArrayList<String> tempNames = new ArrayList<String>();
	/**
	 * Owner rows, each labelled with the group master string, so all owners share one section.
	 */
	public ArrayList<String[]> ownerList = new ArrayList<String[]>();
	/**
	 * Member rows, each labelled with the upper-case first letter of its pinyin.
	 */
	public ArrayList<String[]> memberList = new ArrayList<String[]>();
	
	private DisplayNameResolver nameResolver;
	MyLetterListView letterListView;
	OnNotiReceiver friendReceiver;
	Handler handler;
	/**
	 * Shown in its own window above the activity to display the letter being touched.
	 */
	TextView overlayText;
	/**
	 * A single instance, so pending hides can be cancelled by identity in onTouchingLetterChanged.
	 */
	HideOverlayTask hideTask;
	
	private String groupId;
	private GroupChatInfo groupInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//first init state
		this.initHelpers();
		// The layout must be set before initViews, which looks up the list, sidebar and search
		// bar.
		this.initContentView();
		this.initViews();
		
		//load data
		this.groupId = this.getIntent().getStringExtra("groupId");
		// groupInfo must be set before loadData, because the owner and member loaders read its
		// owners and members.
		this.groupInfo = MessageManager.getInstance().getGroupInfo(this.groupId);
		this.loadData();
		
		//register listener
		this.bindEvents();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in bindEvents.
		this.unregisterReceiver(this.friendReceiver);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		try{
			// Removing the overlay can fail, for example if it was never added; the error is
			// logged and teardown goes on.
			wm.removeView(this.overlayText);
		}catch (Exception e) {
			Log.e(FriendCircleConstants.LOG_TAG, e.getMessage(), e);
		}
	}
	
	public void initContentView() {
		this.setContentView(R.layout.app_im_group_mem_mng);
	}
	
	public void initHelpers() {
		this.nameResolver = new DisplayNameResolver(this);
		this.handler = new Handler();
		this.hideTask = new HideOverlayTask();
	}
	
	public void initViews() {
		this.listView = (ListView) this.findViewById(R.id.friend_LV);
		this.letterListView = (MyLetterListView) findViewById(R.id.friend_MLLV);
		this.searchBar = (SearchBar) findViewById(R.id.search_bar);
		this.searchBar.searchEdit.setHint(R.string.search_memo2);
		this.overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
		this.overlayText.setVisibility(View.INVISIBLE);
		
		// The overlay is neither focusable nor touchable, so touches pass through to the list
		// beneath it.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION, LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE ,PixelFormat.TRANSLUCENT);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		try{
		wm.addView(this.overlayText, lp);
		}catch (Exception e) {
			Log.e(FriendCircleConstants.LOG_TAG, e.getMessage(), e);
		}
	}
	
	public void bindEvents() {
		this.letterListView.setOnTouchingLetterChangedListener(this);
		this.searchBar.searchListener = new GroupMemSearchListener(this);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ONCON_FRIEND_CHANGED");
		this.friendReceiver = new OnNotiReceiver();
		this.friendReceiver.addNotiListener("ONCON_FRIEND_CHANGED", this);
		// Only the friend-changed action is registered, and finishNoti acts on that name alone.
		this.registerReceiver(this.friendReceiver, intentFilter);
	}
	
	public void loadData() {
		this.showProgressDialog(R.string.wait, false);
		// The load runs on a separate thread while the wait dialog is shown.
		new GroupMemLoadThread(this).start();
	}
	
	private void loadMembersAsync() {
		this.showProgressDialog(R.string.wait, false);
		new GroupMemFilterThread(this).start();
	}
	
	private void reloadMembers() {
		this.loadMembersAsync();
	}
	
	/**
	 * Both static wrappers end in loadMembersAsync, which filters members on a worker thread
	 * behind the wait dialog.
	 */
	public static void refreshMembers(IMGroupMemMngActivity activity) {
		activity.loadMembersAsync();
	}
	
	public static void reloadMembersStatic(IMGroupMemMngActivity activity) {
		activity.reloadMembers();
	}
	
	public static SearchBar getSearchBar(IMGroupMemMngActivity activity) {
		return activity.searchBar;
	}
	
	public static GroupChatInfo getGroupInfo(IMGroupMemMngActivity activity) {
		return activity.groupInfo;
	}
	
	private void loadOwners() {
		this.ownerList.clear();
		ArrayList<String> owners = new ArrayList<String>();
		// Iterates over a copy rather than the group info's own collection.
		owners.addAll(this.groupInfo.owners);
		String[] s = null;
		for (String str : owners) {
			s = new String[4];
			s[0] = str;
			s[1] = this.nameResolver.getDisplayName(str);
			s[2] = PinyinUtil.toPinyin(s[1]);
			s[3] = this.getString(R.string.group_info_master);
			this.ownerList.add(s);
		}
		
		try {
			// If sorting throws, the error is logged and the rows stay in insertion order.
			Collections.sort(this.ownerList, new PinyinComparator());
		} catch (Exception e) {
			Log.e(FriendCircleConstants.LOG_TAG, e.getMessage(), e);
		}
		
	}
	
	public static void loadOwnersStatic(IMGroupMemMngActivity activity) {
		activity.loadOwners();
	}
	
	private void loadMembers() {
		this.memberList.clear();
		ArrayList<String> members = new ArrayList<String>();
		String[] s = null;
		members.addAll(this.groupInfo.members);
		for (String str : members) {
			s = new String[4];
			s[0] = str;
			s[1] = this.nameResolver.getDisplayName(str);
			s[2] = PinyinUtil.toPinyin(s[1]);
			// The section label is the first pinyin letter in upper case; an empty pinyin string
			// is taken as "#", so the member is still listed and sorted.
			if (s[2].isEmpty()) {
				s[2] = "#";
			}
			// For example, a pinyin of "zhang" gives the label "Z".
			s[3] = String.valueOf(Character.toUpperCase(s[2].charAt(0)));
			this.memberList.add(s);
		}
		
		try {
			// As with owners, a failed sort is logged and the rows keep their built order.
			Collections.sort(this.memberList, new PinyinComparator());
		} catch (Exception e) {
			Log.e(FriendCircleConstants.LOG_TAG, e.getMessage(), e);
		}
		
	}
	
	public static void loadMembersStatic(IMGroupMemMngActivity activity) {
		activity.loadMembers();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back with text in the search box clears the search and consumes the key; otherwise the
		// default handling runs, so an empty search lets Back leave the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && !StringUtils2.isEmpty(this.searchBar.searchEdit.getText().toString())) {
			this.searchBar.searchEdit.setText("");
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	 
	class HideOverlayTask implements Runnable {
		@Override
		public void run() {
			IMGroupMemMngActivity.this.overlayText.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.common_title_TV_left) {
			this.finish();
		} 
	}

	@Override
	public void finishNoti(String noti) {
		super.finishNoti(noti);
		if ("ONCON_FRIEND_CHANGED".equals(noti)) {
			// Broadcast callbacks may arrive off the UI thread, so the refresh is posted to it.
			this.runOnUiThread(new GroupMemRefreshRunnable(this));
		}
	}
	
	@Override
	public void onTouchingLetterChanged(String s) {
		// A letter that is missing from the index map leaves the list where it is, but the overlay
		// still shows that letter.
		if (this.letterIndex.getIndexMap().get(s) == null) {
			
		} else {
			int i = this.letterIndex.getIndexMap().get(s).intValue();
			this.listView.setSelection(i);
		}
		this.overlayText.setText(s);
		this.overlayText.setVisibility(View.VISIBLE);
		// Any pending hide is cancelled and reposted, so the overlay disappears 1.5 seconds after
		// the last letter change.
		this.handler.removeCallbacks(this.hideTask);
		this.handler.postDelayed(this.hideTask, 1500L);
	}
}
