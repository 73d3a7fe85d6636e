/*
 * Shows friend-circle notices passed in the intent extra "list" in a ListView with a footer, and
 * lets the user open one, load older read notices, mark all as read, or clear them. Tapping the
 * footer collects read notices from AppDao, preferring a copy loaded from SerializableFileStore
 * under the same key, then merges them into the list sorted newest first and drops the footer.
 * Leaving through the back control or any key press sets each notice's states to "1" and saves it
 * through messageStore. Static getters expose the adapter, list and store to other classes.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.AccountManager;
import unnamed.AppDao;
import unnamed.DeleteSelectedListener;
import unnamed.ClearMessagesCancelListener;
import unnamed.FriendCircleMessageAdapter;
import unnamed.MoreAppLauncher;
import unnamed.SerializableFileStore;
import unnamed.SourceDynamic;

public class FriendCircleMessageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private TextView clearButton;
	
	private ListView listView;
	private View footerView;
	private TextView footerMoreText;
	private FriendCircleMessageAdapter adapter;
	/**
	 * Replaced by the intent's list in initData, and becomes null if the extras lack "list".
	 */
	private ArrayList<SourceDynamic> messageList = 
			new ArrayList<SourceDynamic>();
	
	private MoreAppLauncher messageStore= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		initContentView();
		initStore();
		initListView();
		initData();
		// The list view must exist before initData, which may remove its footer and sets its
		// adapter.
		onInitDone();
	}
	
	public void initContentView() {
		setContentView(R.layout.fc_activity_friendcircle_message);
		clearButton= (TextView)findViewById(R.id.friendcircle_clear);
	}

	public void initStore() {
		messageStore= new MoreAppLauncher(MyApplication.getInstance());
	}

	public void initListView() {
		listView = (ListView) findViewById(R.id.fc_message_list);
		footerView = getLayoutInflater().inflate(R.layout.fc_listview_footer, null);
		footerMoreText = (TextView)footerView.findViewById(R.id.listview_foot_more);
		listView.addFooterView(footerView);
	}

	@SuppressWarnings("unchecked")
	public void initData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			messageList = (ArrayList<SourceDynamic>) extras.getSerializable("list");
			// When showFoot is false, the footer is removed if there are messages; otherwise it
			// stays and shows the no-more-messages text.
			boolean showFoot= extras.getBoolean("showFoot", true);
			if(!showFoot){
				if(messageList != null && messageList.size() != 0)
					listView.removeFooterView(footerView);
				else
					footerMoreText.setText(R.string.no_more_msg);
			}
		}
		// Nothing to clear, so the clear button is hidden; markAllRead shows it again when the
		// list has entries.
		if(messageList == null || messageList.size() <= 0) {
			clearButton.setVisibility(View.GONE);
		}
		adapter = new FriendCircleMessageAdapter(this, messageList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public void onInitDone() {}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer is detected by comparing the clicked view itself, not its position.
		if(view == footerView) {
			List<SourceDynamic> historySourceDynamicList= new ArrayList<SourceDynamic>();
			AppDao appDao = new AppDao(AccountManager.getInstance().getUsername());
			HashMap<String, SourceDynamic> datas= appDao.getReadFcNotices();
			if(datas!=null && datas.size()>0){
				Set<String> keys= datas.keySet();
				for(Iterator<String> it=keys.iterator();it.hasNext();){
					// The same key indexes both the AppDao map and the serialized file store.
					String onlyFileKey= it.next().toString();
					SourceDynamic dynamic= datas.get(onlyFileKey);
					if(dynamic!=null){
						SourceDynamic mSourceDynamic= (SourceDynamic) SerializableFileStore.loadObject(
								onlyFileKey, MyApplication.getInstance());
						if(mSourceDynamic!=null){
							historySourceDynamicList.add(mSourceDynamic);
						}else{
							historySourceDynamicList.add(dynamic);
						}
					}
				}
				// History is merged only into a non-empty list; with an empty list the footer
				// stays and nothing is added.
				if(messageList != null && messageList.size() > 0) {
					listView.removeFooterView(footerView);
					messageList.addAll(historySourceDynamicList);
					Collections.sort(messageList, new TimeComparator());
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			Intent intent= new Intent(this, FriendCircleMessageDetailActivity.class);
			// No header is attached, so position indexes messageList directly.
			intent.putExtra("dynamic", messageList.get(position));
			startActivity(intent);
		}
	}
	
	/**
	 * Marking is saved one entry at a time, so every notice is written through messageStore
	 * individually.
	 */
	private void markAllRead() {
		if(messageList != null && messageList.size() > 0) {
			clearButton.setVisibility(View.VISIBLE);
			for(int i=0; i<messageList.size(); i++) {
				SourceDynamic dynamic = messageList.get(i);
				dynamic.states= "1";
				messageStore.saveAppConfig(dynamic);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.friendcircle_back) {
			markAllRead();
			finish();
		} else if (id == R.id.friendcircle_clear) {
			new AlertDialog.Builder(FriendCircleMessageActivity.this).setMessage(
					R.string.fc_clear_all_message).setPositiveButton(
							R.string.confirm,
							new DeleteSelectedListener(FriendCircleMessageActivity.this)).setNegativeButton(
									R.string.cancel,
									new ClearMessagesCancelListener(FriendCircleMessageActivity.this)).create().show();
		}
	}
	
	/**
	 * Arguments are compared in reverse order so the entry with the larger optime sorts first,
	 * giving newest-first order.
	 */
	class TimeComparator implements Comparator {		 
		public int compare(Object lhs, Object rhs) {		     
			SourceDynamic info1 = (SourceDynamic) lhs;		     
			SourceDynamic info2 = (SourceDynamic) rhs;		     
			return info2.optime.compareTo(info1.optime);		     
		}		 
	}
	
	public static FriendCircleMessageAdapter getAdapter(FriendCircleMessageActivity activity) {
		return activity.adapter;
	}

	public static ArrayList getMessageList(FriendCircleMessageActivity activity) {
		return activity.messageList;
	}

	public static MoreAppLauncher getMessageStore(FriendCircleMessageActivity activity) {
		return activity.messageStore;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, marks every notice read before the default handling runs.
		markAllRead();
		return super.onKeyDown(keyCode, event);
	}

}
