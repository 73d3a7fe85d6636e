/*
 * A ListView for a friend-circle profile page with an inflated header showing the user's cover,
 * avatar, name, follow count, attention icon and company line. A downward drag at the top of the
 * list becomes a pull-to-refresh gesture. setupHeader must run first: it builds the header views
 * and registers this view as its own scroll listener, which keeps firstItemIndex current. Touch
 * events drive a four-value State machine, and the header's top padding follows half the finger
 * travel. On release, a background thread steps scrollOffset back to zero and posts each value to
 * handler; a release past the threshold also calls the OnRefreshListener.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.HeadImageView;

import unnamed.AccountManager;
import unnamed.DensityUtil;
import unnamed.DisplayNameResolver;
import unnamed.DomianInfoFetchThread;
import unnamed.DomianItemClickListener;
import unnamed.DomianListViewHandler;
import unnamed.ImageLoader4;

/**
 * 圈子domian
 */
public class DomianListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Only changed through setState; while it is LV_LOADING, onTouchMove skips all offset work.
	 */
	private State state = State.LV_NORMAL;// 正常状态
	private LayoutInflater inflater;
	private View headerView;
	private ImageView backgroundView;
	private HeadImageView avatarView;
	public TextView usernameView;
	private TextView myCircleView;
	public ImageView attentionView;
	private DomainFollowNum followNumView;
	private ImageView sexView;
	private ImageView enterNameIconView;// 我的企业图片
	private TextView enterNameView;// 我的企业内容

	/**
	 * Starts at -1, so no pull can begin until onScroll or setFirstItemIndex reports that the list
	 * is at its top (index 0).
	 */
	private int firstItemIndex = -1;// 第一个可见Item的索引位置
	private int touchDownY;// 触摸时手指Y坐标
	private int touchMoveY;// 滑动时手指Y坐标
	/**
	 * Half the vertical finger travel since touchDownY, in pixels; ScrollBackRunnable also
	 * rewrites it while the header eases back.
	 */
	public int scrollOffset;// 当前滚动偏移量

	/**
	 * Each constructor sets it from 45dp; a scrollOffset above it arms a refresh on release.
	 */
	private int refreshThreshold;// 下拉刷新阀值
	private boolean touchStarted = false;// 标记是否开始触摸屏幕

	private OnRefreshListener refreshListener;// 刷新监听器

	/**
	 * Receives the what=0 messages from ScrollBackRunnable, whose obj is the current offset boxed
	 * as an Integer.
	 */
	public Handler handler = new DomianListViewHandler(this);
	
	/**
	 * Mirrors the last value passed to setAttention.
	 */
	public boolean attention = false;

	public DomianListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshThreshold = DensityUtil.dpToPx(context, 45);
	}

	public DomianListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		refreshThreshold = DensityUtil.dpToPx(context, 45);
	}

	public DomianListView(Context context, String username) {
		super(context, null);
		refreshThreshold = DensityUtil.dpToPx(context, 45);
	}

	/**
	 * These static accessors give other classes the private header views; each returns null until
	 * initHeader has run.
	 */
	public static View getHeaderView(DomianListView view){
		return view.headerView;
	}
	
	public static ImageView getSexView(DomianListView view){
		return view.sexView;
	}
	
	public static ImageView getEnterNameIconView(DomianListView view){
		return view.enterNameIconView;
	}
	
	public static TextView getEnterNameView(DomianListView view){
		return view.enterNameView;
	}
	/**
	 * 设置刷新监听器
	 * 
	 * @param listener
	 */
	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * Registering this as the scroll listener is what moves firstItemIndex off -1; without it the
	 * pull gesture never starts.
	 */
	public void setupHeader(Context context, String userId,
			String displayName, String avatarUrl) {
		initHeader(context, userId, displayName, avatarUrl);
		setOnScrollListener(this);
	}

	public void initHeader(Context context, String userId,
			String displayName, String avatarUrl) {
		inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.friendcircle_headerview, null);
		backgroundView = (ImageView) headerView
				.findViewById(R.id.headerview_background);
		avatarView = (HeadImageView) headerView.findViewById(R.id.headerview_avatar);
		usernameView = (TextView) headerView.findViewById(R.id.headerview_username);
		myCircleView = (TextView) headerView.findViewById(R.id.headerview_mycircle);
		attentionView = (ImageView) headerView.findViewById(R.id.headerview_attention);
		followNumView = (DomainFollowNum) headerView.findViewById(R.id.headerview_follownum);
		sexView = (ImageView) headerView.findViewById(R.id.headerview_sex);
		enterNameIconView = (ImageView) headerView.findViewById(R.id.headerview_entername_ic);
		enterNameView = (TextView) headerView.findViewById(R.id.headerview_entername);
		backgroundView.setImageResource(R.drawable.yixin_default_bk);
		// The 'my circle' label is visible only when userId equals the logged-in account's user
		// name.
		if (!AccountManager.getInstance().getUserName().equals(userId)) {
			myCircleView.setVisibility(View.GONE);
		}else{
			myCircleView.setVisibility(View.VISIBLE);
		}
		// Added as a non-selectable header with no data object, so it is list item 0 and scrolls
		// with the rows.
		addHeaderView(headerView, null, false);
		// A name that is empty, or is just the id itself, is replaced by one resolved from userId.
		if(TextUtils.isEmpty(displayName) || displayName.equals(userId)){
			displayName = new DisplayNameResolver(context).resolveName(userId, true, false);
		}
		usernameView.setText(displayName);
		// With no avatar URL, the avatar is set from userId instead of being loaded.
		if(TextUtils.isEmpty(avatarUrl)){
			avatarView.setMobile(userId);
		}else{
			ImageLoader4.display(getContext(), avatarUrl, "", R.drawable.qmen, avatarView);
		}
		followNumView.loadFollowNum(userId);
		// Stored after the fallback, so displayName holds the resolved name rather than the
		// argument.
		this.userId = userId;
		this.displayName = displayName;
		this.avatarUrl = avatarUrl;
		bindAvatarClick();
		// Starts a separate fetch thread that is given this view as its only argument.
		get_primaryenterinfo();
	}
	public String userId,displayName,avatarUrl,coverUrl;
	/**
	 * Passes its argument to setMobile, as initHeader does with userId; avatarView must already
	 * exist, so call this only after initHeader.
	 */
	public void setAvatar(String imgUrl){
		avatarView.setMobile(imgUrl);
	}
	
	public void setBackgroud(Bitmap bm) {
		backgroundView.setImageBitmap(bm);
	}

	public void bindAvatarClick() {
		// 设置用户头像点击事件
		avatarView.setOnClickListener(new DomianItemClickListener(this));
	}

	public void setBackgroundListener(OnClickListener onClickListener) {
		// 设置背景点击事件
		backgroundView.setOnClickListener(onClickListener);
	}
	/**
	 * Cleared when a pull is pushed back above its start point. While it is false, onTouchEvent
	 * consumes events without letting the ListView scroll, until onTouchUp sets it again.
	 */
	private boolean isScroller = true;// 是否可以滚动,即是否阻断滚动事件

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onTouchDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			onTouchMove(event);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			onTouchUp(event);
			break;
		}
		return isScroller ? super.onTouchEvent(event) : true;
	}

	void onTouchDown(MotionEvent event) {
		// A pull is tracked only when the down event lands while the first item is visible.
		if (!touchStarted && firstItemIndex == 0) {
			touchDownY = (int) event.getY();
			touchStarted = true;
		}
	}

	void onTouchMove(MotionEvent event) {
		touchMoveY = (int) event.getY();
		if (!touchStarted && firstItemIndex == 0) {// 第一个条目显示,并且是首次滑动时
			touchDownY = (int) event.getY();// 更新按下的Y坐标位置,保证修正起始值
			touchStarted = true;
		}
		if (touchStarted && state != State.LV_LOADING) {// 当已经开始触摸并且非刷新状态时
			scrollOffset = (touchMoveY - touchDownY) / 2;// 计算滚动偏移量，使滚动变量平缓
			switch (state) {
			case LV_NORMAL:// 若当前为正常状态
				// Example: with a 90px threshold, moving 100px below touchDownY gives an offset of
				// 50 and enters pull state; moving 200px gives 100 and enters release state.
				if (scrollOffset > 0 && scrollOffset <= refreshThreshold) {// 如果滚动偏移量为正值,并且未超过阀值
					headerView.setPadding(0, scrollOffset, 0, 0);// 更新Padding值
					setState(State.LV_PULL_REFRESH);// 下拉刷新状态
				} else if (scrollOffset > refreshThreshold) {// 如果滚动偏移量为正值,并且超过了阀值
					headerView.setPadding(0, scrollOffset, 0, 0);// 更新Padding值
					setState(State.LV_RELEASE_REFRESH);// 释放刷新状态
				} else {// 如果没达到上述条件
					headerView.setPadding(0, 0, 0, 0);// 还原初值
					setState(State.LV_NORMAL);// 仍为正常状态
				}
				break;
			case LV_PULL_REFRESH:// 若当前状态为下拉刷新状态
				setSelection(0);// 让第一个子View显示到屏幕范围内
				headerView.setPadding(0, scrollOffset, 0, 0);
				if (scrollOffset < 0) {// 如果滚动偏移量为负值
					isScroller = false;//不允许scroller滚动
					setState(State.LV_NORMAL);// 恢复初始状态
					Log.e("jj", "isScroller="+isScroller);
				} else if (scrollOffset > 0 && scrollOffset <= refreshThreshold) {// 偏移量必须大于0，但不能超过阀值
					setState(State.LV_PULL_REFRESH);// 仍为下拉刷新状态
				} else if (scrollOffset > refreshThreshold) {// 如果越过阀值
					setState(State.LV_RELEASE_REFRESH);// 进入释放刷新状态
				}
				break;
			case LV_RELEASE_REFRESH:// 若当前为释放刷新状态
				setSelection(0);// 让第一个子View显示到屏幕范围内
				headerView.setPadding(0, scrollOffset, 0, 0);
				if (scrollOffset < 0) {// 如果滚动偏移量为负
					setState(State.LV_NORMAL);// 恢复初始状态
				} else if (scrollOffset <= refreshThreshold) {// 如果偏移量为正值,并未超过阀值
					setState(State.LV_PULL_REFRESH);// 进入下拉刷新状态
				} else if (scrollOffset > refreshThreshold) {// 如果越过阀值
					setState(State.LV_RELEASE_REFRESH);// 进入释放刷新状态
				}
				break;
			}
		}
	}

	/**
	 * 当触摸离开时动作
	 * 
	 * @param event
	 */
	public void onTouchUp(MotionEvent event) {
		touchStarted = false;// 重置状态标记
		isScroller = true;//允许scroller滚动
		// LV_NORMAL and LV_LOADING need no action on release, and ACTION_CANCEL takes the same
		// path as ACTION_UP.
		switch (state) {
		case LV_PULL_REFRESH: // 释放刷新至下拉刷新
			animateBack(scrollOffset);
			setState(State.LV_NORMAL);
			break;
		case LV_RELEASE_REFRESH: // 释放刷新
			// The header eases back to zero even when a refresh starts. The state stays
			// LV_LOADING, blocking new pulls, until some caller passes another state to setState.
			animateBack(scrollOffset);
			setState(State.LV_LOADING);
			notifyRefresh();
			break;
		}
	}

	public void setState(State state) {
		// Every branch just stores the requested value, so the result equals a plain assignment
		// and no side effect comes with a transition.
		boolean changed = (this.state != state);// 判断状态是否改变
		if (changed) {// 如果状态改变
			switch (state) {// 得到当前状态
			case LV_NORMAL:// 如果状态为正常
				this.state = State.LV_NORMAL;
				break;
			case LV_PULL_REFRESH:// 如果状态为下拉刷新
				this.state = State.LV_PULL_REFRESH;
				break;
			case LV_RELEASE_REFRESH:// 如果状态为释放刷新
				this.state = State.LV_RELEASE_REFRESH;
				break;
			case LV_LOADING:// 如果状态为正在加载
				this.state = State.LV_LOADING;
				break;
			}
		}
	}

	/**
	 * 通知刷新监听器，开始执行刷新操作
	 */
	private void notifyRefresh() {
		// With no listener registered, a release past the threshold still enters LV_LOADING but
		// triggers nothing.
		if (refreshListener != null)
			refreshListener.onRefresh();
	}

	public void setFirstItemIndex(int firstItemIndex) {
		this.firstItemIndex = firstItemIndex;
	}

	/**
	 * 子线程滚动到指定浮动
	 * 
	 * @param scrollOffset
	 */
	public void animateBack(int scrollOffset) {
		// 开始一个线程来滚动Header
		new Thread(new ScrollBackRunnable(scrollOffset)).start();
	}

	/**
	 * Moves the outer scrollOffset field to zero in 30 steps of scrollOffset/30, about 10ms apart,
	 * posting each value to handler. Example: 95 gives steps of 3 and reaches 8 after 29 steps;
	 * the last step forces 0, which also absorbs the integer-division remainder.
	 */
	class ScrollBackRunnable implements Runnable {
		int i;

		private ScrollBackRunnable(int scrollOffset) {
			i = scrollOffset / 30;
		}

		@Override
		public void run() {
			for (int j = 0; j < 30; j++) {
				if (j == 29) {
					scrollOffset = 0;
				} else {
					scrollOffset -= i;
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// This thread only posts values through handler; it never touches views itself.
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = scrollOffset;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 刷新监听器接口
	 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	public enum State {
		LV_NORMAL, LV_PULL_REFRESH, LV_RELEASE_REFRESH, LV_LOADING,
	}

	/**
	 * Empty body, present because OnScrollListener requires it.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Keeps firstItemIndex current; a value of 0 means the header row is on screen and pulls
		// may start.
		this.firstItemIndex = firstVisibleItem;
	}

	/**
	 * Shows the attention icon on every call, picks the on or off drawable and records the flag in
	 * attention.
	 */
	public void setAttention(boolean isAttention){
		attentionView.setVisibility(View.VISIBLE);
		attention = isAttention;
		if(isAttention){
			attentionView.setImageResource(R.drawable.attention_on);
		}else{
			attentionView.setImageResource(R.drawable.attention_off);
		}
	}
	
	private void get_primaryenterinfo() {
		DomianInfoFetchThread fetchThread = new DomianInfoFetchThread(this);
		fetchThread.start();
	}

}
