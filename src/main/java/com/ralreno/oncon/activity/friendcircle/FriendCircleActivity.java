/*
 * Runs the friend-circle feed screen: a pull-to-refresh list of posts, a bottom comment bar, a
 * publish action sheet and a replaceable list background. Pages are loaded on plain worker threads
 * started by loadDynamics, loadMore, loadCachedPage, reloadDynamics and runInBackground. Each
 * thread's task object reads and writes this activity's lists and page counters through the static
 * accessors. Results go back to the UI as messages on handler. loadPage is the shared page fetch:
 * it uses the server when online and falls back to a serialized file cache keyed by prefix and
 * page. Camera, gallery, crop and publish screens report back through onActivityResult, which
 * recycles the old photo bitmap before decoding a new one.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralreno.core.util.corpimage.CropImage;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.ActivityRefHolder;
import unnamed.AccountManager;
import unnamed.AccountRequester;
import unnamed.ActionSheet;
import unnamed.FriendCircleConstants;
import unnamed.ApiResult;
import unnamed.CameraFileUtils;
import unnamed.CameraHelper;
import unnamed.CommentSendCallback;
import unnamed.DeleteCommentCallback;
import unnamed.DomainData;
import unnamed.DynamicAdapter;
import unnamed.Analytics;
import unnamed.EventIds;
import unnamed.FeedLink;
import unnamed.FetchStatusTask;
import unnamed.ApiRequest;
import unnamed.FriendCircleHandler;
import unnamed.FriendCircleSyncTask;
import unnamed.ImagePathResolver;
import unnamed.ImageSelectionHolder;
import unnamed.LoadMoreTask;
import unnamed.LogUtil;
import unnamed.MessageManager;
import unnamed.MoreAppLauncher;
import unnamed.NetworkChecker;
import unnamed.PhotoResultTask;
import unnamed.PublishActivityClickListener;
import unnamed.PublishImageClick;
import unnamed.PublishTextClick;
import unnamed.PublishTopicClickListener;
import unnamed.BackgroundClick;
import unnamed.RefreshListener;
import unnamed.RefreshListTask;
import unnamed.BackgroundTask;
import unnamed.ShareItemComparator;
import unnamed.SourceDynamic;
import unnamed.SerializableFileStore;
import unnamed.StorageManager;
import unnamed.StringUtils2;

public class FriendCircleActivity extends BaseActivity implements OnScrollListener, MessageManager.ThreadListener{
	public EditText commentEdit;
	public Button commentButton;
	public RelativeLayout commentLayout;
	public View footerView;
	public LayoutInflater inflater;
	/**
	 * Set to true by loadMore before its thread starts, so a second idle-scroll event cannot start
	 * a parallel load; nothing in this class sets it back to false.
	 */
	public boolean loadingMore=false;
	public Handler handler=new FriendCircleHandler(this);
	
	private FriendCircleListView listView;
	private DynamicAdapter adapter;
	private AnimationDrawable loadingDrawable;
	private ActionSheet publishPopup;
	private int pageIndex=1;			//列表数据页数，默认为1
	private int pageSize=10;			//每次从服务器请求的数量
	/**
	 * Sent as arg1 of the message that shows the cached first page in initList.
	 */
	private int pendingCount=1;
	private String pendingTag;

	private ArrayList<SourceDynamic> dynamicList=new ArrayList<SourceDynamic>();	//展示数据
	private ArrayList<SourceDynamic> loadedList=new ArrayList<SourceDynamic>();			//内存数据(刷新/加载更多)
	private ArrayList<SourceDynamic> cachedList=new ArrayList<SourceDynamic>();			//外存数据
	
	private ApiRequest friendCircleService;//需要在activity初始化时赋值
	private boolean hasFooter=false;								//是否存在底部view
	private TitleView titleView;
	private NetworkChecker networkChecker;

	private MoreAppLauncher cacheHelper = null;


	private Bitmap photoBitmap;
	private String mCurrentPath;
	
	private SourceDynamic sourceDynamic = null;
	
	/**
	 * Resolved while the field is initialized, so the application singleton must already exist
	 * when this activity is constructed.
	 */
	private String[] kindNames = MyApplication.getInstance().getResources().getStringArray(R.array.fc_kinds);

	/**
	 * Static accessors used by the separate handler, task and listener classes; setters return the
	 * stored value.
	 */
	public static FriendCircleListView getListView(FriendCircleActivity activity) {
		return activity.listView;
	}

	public static DynamicAdapter getAdapter(FriendCircleActivity activity) {
		return activity.adapter;
	}

	public static DynamicAdapter setAdapter(FriendCircleActivity activity, DynamicAdapter adapter) {
		activity.adapter = adapter;
		return adapter;
	}

	public static ActionSheet getPublishPopup(FriendCircleActivity activity) {
		return activity.publishPopup;
	}

	public static int getPageIndex(FriendCircleActivity activity) {
		return activity.pageIndex;
	}

	public static int setPageIndex(FriendCircleActivity activity, int pageIndex) {
		activity.pageIndex = pageIndex;
		return pageIndex;
	}

	/** moves on to the next page; returns the new page index */
	public static int nextPage(FriendCircleActivity activity) {
		return ++activity.pageIndex;
	}

	public static int getPageSize(FriendCircleActivity activity) {
		return activity.pageSize;
	}

	public static String getPendingTag(FriendCircleActivity activity) {
		return activity.pendingTag;
	}

	public static String setPendingTag(FriendCircleActivity activity, String pendingTag) {
		activity.pendingTag = pendingTag;
		return pendingTag;
	}

	public static ArrayList<SourceDynamic> getDynamicList(FriendCircleActivity activity) {
		return activity.dynamicList;
	}

	public static ArrayList<SourceDynamic> setDynamicList(FriendCircleActivity activity, ArrayList<SourceDynamic> list) {
		activity.dynamicList = list;
		return list;
	}

	public static ArrayList<SourceDynamic> getLoadedList(FriendCircleActivity activity) {
		return activity.loadedList;
	}

	public static ArrayList<SourceDynamic> setLoadedList(FriendCircleActivity activity, ArrayList<SourceDynamic> list) {
		activity.loadedList = list;
		return list;
	}

	public static ArrayList<SourceDynamic> getCachedList(FriendCircleActivity activity) {
		return activity.cachedList;
	}

	public static ArrayList<SourceDynamic> setCachedList(FriendCircleActivity activity, ArrayList<SourceDynamic> list) {
		activity.cachedList = list;
		return list;
	}

	public static ApiRequest getFriendCircleService(FriendCircleActivity activity) {
		return activity.friendCircleService;
	}

	public static NetworkChecker getNetworkChecker(FriendCircleActivity activity) {
		return activity.networkChecker;
	}

	public static String getCurrentPath(FriendCircleActivity activity) {
		return activity.mCurrentPath;
	}

	public static String setCurrentPath(FriendCircleActivity activity, String path) {
		activity.mCurrentPath = path;
		return path;
	}

	public static SourceDynamic getSourceDynamic(FriendCircleActivity activity) {
		return activity.sourceDynamic;
	}

	public static void loadDynamicsStatic(FriendCircleActivity activity) {
		activity.loadDynamics();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initData builds networkChecker and friendCircleService before
		// initList hands them to the adapter, and initViews must find listView before initList and
		// initListeners use it.
		super.onCreate(savedInstanceState);
		initLayout();
		initData();
		initViews();
		initList();
		initListeners();

		//首页朋友圈按钮点击率
		Analytics.onEvent(EventIds.FRIEND_CIRCLE_ENTRY);
		//App常用功能点击率（朋友圈、全部应用、收藏、关注）
		Analytics.onClickEvent(getApplicationContext(), EventIds.COMMON_FUNCTION, null, null);
	}
	
	public void initLayout(){
		setContentView(R.layout.fc_activity_friendcircle);
	}
	
	public void initData(){
		networkChecker=new NetworkChecker(this);
		friendCircleService=new ApiRequest(this, new ActivityRefHolder(this));
		sourceDynamic = (SourceDynamic) getIntent().getSerializableExtra("source_Dynamic");
	}
	
	public void initViews(){
		listView=(FriendCircleListView)findViewById(R.id.friendcircle_listview);
		titleView=(TitleView)findViewById(R.id.title);
		initFooter();
		commentLayout= (RelativeLayout) findViewById(R.id.friendcircle_comment_rl);
		commentEdit= (EditText) findViewById(R.id.friendcircle_comment_rl_et);
		commentButton= (Button) findViewById(R.id.friendcircle_comment_rl_btn);
		publishPopup = new ActionSheet(this);
		// The activity and topic entries are added only when the app runs under this one package
		// name; they are added before the text and image entries.
		if ("com.myyule.android".equals(getPackageName())) {
			// 发布活动, 发布话题
			publishPopup.addItem(R.string.publish_activity, new PublishActivityClickListener(this), false);
			publishPopup.addItem(R.string.publish_topic, new PublishTopicClickListener(this), false);
		}
		// 发布文字
		publishPopup.addItem(R.string.publish_text, new PublishTextClick(this), false);
		// 发布图片
		publishPopup.addItem(R.string.publish_image, new PublishImageClick(this), false);
	}
	
	public void initList(){
		// This runs during onCreate, before the first onResume assigns cacheHelper, so the field
		// is still null when it is passed here.
		FeedLink input = ShareItemComparator.loadResult(cacheHelper);
		if (input != null) {
			listView.updateNotification(this, input.title, input.url, input.links);
		}
		adapter=new DynamicAdapter(this, dynamicList, networkChecker, friendCircleService, handler,null);
		listView.setAdapter(adapter);
		//先显示缓存中的第一页
		DomainData value = (DomainData) SerializableFileStore.loadObject(AccountManager.getInstance().getAccount()+"_"+pageIndex, MyApplication.getInstance());
		if(value!=null){
			Message msg=new Message();
			msg.what=1;
			msg.arg1=pendingCount;
			msg.obj=(ArrayList<SourceDynamic>)value.getSources();
			handler.sendMessage(msg);
		}
		// Both calls start their own threads and return at once, so they may finish in either
		// order.
		loadDynamics();
		loadCachedPage();
	}
	
	public void initListeners(){
		// Paired with the removal in onStop and the re-add in onRestart, so thread changes are
		// only delivered while the activity is visible.
		MessageManager.getInstance().addThreadListener(this);
		listView.setOnScrollListener(this);
		//设置背景监听
		listView.setBackgroundListener(new BackgroundClick(this));
		//设置头监控
		listView.setOnRefreshListener(new RefreshListener(this));
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		MessageManager.getInstance().addThreadListener(this);
		listView.refreshAvatar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Created lazily on the first resume and reused afterwards.
		if (cacheHelper == null) cacheHelper = new MoreAppLauncher(MyApplication.getInstance());
		FeedLink input = ShareItemComparator.loadResult(cacheHelper);
		if (input != null) {
			listView.updateNotification(this, input.title, input.url, input.links);
		}
		handler.sendEmptyMessage(17);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		try {
			// Result code 20 triggers a what=17 message whatever the request code was; the intent
			// is then still examined below.
			if (resultCode == 20) {
				handler.sendEmptyMessage(17);
			}

			if (intent != null) {
				switch (requestCode) {
					case 1001:	//拍照
						// The previous bitmap is recycled before each reassignment so its pixel
						// memory is released instead of waiting for garbage collection.
						if (photoBitmap != null && !photoBitmap.isRecycled()) {
							photoBitmap.recycle();
						}
						photoBitmap = BitmapFactory.decodeFile(CameraFileUtils.getFilePath());
						CameraFileUtils.startCrop(this, photoBitmap, 5, 3, 500, 300);
						// Cleared only after startCrop has been handed the decoded bitmap.
						CameraFileUtils.file = null;//不需要再保存图片

						break;
					case 2002:
						loadPhotoFromIntent(intent);
						// The list background is decoded again from the saved file rather than
						// reusing photoBitmap. This is why photoBitmap can be recycled right after
						// without leaving the list drawing a recycled bitmap.
						StorageManager.getInstance().save(FriendCircleConstants.BACKGROUND_PATH, photoBitmap);
						File file = new File(FriendCircleConstants.BACKGROUND_PATH);
						if (file.exists()) {
							listView.setBackgroud(BitmapFactory.decodeFile(FriendCircleConstants.BACKGROUND_PATH));
							if (photoBitmap != null && !photoBitmap.isRecycled()) {
								photoBitmap.recycle();
							}
						}
						runInBackground(new PhotoResultTask(this) );
						break;
					case 1002:	//从相册选图
						if (photoBitmap != null && !photoBitmap.isRecycled()) {
							photoBitmap.recycle();
						}
						photoBitmap = BitmapFactory.decodeFile(ImagePathResolver.getInstance(this).getImagePath(intent));
						CameraFileUtils.startCrop(this, photoBitmap, 5, 3, 500, 300);
						break;
					case 17:	//发布说说
						SourceDynamic ds = (SourceDynamic) intent.getSerializableExtra("source_Dynamic");
						if (ds != null && adapter.feeds != null) {
							// A new post is placed at index 0 so it appears at the top; nothing is
							// inserted when either the post or the adapter's feed list is null.
							adapter.feeds.add(0, ds);
							handler.sendEmptyMessage(17);
						}
						break;

					default:
						break;

				}
			} else { //发布图片后返回
				// A null intent with a pending upload means an image post was just published. The
				// upload is put at the top of the feed and the holder is cleared, so a later
				// null-intent result does not add it again.
				if (ImageSelectionHolder.uploadTask != null) {
					if (adapter.feeds != null) {
						adapter.feeds.add(0, ImageSelectionHolder.uploadTask);
					}
					handler.sendEmptyMessage(17);
					ImageSelectionHolder.uploadTask = null;
				} else {//拍照成功后或从相册选图
					//拍照源文件是否删除
					if ((requestCode == 1001 || requestCode == 2002) && !CropImage.sourceDeleted) {
						if (photoBitmap != null && !photoBitmap.isRecycled()) {
							photoBitmap.recycle();
						}

						String filePath = CameraHelper.getPhotoPath();

						if (filePath != null)
							photoBitmap = BitmapFactory.decodeFile(filePath);
						if (photoBitmap != null) {
							CameraFileUtils.startCrop(this, photoBitmap, 5, 3, 500, 300);
						}
					}
					CropImage.sourceDeleted = false; //无论是否删除都设置为默认值
				}
			}
		} catch (Exception e) {
			// Any failure in the branches above is logged and swallowed, so a bad result never
			// crashes the screen; photoBitmap may then be left recycled or null.
			LogUtil.error(FriendCircleConstants.LOG_TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Reads the picked image into photoBitmap. With no data Uri, the bitmap is taken from the
	 * "data" extra, where camera intents place a thumbnail. Otherwise the image is decoded from
	 * the content Uri's stream. On failure it logs the error and shows the read_photo_fail toast.
	 */
	public void loadPhotoFromIntent(Intent data) {
		try {
			if (photoBitmap != null && !photoBitmap.isRecycled()) {
				photoBitmap.recycle();
			}
			Uri intentUri = data.getData();
			if (intentUri == null) {
				Bundle bundle = data.getExtras();
				photoBitmap = (Bitmap) bundle.get("data");
			} else {
				ContentResolver contentResolver = getContentResolver();
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = false;
				InputStream inputStream = contentResolver.openInputStream(intentUri);
				photoBitmap = BitmapFactory.decodeStream(inputStream, null, opt);
			}
		} catch (Exception e) {
			LogUtil.error(FriendCircleConstants.LOG_TAG, e.getMessage(), e);
			toastToMessage(R.string.read_photo_fail);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes a visible comment bar and consumes the key by returning true, so the
		// activity only closes when the bar is hidden.
		if (keyCode == KeyEvent.KEYCODE_BACK&&commentLayout.getVisibility()==View.VISIBLE) {
			commentEdit.setText("");
			commentEdit.clearFocus();
			hideKeyboard( commentEdit);
			commentLayout.setVisibility(View.GONE);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onStop() {
		// Skipped when the manager was never initialized, so onStop does not force it into
		// existence.
		if(MessageManager.isInitialized()){
			MessageManager.getInstance().removeThreadListener(this);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			photoBitmap.recycle();
		}
	}

	/**
	 * Starts a new thread for each call; the callback receives its result through BackgroundTask,
	 * and the caller gets no handle to wait on or cancel it.
	 */
	public void runInBackground(ResultCallback callback) {
		new Thread(new BackgroundTask(this, callback)).start();
	}
	
	public void reloadDynamics(){
		new Thread(new FriendCircleSyncTask(this)).start();
	}
	
	/**
	 * @Description: 加载一页数据，网络不可用或请求失败时读取缓存
	 * @param populateState	缓存文件名前缀
	 * @param kind		分页标识
	 * @param lastid	请求参数lastid
	 * @param isCacheable	为true时即使已有缓存也从服务器请求
	 * @return ApiResult 返回结果
	 */
	public ApiResult loadPage( String populateState,String kind,String lastid,boolean isCacheable){
		// Builds the cache file name from the prefix and the kind. For example, prefix "acct" and
		// kind "2" give "acct_2".
		String cachedFileName=populateState+"_"+kind;
		LogUtil.debug(FriendCircleConstants.LOG_TAG, "加载第"+cachedFileName+"页");
		// Each fallback sets status "0" when a cached DomainData was found and "1" when none was.
		// The data is then the cached object or null.
		ApiResult result = new ApiResult();
		if(networkChecker.isConnected()){
			// Online, the server is asked only when no cache file exists yet or isCacheable is
			// true; otherwise the cached page is returned without a request.
			if(!SerializableFileStore.hasObject(cachedFileName, MyApplication.getInstance())||isCacheable){
				try{
					//控制朋友圈源数据每一页的size
					result=friendCircleService.getFeedList(AccountManager.getInstance().getAccount(), kind, lastid, pageSize);
					DomainData domain = (DomainData)result.getData();
					if(domain!=null){
						// The cache file name is stored in the domain's message before saving, so
						// a page read back later carries its own key.
						domain.setMessage(cachedFileName);
						SerializableFileStore.saveObject(domain, cachedFileName, MyApplication.getInstance());
					}else {
						// A null data response from the server falls back to the cache exactly as
						// an exception does.
						domain = (DomainData) SerializableFileStore.loadObject(cachedFileName, MyApplication.getInstance());
						result.setData(domain);
						if (domain != null) {
							result.setStatus("0");
						} else {
							result.setStatus("1");
						}
					}
				}catch(Exception e){
					DomainData domain = (DomainData) SerializableFileStore.loadObject(cachedFileName, MyApplication.getInstance());
					result.setData(domain);
					if(domain!=null){
						result.setStatus("0");
					}else {
						result.setStatus("1");
					}
				}
			}else{
				DomainData domain = (DomainData) SerializableFileStore.loadObject(cachedFileName, MyApplication.getInstance());
				if(result==null)
					result = new ApiResult();
				result.setData(domain);
				if(domain!=null){
					result.setStatus("0");
				}else {
					result.setStatus("1");
				}
			}
		}else{
			DomainData domain = (DomainData) SerializableFileStore.loadObject(cachedFileName, MyApplication.getInstance());
			if(result==null)
				result = new ApiResult();
			result.setData(domain);
			if(domain!=null){
				result.setStatus("0");
			}else {
				result.setStatus("1");
			}
		}
		return result;
	}
	/**
	 * 子线程刷新读数据
	 */
	private void loadDynamics(){
		new Thread(new RefreshListTask(this)).start();
	}
	
	/** 
	 * @Description: 加载更多
	 * 
	 */
	private void loadMore(){
		// Stops when the last load returned fewer items than a full page, for example 7 of
		// pageSize 10, or when a load is still running.
		if(loadedList.size()<pageSize||loadingMore){
			return;
		}
		loadingMore=true;
		new Thread(new LoadMoreTask(this)).start();
	}

	public void loadCachedPage(){
		new Thread(new FetchStatusTask(this)).start();
	}
	
	//评论动态
	public void commentDynamic(final int position,final String kind){
		try{
			// The item's resId, resType and id come from loadedList at position, and the comment
			// text is read from commentEdit at call time. A null or empty kind is sent as "".
			// Outcomes go to CommentSendCallback; a thrown exception sends what=23 instead.
			new AccountRequester(FriendCircleActivity.this, new CommentSendCallback(this, position)).uploadRecord(
					AccountManager.getInstance().getAccount(),
					loadedList.get(position).resId,
					loadedList.get(position).resType,
					StringUtils2.isEmpty(kind) ? "" : kind,
					loadedList.get(position).id,
					commentEdit.getText().toString());
		}catch(Exception e){
			e.getStackTrace();
			handler.sendEmptyMessage(23);
		}
	}
	//点赞动态
	public void likeDynamic(final int position,final String kind){
		try{
			// The kind is normalized by StringUtils2 before sending, and DeleteCommentCallback
			// receives the raw kind. A thrown exception sends what=22.
			new AccountRequester(FriendCircleActivity.this, new DeleteCommentCallback(this, position, kind)).updateProfile(
                    StringUtils2.normalize(kind),
					AccountManager.getInstance().getAccount());
		}catch(Exception e){
			e.getStackTrace();
			handler.sendEmptyMessage(22);
		}
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view.getId() == R.id.common_title_TV_left) {
			//实况界面返回按钮点击率
			Analytics.onClickEvent(getApplicationContext(), EventIds.FRIEND_CIRCLE_BACK, null, null);
			finish();
		} else if (view.getId() == R.id.common_title_TV_right && publishPopup != null) {
			publishPopup.showAtLocation((View) findViewById(R.id.topLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	

	//显示加载动画
	public void showLoading(){
		// The drawable is fetched again on each call rather than relying on the cached
		// loadingDrawable field.
		loadingDrawable=(AnimationDrawable)titleView.loadingIcon.getDrawable();
		loadingDrawable.start();
		titleView.loadingIcon.setVisibility(View.VISIBLE);
		listView.setState(FriendCircleListView.RefreshState.LV_LOADING);
	}
	
	public void hideLoading(){
		titleView.loadingIcon.setVisibility(View.GONE);
		loadingDrawable=(AnimationDrawable)titleView.loadingIcon.getDrawable();
		loadingDrawable.stop();
		listView.setState(FriendCircleListView.RefreshState.LV_NORMAL);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				// The footer row is the last adapter row. With it attached, reaching position
				// getCount()-1 while idle means the user scrolled to the end. Without the footer,
				// no load-more is attempted.
				if (hasFooter && view.getLastVisiblePosition()==view.getCount()-1) {
					loadMore();
				}
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				break;
		}
		// Any scroll that is not idle closes an open comment bar and discards its draft text.
		if (scrollState != OnScrollListener.SCROLL_STATE_IDLE && commentLayout.getVisibility() == View.VISIBLE) {
			commentEdit.clearFocus();
			hideKeyboard( commentEdit);
			commentLayout.setVisibility(View.GONE);
			commentEdit.setText("");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstItemIndex(firstVisibleItem);
	}
	
	public void initFooter(){
		inflater = LayoutInflater.from(this);
		footerView = inflater.inflate(R.layout.friendcircle_footerview, null);
	}
	
	@Override
	public void addFooter(ListView listView) {
		// A null list is ignored and hasFooter stays unchanged, so the flag only tracks real
		// attach and detach calls.
		if(listView==null)
			return;
		listView.addFooterView(footerView);
		hasFooter=true;
	}

	@Override
	public void removeFooter(ListView listView) {
		if(listView==null)
			return;
		listView.removeFooterView(footerView);
		hasFooter=false;
	}
	
	private void showKeyboard(final View view){
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}
	
	private void hideKeyboard(final View view){
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	public interface ActionListener{
		void onLike(int pos,String dynamicId);
		void onComment(int pos,String dynamicId);
		void onReset();
		void onRangeChanged(int start,int end);
		void onSelect(int pos);
	}
	
	public class CommentClickListener implements View.OnClickListener{
		private String kind;
		public int position;
		public CommentClickListener(int position,String kind) {
			this.position=position;
			this.kind=kind;
		}
	
		@Override
		public void onClick(View v) {
			// Empty input is ignored, so no request is sent for a blank comment.
			if(!TextUtils.isEmpty(commentEdit.getText())){
				commentDynamic(position,kind);
			}
		}
	}
	/**
	 * Implemented by the result tasks passed to runInBackground, such as PhotoResultTask.
	 */
	public interface ResultCallback {
		public void onResult(String version);
	}

	//收到消息通知时刷新
	@Override
	public void onThreadChanged(String threadId) {
		// Fired whenever the message thread changes. The notification banner is reloaded from
		// cacheHelper and what=17 is posted, as in onResume.
		FeedLink input = ShareItemComparator.loadResult(cacheHelper);
		if (input != null) {
			listView.updateNotification(this, input.title, input.url, input.links);
		}
		handler.sendEmptyMessage(17);
	}
}
