/*
 * Shows a chat thread's messages newest-last and pages in older ones, ten at a time, when
 * scrolling stops at the top. loadMessages fills the caller's list with the last page and sets
 * pageCount and lastPageSize from the stored count. showLoadTip then shows the header progress
 * and, two seconds later, runs a MessageLoadTask. MessageHandler case 3011 re-sorts, refreshes and
 * repositions the list. Deletions reported by MessageManager trim the list and refresh it through
 * case 300.
 */
package com.ralreno.oncon.app.im.ui.common;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;

import java.util.List;

import unnamed.AppConstants;
import unnamed.AudioPathHolder;
import unnamed.ChatMessageUtils;
import unnamed.MessageLoadTask;
import unnamed.MessageManager;

/**
 * 用于显示聊天内容的视图
 * 
 */
public class IMMessageListView extends ListView implements AbsListView.OnScrollListener, MessageManager.MessageDeleteListener {


	private AudioPathHolder adapter;

	public boolean needReload=false;
	// 按照每页10条计算的整页数
	public int pageCount;
	// 按照每页10条，分页后，最后一页的页条数
	public int lastPageSize;
	// 总共的消息数，用于判断当前展示了多少
	public int messageCount;

	/**
	 * Index of the top visible row, where the header is 0; onScroll saves it so
	 * onScrollStateChanged can tell when scrolling stopped at the very top.
	 */
	private int firstVisibleItem;

	public String threadId;

	private TextView tipCountView, tipWhenView;
	private String tipCountFormat, tipWhenFormat;
	private LinearLayout loadingProgress;
	public List<SIXmppMessage> messages;
	private View loadMoreView;

	// 滑动到最顶部加载前10条，10条，10条......直至加载完所有
	public boolean loadingMore = false;

	public IMMessageListView(Context context) {
		super(context);
		initViews();
	}

	public IMMessageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public IMMessageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public String getThreadId() {
		return threadId;
	}

	public List getMessages() {
		return messages;
	}


