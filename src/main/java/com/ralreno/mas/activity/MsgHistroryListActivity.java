/*
 * Lists the message history records held in the shared SmsSendSession, one row per record, with an
 * SMS or MMS icon chosen by the msgType intent extra. The title shows the store's position count,
 * and a load-more footer is attached only when that count is above zero. Tapping the footer starts
 * another query through SmsTaskRunner and disables the footer. MsgHandler, reachable through
 * getHandler, refreshes the adapter, moves the selection and restores the footer text on message
 * 0. onScroll keeps the visible range that this handler uses.
 */
package com.ralreno.mas.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import unnamed.ListLoadCallback;
import unnamed.SmsRecord;
import unnamed.SmsSendSession;
import unnamed.SmsTaskRunner;

/**
 * @说明 历史消息列表模块
 * 
 */
public class MsgHistroryListActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	/** 短信，彩信类型 */
	private int msgType;
	/** 消息列表 */
	private ListView listView;
	/** 查询任务执行者 */
	private SmsTaskRunner queryTask;
	/**
	 * Singleton store behind the adapter: getCount and getView read it directly, so the list shows
	 * its current contents after each notifyDataSetChanged.
	 */
	private SmsSendSession messageStore;
	/** 标题（共X条） */
	private TextView titleView;
	/** 返回 */
	private Button backButton;
	/** 用于记载最后一条的数字,根据不同位置动态设定 */
	private int lastVisiblePosition = 0;
	/** 当前列表所显示的连续数 */
	private int visibleCount;

	/** 脚部视图 */
	private View footerView;
	/** 脚部显示的提示文字 */
	private TextView footerTips;
	/** 刷新 */
	private Button refreshButton;
	/** 历史消息适配器 */
	private SmsRecordAdapter historyAdapter;
	/** 发送handler */
	private MsgHandler handler = new MsgHandler();

	public static TextView getFooterTips(MsgHistroryListActivity sms) {
		return sms.footerTips;
	}

	public static MsgHandler getHandler(MsgHistroryListActivity sms) {
		return sms.handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mas_history_list);
		// Defaults to 0, meaning SMS, when the extra is missing; any other value takes the MMS
		// branch in loadMore, while the row icon is set only for 0 and 1.
		msgType = getIntent().getIntExtra("msgType", 0);
		bindViews();
		initList();
	}

	/**
	 * 加载
	 */
	private void bindViews() {
		backButton = (Button) findViewById(R.id.mas_history_list_backBtn);
		backButton.setOnClickListener(this);
		refreshButton = (Button) findViewById(R.id.mas_history_list_refreshBtn);
		titleView = (TextView) findViewById(R.id.mas_history_list_titleText);
		listView = (ListView) findViewById(R.id.mas_history_list_msgList);
		footerView = getLayoutInflater()
				.inflate(R.layout.addmore_view, null);
		footerTips = (TextView) footerView.findViewById(R.id.addmoreView_tips);
		footerTips.setOnClickListener(this);
	}

	/**
	 * 初始化list
	 */
	private void initList() {
		// 初始化数据
		messageStore = SmsSendSession.getInstance();
		historyAdapter = new SmsRecordAdapter();
		listView.setAdapter(historyAdapter);
		// 设置监听
		listView.setOnScrollListener(this);
		if (messageStore.getPosition() > 0) {
			listView.addFooterView(footerView);
		}
		titleView.setText("共" + messageStore.getPosition() + "条");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.mas_history_list_backBtn) {
			finish();
		} else if (id == R.id.mas_history_list_refreshBtn) {
			// 刷新暂不处理
		} else if (id == R.id.addmoreView_tips) {
			loadMore();
		}
		super.onClick(v);
	}

	/**
	 * @说明 加载更多
	 */
	private void loadMore() {
		footerTips.setText("加载中...");
		// Clicks are turned off while loading, so a second tap does not start another query; the
		// handler's message 0 resets the text.
		footerTips.setClickable(false);
		queryTask = new SmsTaskRunner(this, new ListLoadCallback(this));

		if (msgType == 0) {// 短信
			queryTask.querySmsList(messageStore.getPhone(),
					messageStore.getName(), messageStore.getCount() + 1,
					messageStore.getContent(), messageStore.getTime());
		} else {// 彩信
			queryTask.queryMmsList(messageStore.getPhone(),
					messageStore.getName(), messageStore.getCount() + 1,
					messageStore.getContent(), messageStore.getTime());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Records the size and last index of the visible range, which the handler uses when it
		// repositions the list after a load.
		this.visibleCount = visibleItemCount;
		lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
	}

	// 更新UI的handler
	public class MsgHandler extends Handler {
		MsgHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				historyAdapter.notifyDataSetChanged();
				listView.setSelection(visibleCount - lastVisiblePosition + 1);
				footerTips.setText("加载更多信息");
				break;
			}
			super.handleMessage(msg);
		}
	}

	class SmsRecordAdapter extends BaseAdapter {
		public SmsRecordAdapter() {
		}

		@Override
		public int getCount() {
			return messageStore.getSize();
		}

		@Override
		public Object getItem(int position) {
			return messageStore.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row and holder on every call, without reusing convertView, and fills
			// it from the record at this position.
			HistoryItemHolder holder = new HistoryItemHolder();
			SmsRecord item = messageStore.getItem(position);
			View view = LayoutInflater.from(MsgHistroryListActivity.this)
					.inflate(R.layout.mas_history_listitem, null);
			holder.timeView = (TextView) view
					.findViewById(R.id.mas_history_msgTime);
			holder.contactTitleView = (TextView) view
					.findViewById(R.id.msgContent_mas_history_contactTitle);
			holder.contentView = (TextView) view
					.findViewById(R.id.msgContent_mas_history_msgText);
			holder.contactsView = (TextView) view
					.findViewById(R.id.msgContent_mas_history_contacts);
			holder.typeIcon = (ImageView) view
					.findViewById(R.id.mas_history_msgTypeImg);

			// Fields are bound by this code, not by view names: the record's phone goes into
			// timeView and its time into contactsView.
			holder.timeView.setText(item.phone);
			holder.contactTitleView.setText(item.name);
			holder.contentView.setText(item.content);
			holder.contactsView.setText(item.time);

			if (msgType == 0) {
				holder.typeIcon.setBackgroundResource(R.drawable.sms_icon);
			} else if (msgType == 1) {
				holder.typeIcon.setBackgroundResource(R.drawable.mms_icon);
			}

			return view;
		}

		class HistoryItemHolder {
			TextView timeView;
			TextView contactTitleView;
			TextView contentView;
			TextView contactsView;
			ImageView typeIcon;
		}
	}
}
