/*
 * Shows a popup-style list of ListItem entries passed in the intent extra "listobj". Tapping an
 * item toasts its name, and any touch the list does not consume closes the activity. The adapter
 * and the click handler both index the same dataList, so its positions line up with the rows.
 */
package com.ralreno.oncon.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ralreno.oncon.R;

import java.util.ArrayList;

import unnamed.ListItem;
import unnamed.PopupMenuAdapter;

public class TitleTopCenterPopWindowActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private LinearLayout mainLayout;
	private ListView listView;
	private PopupMenuAdapter adapter;
	private ArrayList<ListItem> dataList;
	private ArrayList<ListItem> tempList;
	private DataRefreshHandler handler = new DataRefreshHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initLayout();
		findViews();
		setListeners();
		loadData();
	}

	public void initLayout() {
		setContentView(R.layout.top_center_popwindow);
		
	}

	public void findViews() {
		mainLayout = (LinearLayout) findViewById(R.id.main_dialog_layout);
		listView = (ListView) findViewById(R.id.titlecenter_listview);
		listView.setCacheColorHint(0);
	}

	public void loadData() {
		// If the extra is absent, dataList stays null here and bindAdapter substitutes an empty
		// list.
		dataList = (ArrayList<ListItem>) getIntent().getSerializableExtra("listobj");
		bindAdapter();
	}

	public void setListeners() {
		listView.setOnItemClickListener(this);
	}
	
	private void bindAdapter() {
		if (null == dataList) {
			dataList = new ArrayList<ListItem>();
		}
		// The adapter is created only once; later calls rebind the same instance, which keeps a
		// reference to the original dataList.
		if (null == adapter) {
			adapter = new PopupMenuAdapter(this, dataList);
		}
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity, meaning ones outside the list rows, finish it and are
		// reported as consumed.
		finish();
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object object = dataList.get(position);
		if(object instanceof ListItem){
			Toast.makeText(getApplicationContext(), "提示：您点击的是："+((ListItem)object).name, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * On message 3, the contents of dataList are replaced in place from tempList rather than
	 * assigning a new list, so the adapter's reference stays valid before notifyDataSetChanged.
	 */
	class DataRefreshHandler extends Handler {
		private DataRefreshHandler() {
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				dataList.clear();
				dataList.addAll(tempList);
				adapter.notifyDataSetChanged();
				break;			
			}
		}

	}
}