	/**
	 * 初始化视图
	 */
	private void initViews() {
		// 初始化headview
		loadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.msgcenter_loadmore, null);
		loadingProgress = (LinearLayout) loadMoreView.findViewById(R.id.refreshPB);
		tipCountView = (TextView) loadMoreView.findViewById(R.id.tipCount);
		tipWhenView = (TextView) loadMoreView.findViewById(R.id.tipWhen);
		addHeaderView(loadMoreView);
		// 读取format模板
		tipCountFormat = getResources().getString(R.string.page_load_tipcount);
		tipWhenFormat = getResources().getString(R.string.page_load_tipwhen);
		setOnScrollListener(this);
		MessageManager.getInstance().addMessageListener(this);// 增加消息删除的监听
	}

	/**
	 * Appends rather than replaces, so the caller's list should start empty. Example: 25 stored
	 * messages give pageCount 2 and lastPageSize 5, so the query uses offset 15 and limit 10, the
	 * newest ten. Seven messages give pageCount 0 and a query from offset 0 for 7.
	 */
	public void loadMessages(String threadId, List<SIXmppMessage> messages){
		this.threadId = threadId;
		this.messages = messages;
		this.messageCount = MessageManager.getInstance().getMessageCount(threadId);
		pageCount = messageCount/10;
		lastPageSize = messageCount%10;
		// 如果消息数不少于1页，那么先加载最后10条，否则加载全部
		if(pageCount>=1){
			// 获取此时的最后一页数据
			this.messages.addAll(MessageManager.getInstance().getMessagesByLimit(threadId, (pageCount-1)*10+lastPageSize,10, "asc"));
		}else{
			this.messages.addAll(MessageManager.getInstance().getMessagesByLimit(threadId, 0, lastPageSize, "asc"));
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must be an AudioPathHolder or this cast throws; notifyAdapterChanged relies
		// on it being set here first.
		this.adapter = (AudioPathHolder)adapter;
		// 滚动到底部
		scrollToBottom();
	}

	private void showLoadTip() {
		if (needReload) {
			messageCount = MessageManager.getInstance().getMessageCount(threadId);
			pageCount = messageCount/10;
			lastPageSize = messageCount%10;
			needReload = false;
		}
		// Range of the next older page, numbered from 1; with 25 messages (pageCount 2,
		// lastPageSize 5) it runs from 6 to 15.
		final int from = (pageCount-2)*10+lastPageSize+1;
		final int to = (pageCount-1)*10+lastPageSize;

		// loadingMore blocks a second load while one is pending, and threads of ten or fewer
		// messages never page.
		if (from != 0 && to != 0 && pageCount > 0 && !loadingMore && messageCount > 10) {
			// 显示进度条
			loadingProgress.setVisibility(View.VISIBLE);
			// 设置加载标识
			loadingMore = true;
			// 更新提示内容
			if ((messageCount - messages.size()) / 10 == 0) {
				// 加载所有
				if (lastPageSize == 1) {
					tipCountView.setText(String.format(
							this.getResources().getString(
									R.string.page_load_tipcountOne),
							messageCount, 1));
				} else {
					// Fewer than ten unloaded messages remain, so the tip covers 1 to
					// lastPageSize, with a separate singular string when that is 1.
					tipCountView.setText(String.format(tipCountFormat,
							messageCount, 1, lastPageSize));
				}
			} else {
				tipCountView
						.setText(String.format(tipCountFormat, messageCount, from, to));
			}
			tipWhenView.setText(String.format(tipWhenFormat,
					ChatMessageUtils.formatFullTime(messages.get(messages.size()-1).time)));

			// loadingMore stays true until MessageHandler case 3011 clears it.
			new Handler().postDelayed(new MessageLoadTask(this), 2000);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// totalItemCount includes the header row, so once it equals messageCount plus one, every
		// message is in the list and the loading header is dropped.
		if (messageCount + 1 == totalItemCount) { // 所有数据已加载完毕
			// 去掉头部信息
			removeHeaderView(loadMoreView);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a stop while the header is the first visible row starts a page load.
		if (scrollState == SCROLL_STATE_IDLE && firstVisibleItem == 0 )
			showLoadTip();
		switch (scrollState) {
			// 停止滚动
			case OnScrollListener.SCROLL_STATE_IDLE:
				// Glide requests are paused during both touch and fling scrolling and resumed only
				// when the list goes idle.
				if (Glide.with(getContext()).isPaused())
					Glide.with(getContext()).resumeRequests();
				break;
			// 手指拖动滚动
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				if (!Glide.with(getContext()).isPaused())
					Glide.with(getContext()).pauseRequests();
				break;
			// 惯性滚动
			case OnScrollListener.SCROLL_STATE_FLING:
				if (!Glide.with(getContext()).isPaused())
					Glide.with(getContext()).pauseRequests();
				break;
		}
	}


	public void scrollToBottom() {
		if(messages!=null && messages.size()>0){
			// 如果有headviwe之类时
			int offset = getHeaderViewsCount()<=0?messages.size()-1:messages.size()-1+getHeaderViewsCount();
			setSelection(offset);
		}
	}


	public void refreshMessages() {
		if (messages != null) {
			ChatMessageUtils.sortMessagesByTime(messages);
			notifyAdapterChanged();
			scrollToBottom();
		}
	}

	private void notifyAdapterChanged(){
		adapter.notifyDataSetChanged();
	}

	/**
	 * 删除监听
	 */
	public void removeListener() {
		MessageManager.getInstance().removeMessageListener(this);
	}

	@Override
	public void onThreadDeleted(String threadId) {
		if (threadId.equals(this.threadId)) {
			// 删除消息
			messages.clear();
			// 300：刷新消息列表
			handler.sendEmptyMessage(300);
		}
	}

	/**
	 * Created during construction, so it posts to the looper of the thread that builds the view.
	 */
	public MessageHandler handler = new MessageHandler();

	public class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 加载更多消息完成
				case 3011:
					loadingMore = false;
					loadingProgress.setVisibility(View.GONE);
					// 刷新View
					ChatMessageUtils.sortMessagesByTime(messages);
					notifyAdapterChanged();
					// With at least one full page, the selection moves to list position 10,
					// otherwise to lastPageSize; positions count the header as 0.
					if(pageCount>=1){
						setSelection(10);
					}else if(pageCount == 0){
						setSelection(lastPageSize);
					}else
						setSelection(0);
					break;
				// 刷新消息列表
				case 300:
					refreshMessages();
					break;
			}
		}

	};

	@Override
	public void onMessageDeleted(String threadId, String messageId) {
		try {
			if (threadId.equals(this.threadId)) {
				// 删除消息
				SIXmppMessage todel = null;
				// The loop scans the whole list, so if several entries share the id, only the last
				// one is removed.
				for (SIXmppMessage m : messages){
					if (messageId.equals(m.id))
						todel = m;
				}
				if (todel != null)
					messages.remove(todel);

				handler.sendEmptyMessage(300);
				// Makes the next showLoadTip recount messages from storage, since the stored count
				// is now stale.
				needReload = true;
			}
		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
		}
	}
}
