/*
 * Extends ListView with a fixed profile header (default background, avatar and display name of the
 * logged-in account) and an optional notification header, and adds pull-to-refresh to it. Touch
 * events drive a small state machine: once the list is at its first item, half the finger's travel
 * becomes the header's top padding, and comparing that offset with refreshThreshold picks
 * LV_NORMAL, LV_PULL_REFRESH or LV_RELEASE_REFRESH. On release the offset is stepped back to zero
 * on a background thread that posts each value to handler, and a release past the threshold moves
 * to LV_LOADING and calls the OnRefreshListener. The view registers itself as its own scroll
 * listener so firstItemIndex stays current.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.connections.ConnectionsMainActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.BroadcastHelper;
import unnamed.ContactSyncClickListener;
import unnamed.DensityUtil;
import unnamed.DisplayNameResolver;
import unnamed.FriendCircleListHandler;
import unnamed.PrimaryEnterInfoThread;
import unnamed.OpenMessageClickListener;
import unnamed.SelfDetailClickListener;
import unnamed.SourceDynamic;

public class FriendCircleListView extends ListView implements AbsListView.OnScrollListener {

	private LayoutInflater layoutInflater;
	private View headerView;
	private ImageView headerBackground;
	private HeadImageView headerAvatar;
	private TextView headerUsername;
	private ImageView headerSex;
	private TextView headerMyCircle;
	
	private ImageView headerEnterNameIcon;
	private TextView headerEnterName;
	
	/**
	 * Half the vertical drag distance in pixels, set on each move and then lowered by
	 * ScrollBackRunnable from a background thread.
	 */
	public int headerOffset;

	// 第一个可见条目的下标
	private int firstItemIndex = -1;

	// 开始点击的y坐标值
	private int startY;

	// 是否可以下拉刷新
	private boolean isPulling = false;
	// 下拉刷新的阈值
	private int refreshThreshold;
	// 状态
	private RefreshState state = RefreshState.LV_NORMAL;
	/**
	 * When false, onTouchEvent consumes events without letting the list scroll; it is cleared when
	 * the header is pushed back above the top in LV_PULL_REFRESH and restored on release.
	 */
	private boolean isScrollable = true;

	private int currentY;
	private OnRefreshListener refreshListener;

	/**
	 * Null whenever no notification header is attached.
	 */
	public FriendCircleNotificationNum notificationView= null;

	public FriendCircleListView(Context context) {
		super(context, null);
		// The 45dp threshold is converted to pixels before init, the same way in each constructor.
		refreshThreshold = DensityUtil.dip2px(context, 45.0F);
		init(context);
	}

	public FriendCircleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshThreshold = DensityUtil.dip2px(context, 45.0F);
		init(context);
	}

	public FriendCircleListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		refreshThreshold = DensityUtil.dip2px(context, 45.0F);
		init(context);
	}
	

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void init(Context context) {
		initHeaderView(context);
		setOnScrollListener(this);
	}

	public void initHeaderView(final Context context) {
		layoutInflater = LayoutInflater.from(context);
		headerView = layoutInflater.inflate(
				R.layout.friendcircle_headerview, null);
		headerBackground = (ImageView) headerView
				.findViewById(R.id.headerview_background);
		headerAvatar = (HeadImageView) headerView
				.findViewById(R.id.headerview_avatar);
		headerUsername = (TextView) headerView
				.findViewById(R.id.headerview_username);
		headerMyCircle = (TextView) headerView
				.findViewById(R.id.headerview_mycircle);
		headerSex = (ImageView) headerView
				.findViewById(R.id.headerview_sex);
		
		headerEnterNameIcon = (ImageView) headerView
				.findViewById(R.id.headerview_entername_ic);
		headerEnterNameIcon.setVisibility(View.GONE);
		headerEnterName = (TextView) headerView
				.findViewById(R.id.headerview_entername);
		headerEnterName.setVisibility(View.GONE);
		
		headerBackground.setImageResource(R.drawable.yixin_default_bk);
		// 在ListView中添加头view，必须在setAdapter之前。
		addHeaderView(headerView, null, false);
		DisplayNameResolver resolver= new DisplayNameResolver(context);
		String name= resolver.resolveName(AccountManager.getInstance().getMobile(), true, false);
		headerUsername.setText(name);
		headerAvatar.setMobile(AccountManager.getInstance().getMobile());
		headerMyCircle.setText(context.getResources().getString(R.string.mycircle));
		setListener(context);
	}
	/**
	 * Removes the notification header when num is null, parses to zero or less, or list is null;
	 * otherwise adds it once and updates it in place, e.g. num "3" with a non-null list shows 3
	 * and opens that list on click. A non-numeric num makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public void updateNotification(Context context, String num, String lastdynamic, ArrayList<SourceDynamic> list){
		if (num == null ){
			// A count above one means the profile header plus the notification header are
			// attached.
			if(getHeaderViewsCount()>1 && notificationView != null){
				this.removeHeaderView(notificationView);
				notificationView= null;
			}
		}else{
			if(num != null && Integer.parseInt(num)<=0){
				if(getHeaderViewsCount()>1 && notificationView != null){
					this.removeHeaderView(notificationView);
					notificationView= null;
				} 
			}else{
				if(list == null){
					if(getHeaderViewsCount()>1 && notificationView != null){
						this.removeHeaderView(notificationView);
						notificationView= null;
					} 
				}else{
					if(notificationView== null){
						notificationView= new FriendCircleNotificationNum(context);
						// Added after the profile header, so it sits directly below it.
						addHeaderView(notificationView, null, false);
					}
					notificationView.setNotificationNum(context, num, lastdynamic);
					if(notificationView.getVisibility()==View.GONE){
						notificationView.setVisibility(View.VISIBLE);
					}
					// The click listener is replaced on each call so it always carries the latest
					// list.
					notificationView.notifyLayout
					.setOnClickListener(new OpenMessageClickListener(this, context, list));
				}
			} 
		}
	}


	public void refreshAvatar() {
		headerAvatar.setMobile(AccountManager.getInstance().getMobile());
	}
	
	public void setBackgroud(Bitmap b){
		headerBackground.setImageBitmap(b);
	}

	public void setListener(final Context context) {
		/* 头像 */
		headerAvatar.setOnClickListener(new SelfDetailClickListener(this));
		/* 同步联系人 */
		headerMyCircle.setOnClickListener(new ContactSyncClickListener(this, context));
	}
	

	/**
	 * Reached through requestContactSync; the per-user flag is set and ConnectionsMainActivity
	 * opens whether or not any contacts were found.
	 */
	private void syncPersonalContacts(Context context) {
		
		if(hasContacts(context)){
			BroadcastHelper.syncContacts();
		}else{
			Toast.makeText(context, R.string.read_contact_fail, Toast.LENGTH_SHORT).show();
		}

		MyApplication.getInstance().appConfig.putBoolean(AccountManager.getInstance().getUsername() + 
				"_sync_personalcontact", true);
		context.startActivity(new Intent(context, ConnectionsMainActivity.class));

	}
	
	/**
	 * Queries only display_name, with "limit 1" appended to the sort order so at most one row
	 * comes back; a null cursor counts as no contacts.
	 */
	private boolean hasContacts(Context mContext){
		String[] PHONES_PROJECTION = new String[] { "display_name" };
		Cursor phoneCursor =  mContext.getContentResolver()
				.query(ContactsContract.Contacts.CONTENT_URI,
						PHONES_PROJECTION, null, null, "display_name asc limit 1");
		if(phoneCursor !=null){
			return phoneCursor.getCount() >0;
		}else{
			return false;
		}

	}
	
	public void setBackgroundListener(OnClickListener listener) {
		headerBackground.setOnClickListener(listener);
	}

	/**
	 * The pull handlers see every event before the list does, so the header offset and state are
	 * updated even when scrolling is blocked.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:// 按下
			onPullStart(ev);
			break;
		case MotionEvent.ACTION_MOVE:// 移动
			onPullMove(ev);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:// 抬起
			onPullRelease(ev);
			break;
		}

		if (isScrollable)
			return super.onTouchEvent(ev);
		else
			return true;
	}

	void onPullStart(MotionEvent ev) {
		// 当列表滑对顶部,并且之前没有开始拉动,才设置拉动开始的坐标
		if (!isPulling && firstItemIndex == 0) {
			startY = (int) ev.getY();
			isPulling = true;// 顶部,并且之前没有开始拉动
		}
	}

	/**
	 * A pull can also start here, because the list may reach its top during a drag that began
	 * lower down. Example with a 90px threshold: a 100px drag gives offset 50 and LV_PULL_REFRESH,
	 * a 200px drag gives 100 and LV_RELEASE_REFRESH.
	 */
	void onPullMove(MotionEvent ev) {
		currentY = (int) ev.getY();
		// 当列表滑对顶部,并且之前没有开始拉动,才设置拉动开始的坐标
		if (!isPulling && firstItemIndex == 0) {
			startY = (int) ev.getY();
			isPulling = true;// 顶部,并且之前没有开始拉动
		}
		// Moves are ignored while a refresh is loading.
		if (!isPulling || state == RefreshState.LV_LOADING) {
			return;
		}
		// 当前移动的距离
		headerOffset = (currentY - startY) / 2;
		switch (state) {
		case LV_NORMAL:// 如果是正常状态,那么就根据正常的方式设置headview的padding
			if (headerOffset > 0 && headerOffset <= refreshThreshold) {
				headerView.setPadding(0, headerOffset, 0, 0);
				setState(RefreshState.LV_PULL_REFRESH);
			} else if (headerOffset > refreshThreshold) {
				headerView.setPadding(0, headerOffset, 0, 0);
				setState(RefreshState.LV_RELEASE_REFRESH);
			} else {
				headerView.setPadding(0, 0, 0, 0);
				setState(RefreshState.LV_NORMAL);
			}
			break;
		case LV_PULL_REFRESH:// 下拉刷新状态
			// Keeps the list pinned to the top while the header stretches.
			setSelection(0);

			headerView.setPadding(0, headerOffset, 0, 0);
			// 从上扯回顶部,设置成正常状态
			if (headerOffset < 0) {
				// Blocks list scrolling for the rest of this gesture; onPullRelease turns it back
				// on.
				isScrollable = false;
				setState(RefreshState.LV_NORMAL);
				Log.e("jj", "isScroller=" + isScrollable);
			}
			else if (headerOffset > 0 && headerOffset <= refreshThreshold) {
				setState(RefreshState.LV_PULL_REFRESH);
			}
			// 下拉刷新变成了松开刷新
			else if (headerOffset > refreshThreshold) {
				setState(RefreshState.LV_RELEASE_REFRESH);
			}
			break;
		case LV_RELEASE_REFRESH:
			setSelection(0);

			headerView.setPadding(0, headerOffset, 0, 0);
			// 从上扯回顶部,设置成正常状态
			if (headerOffset < 0) {
				setState(RefreshState.LV_NORMAL);
			}
			// 又变成了下拉刷新
			else if (headerOffset <= refreshThreshold) {
				setState(RefreshState.LV_PULL_REFRESH);
			}
			else if (headerOffset > refreshThreshold) {
				setState(RefreshState.LV_RELEASE_REFRESH);
			}

			break;
		}

	}

	/**
	 * Runs on ACTION_UP and ACTION_CANCEL; in LV_NORMAL or LV_LOADING only the flags are reset.
	 * The scroll-back thread starts before the state change, so the refresh listener is called
	 * without waiting for the animation.
	 */
	public void onPullRelease(MotionEvent ev) {

		isPulling = false;
		isScrollable = true;
		switch (state) {
		case LV_PULL_REFRESH:
			// 还是拉,回退到顶部就行
			animateScrollBack(headerOffset);
			setState(RefreshState.LV_NORMAL);
			break;

		case LV_RELEASE_REFRESH:
			// 回退到刷新的状态里
			animateScrollBack(headerOffset);
			setState(RefreshState.LV_LOADING);
			triggerRefresh();
			break;
		}

	}

	/***
	 * 根据当前状态,改变界面显示
	 */
	public void setState(RefreshState state) {
		switch (state) {
		case LV_NORMAL:
			this.state = state;
			break;
		case LV_PULL_REFRESH:
			this.state = state;
			break;
		case LV_RELEASE_REFRESH:
			this.state = state;
			break;
		case LV_LOADING:
			this.state = state;
			break;
		}
	}

	/**
	 * Does nothing when no listener has been set.
	 */
	private void triggerRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public void setFirstItemIndex(int index) {
		firstItemIndex = index;
	}

	/**
	 * Static accessors give other classes access to private members.
	 */
	public static View getHeaderView(FriendCircleListView view) {
		return view.headerView;
	}

	public static void requestContactSync(FriendCircleListView view, Context context) {
		view.syncPersonalContacts(context);
	}
	
	public static ImageView getHeaderSex(FriendCircleListView view) {
		return view.headerSex;
	}

	/**
	 * 从现在的位置开始移动,到指定offset
	 * 
	 * @param offset
	 */
	public void animateScrollBack(int offset) {
		new Thread(new ScrollBackRunnable(offset)).start();
	}

	/**
	 * Runs 30 iterations: the first 29 subtract step from the current headerOffset and sleep 10ms,
	 * the last sets it to 0, and each posts the value as message 0. Example: offset 95 gives step
	 * 3 by integer division, so the header goes 92, 89 … 8, then jumps to 0.
	 */
	class ScrollBackRunnable implements Runnable {
		int step;

		private ScrollBackRunnable(int offset) {
			// offset是移动的总距离,除30为了能够分拆成30次移动
			step = offset / 30;
		}

		@Override
		public void run() {
			int i = 0;
			for (; i < 30; i++) {
				if (i == 29) {
					headerOffset = 0;
				} else {
					headerOffset -= step;
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 0;
				// The int is autoboxed to an Integer for the message.
				msg.obj = headerOffset;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Besides setFirstItemIndex, the only place firstItemIndex changes, which gates the start
		// of a pull.
		firstItemIndex = firstVisibleItem;
	}

	public enum RefreshState {
		LV_NORMAL, LV_PULL_REFRESH, LV_RELEASE_REFRESH, LV_LOADING
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * Built with this view and receives every message posted by ScrollBackRunnable.
	 */
	public Handler handler= new FriendCircleListHandler(this);

	@SuppressWarnings("unused")
	private void get_primaryenterinfo() {
		PrimaryEnterInfoThread pt= new PrimaryEnterInfoThread(this);
		pt.start();
	}
}
