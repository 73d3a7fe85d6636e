/*
 * Shows a user's space: a header with avatar and cover over a list of entries grouped by day,
 * loaded page by page from the server and cached in a file per page. onCreate reads the space
 * owner from the intent extras, builds the list and adapter, and hands any cached first page to
 * the handler. It then starts the background loads; onResume reloads the header info. Loading,
 * paging and cover upload run in runnables and listeners that are given this activity and can
 * reach its private state through the static accessors at the end. Cover changes go through
 * onActivityResult in order: pick or capture, crop, save to the background path, then upload.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ralreno.core.util.corpimage.CropImage;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;
import com.umeng.common.Log;

import java.io.File;
import java.util.ArrayList;

import unnamed.ActionSheet;
import unnamed.ActivityCallback;
import unnamed.AccountManager;
import unnamed.ApiResult;
import unnamed.FriendCircleConstants;
import unnamed.AttentionClickListener;
import unnamed.AttentionQueryThread;
import unnamed.BackClickListener;
import unnamed.CameraFileUtils;
import unnamed.CameraHelper;
import unnamed.DayGroup;
import unnamed.DomainAdapter;
import unnamed.DomainData;
import unnamed.DomainHandler;
import unnamed.DomainInfoTask;
import unnamed.DomainLoadTask;
import unnamed.ApiRequest;
import unnamed.ImagePathResolver;
import unnamed.InputConfirmCallback;
import unnamed.CoverUploadRunnable;
import unnamed.MyDomainRefreshListener;
import unnamed.MyDomainRefreshClickListener;
import unnamed.NetworkChecker;
import unnamed.OwnerMenuClickListener;
import unnamed.MyDomainMenuClickListener;
import unnamed.MyDomainPageLoadRunnable;
import unnamed.SerializableFileStore;
import unnamed.StorageManager;
import unnamed.StringUtils2;
import unnamed.UploadTask;

/**
 * @功能说明：朋友圈用户空间界面
 */
public class UI_MyDomainActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private TitleView titleView;

    /**
     * Current page number, starting at 1. onResume resets it to 1 and nextPage advances it.
     */
    private int page = 1;
    /**
     * Number of entries requested per page; loadNextPageIfNeeded also uses it as the threshold for
     * offering another page.
     */
    private int pageSize = 30;
    /**
     * Sent as arg1 with the cached first page in initData.
     */
    private int startPage = 1;
    private DomianListView listView;
    private NetworkChecker requestHelper;
    private DomainAdapter adapter;
    private ActionSheet menu;
    /**
     * Day groups passed to the adapter at creation; setItems replaces this reference.
     */
    private ArrayList<DayGroup> items = new ArrayList<DayGroup>();

    private String photoPath;
    private String lastPath;

    /**
     * Bitmap being cropped or saved. Each replacement recycles the previous bitmap first, and
     * onDestroy recycles the last one.
     */
    private Bitmap photo;
    /**
     * Groups of the most recently loaded page, counted by loadNextPageIfNeeded.
     */
    private ArrayList<DayGroup> pageItems = new ArrayList<DayGroup>();
    private ArrayList<DayGroup> moreItems = new ArrayList<DayGroup>();

    public LayoutInflater inflater;
    public View footerView;//listview footer view
    /**
     * True only while footerView is attached; onScrollStateChanged loads more only when it is
     * true.
     */
    private boolean footerAdded = false;

    /**
     * Owner of the shown space, read from the intent extras. These stay empty strings when a key
     * is absent, so later equals calls and cache keys have a value.
     */
    private String domainMobile = "";
    private String domainName = "";
    private String avatarUrl = "";
    private String largeAvatarUrl = "";

    /**
     * Built with this activity; initData sends it the cached first page.
     */
    public Handler handler = new DomainHandler(this);

    /**
     * Receives the string result of the upload that fetchData starts.
     */
    public interface Callback {
        public void onResult(String result);
    }

    /**
     * Order matters. initHelper creates the network checker that fetchPage uses, and initViews
     * fills the header that initData reads for the title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
        initHelper();
        initViews();
        initData();
        initListeners();
    }

    public void setLayout() {
        setContentView(R.layout.fc_activity_friendcircle_domain);
    }

    /**
     * Resets paging to the first page and refreshes the header info each time the screen returns.
     * On first launch this runs after the loadDomainInfo call made by initData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        loadDomainInfo();
    }

    public void initHelper() {
        requestHelper = new NetworkChecker(this);
    }

    public void initViews() {
        listView = (DomianListView) findViewById(R.id.domian_listview);
        titleView = (TitleView) findViewById(R.id.title);
        initFooter();
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            domainMobile = extra.containsKey("domain_mobile") ? extra
                    .getString("domain_mobile") : "";
            domainName = extra.containsKey("domain_name") ? extra
                    .getString("domain_name") : "";
            avatarUrl = extra.containsKey("avatar_url") ? extra
                    .getString("avatar_url") : "";
            largeAvatarUrl = extra.containsKey("large_avatar_url") ? extra
                    .getString("large_avatar_url") : "";
        }
        // The header is set up here, before initData reads its username view to title a space that
        // belongs to someone else.
        listView.setupHeader(UI_MyDomainActivity.this, domainMobile, domainName, avatarUrl);
        listView.coverUrl = largeAvatarUrl;

        // The right-hand icon appears only when the signed-in user is viewing their own space.
        if (domainMobile.equals(AccountManager.getInstance().getUserName())) {
            titleView.setRightImg(R.drawable.ic_scan);
        }

        menu = new ActionSheet(this);
        menu.addItem(R.string.msg_list, new MyDomainRefreshClickListener(
                UI_MyDomainActivity.this), false);


    }

    public void initData() {
        if (domainMobile.equals(AccountManager.getInstance().getUserName())) {
            titleView.setTitle(getString(R.string.fc_myowndomain));
        } else {
            titleView.setTitle(listView.usernameView.getText().toString());
        }
        adapter = new DomainAdapter(UI_MyDomainActivity.this, items);
        listView.setAdapter(adapter);
        // The cache key is the owner, the page and "_domain" joined by underscores, so owner "abc"
        // gives "abc_1_domain" here. A cached result is sent with what 1 and startPage so the
        // handler can fill the list before the network loads finish.
        if (!StringUtils2.isEmpty(domainMobile)){
            DomainData cacheData = (DomainData) SerializableFileStore.loadObject(domainMobile
                    + "_" + page + "_domain", MyApplication.getInstance());
            if (cacheData != null) {
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = startPage;
                msg.obj = cacheData.getGroups();
                handler.sendMessage(msg);
            }
        }

        loadDomainInfo();
        loadDomainList();
        // The attention query runs only when the space belongs to someone else.
        if (!AccountManager.getInstance().getUserName().equals(domainMobile)) {
            new AttentionQueryThread(UI_MyDomainActivity.this).start();
        }

    }

    public void initListeners() {
        listView.setOnScrollListener(this);
        listView.setBackgroundListener(new OwnerMenuClickListener(
                UI_MyDomainActivity.this));
        listView.setOnRefreshListener(new MyDomainRefreshListener(
                UI_MyDomainActivity.this));
        titleView
                .setLeftImageOnClickListener(new BackClickListener(
                        UI_MyDomainActivity.this));
        titleView.setRightImageOnClickListener(new MyDomainMenuClickListener(
                UI_MyDomainActivity.this));
        listView.attentionView.setOnClickListener(new AttentionClickListener(
                UI_MyDomainActivity.this));


    }

    /**
     * Request 1001 crops the camera's temp file, 1002 crops a gallery image, and 2002 handles the
     * cropped result. A null intent is treated as a camera capture that returned no data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 1001: // 选择图片
                    try {
                        // Recycles the previous bitmap before decoding a new one so that two large
                        // bitmaps are not held at once.
                        if (photo != null && !photo.isRecycled()) {
                            photo.recycle();
                        }
                        photo = BitmapFactory.decodeFile(CameraFileUtils.getTempPath());
                        CameraFileUtils.cropBitmap(UI_MyDomainActivity.this, photo, 5, 3, 500, 300);
                        // Cleared after decoding so that a later capture does not reuse this temp
                        // file.
                        CameraFileUtils.tempFile = null;
                    } catch (Exception e) {
                        Log.e(FriendCircleConstants.LOG_TAG, e.getMessage(), e);
                    }
                    break;
                case 1002: // 本地图片
                    try {
                        if (photo != null && !photo.isRecycled()) {
                            photo.recycle();
                        }
                        // Resolves the file path of the picked image from the returned intent.
                        String path = ImagePathResolver.getInstance(
                                UI_MyDomainActivity.this).getImagePath(data);
                        photo = BitmapFactory.decodeFile(path);
                        CameraFileUtils.cropBitmap(UI_MyDomainActivity.this, photo, 5, 3, 500, 300);
                    } catch (Exception e) {
                        Log.e(FriendCircleConstants.LOG_TAG, e.getMessage(), e);
                    }
                    break;
                case 2002: // 截取图片
                    try {
                        readPhoto(data);
                        // Saved first so that the existence check and the background decode read
                        // the new file from disk. photo is recycled only after it has been
                        // written.
                        StorageManager.getInstance()
                                .save(FriendCircleConstants.DOMAIN_BG_PATH, photo);
                        // 修改背景后，更新缓存数据
                        if (new File(FriendCircleConstants.DOMAIN_BG_PATH).exists()) {
                            listView.setBackgroud(BitmapFactory
                                    .decodeFile(FriendCircleConstants.DOMAIN_BG_PATH));
                            if (photo != null && !photo.isRecycled()) {
                                photo.recycle();
                            }
                        }
                        // Then starts UploadTask on a new thread with InputConfirmCallback as its
                        // callback.
                        fetchData(new InputConfirmCallback(
                                UI_MyDomainActivity.this));
                    } catch (Exception e) {
                        Log.e(FriendCircleConstants.LOG_TAG, e.getMessage(), e);
                    }
                    break;

                default:
                    break;
            }

        } else {
            try {
                // A result with no intent is decoded from CameraHelper's path and cropped, unless
                // the crop flag marks it as coming back from the crop screen. In that case the
                // flag is reset for the next result.
                if(!CropImage.returnedFromCrop && resultCode == RESULT_OK){
                    if (photo != null && !photo.isRecycled()) {
                        photo.recycle();
                    }
                    photo = BitmapFactory.decodeFile(CameraHelper.getImagePath());
                    CameraFileUtils.cropBitmap(UI_MyDomainActivity.this, photo, 5, 3, 500, 300);
                }else {
                    CropImage.returnedFromCrop = false;
                }
            } catch (Exception e) {
                Log.e(FriendCircleConstants.LOG_TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Recycles the old bitmap, then takes the "data" extra when the intent has no URI, or decodes
     * the URI's stream through the content resolver. Any failure is logged and the user sees the
     * read_photo_fail toast.
     */
    public void readPhoto(Intent data) {
        try {
            if (photo != null && !photo.isRecycled()) {
                photo.recycle();
            }
            Uri mImageCaptureUri = data.getData();
            if (mImageCaptureUri == null) {
                photo = (Bitmap) data.getExtras().get("data");
            } else {
                ContentResolver cr = this.getContentResolver();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;// 设置true只读边不读内容
                photo = BitmapFactory.decodeStream(cr.openInputStream(mImageCaptureUri), null, options);
            }
        } catch (Exception e) {
            Log.e(FriendCircleConstants.LOG_TAG, e.getMessage(), e);
            toastToMessage(R.string.read_photo_fail);
        }
    }

    /**
     * Runs UploadTask on a new thread; the callback receives its result, and this method returns
     * at once.
     */
    public void fetchData(Callback callback) {
        new Thread(new UploadTask(UI_MyDomainActivity.this, callback)).start();
    }

    /**
     * Runs CoverUploadRunnable on its own thread; nothing here waits for it.
     */
    public void startBackgroundTask() {
        new Thread(new CoverUploadRunnable(UI_MyDomainActivity.this)).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (photo != null && !photo.isRecycled()) {
            photo.recycle();
        }
    }

    /**
     * 有网络且无缓存(或强制刷新)时从服务器获取，否则或失败时读取缓存
     */
    public ApiResult fetchPage(String mobile, String peerpage, String timestamp, boolean noMore) {
        // The key uses domainMobile rather than the mobile argument. For example, page 2 of owner
        // "abc" is always read from and written to "abc_2_domain".
        String fileName = domainMobile
                + "_" + peerpage + "_domain";
        ApiResult result = new ApiResult();
        // noMore forces a request even when a cache file exists. Without network, or with a cache
        // present and noMore false, only the cache is read.
        if (requestHelper.isAvailable() && (!SerializableFileStore.hasObject(fileName, MyApplication.getInstance()) || noMore)) {
            try {

                result = new ApiRequest(
                        UI_MyDomainActivity.this,
                        new ActivityCallback(UI_MyDomainActivity.this))
                        .getMyFeedList(mobile, peerpage, timestamp, pageSize);

                // A response that carries data overwrites the page's cache file, after setMessage
                // tags the data with the file name.
                DomainData data = (DomainData) result.getData();
                if (data != null) {
                    data.setMessage(fileName);
                    SerializableFileStore.saveObject(data, fileName, MyApplication.getInstance());
                } else {
                    // No data from the server falls back to the cache. The status is "0" when a
                    // cached page is found and "1" when none is, the same rule used in the other
                    // two fallback paths.
                    data = (DomainData) SerializableFileStore.loadObject(fileName, MyApplication.getInstance());
                    result.setData(data);
                    if (data != null) {
                        result.setStatus("0");
                    } else {
                        result.setStatus("1");
                    }
                }

            } catch (Exception ex) {
                // Any exception from the request also falls back to the cached page.
                DomainData data = (DomainData) SerializableFileStore.loadObject(fileName, MyApplication.getInstance());
                result.setData(data);
                if (data != null) {
                    result.setStatus("0");
                } else {
                    result.setStatus("1");
                }
            }

        } else {
            DomainData data = (DomainData) SerializableFileStore.loadObject(fileName, MyApplication.getInstance());
            if (result == null) {
                result = new ApiResult();
            }
            result.setData(data);
            if (data != null) {
                result.setStatus("0");
            } else {
                result.setStatus("1");
            }
        }


        // Never returns null; the caller tells cache success from failure by the status.
        return result;
    }

    private void loadDomainInfo() {
        // Runs MyDomainPageLoadRunnable on its own thread; onResume, initData and refreshList all
        // trigger it.
        new Thread(new MyDomainPageLoadRunnable(UI_MyDomainActivity.this)).start();
    }

    /**
     * 当前页条数达到每页数量时加载下一页
     */
    private void loadNextPageIfNeeded() {

        // Counts entries across all day groups of the latest page. With pageSize 30, groups of 12
        // and 18 make 30 and start DomainLoadTask. Groups of 12 and 17 make 29, which is taken as
        // the last page, and nothing is loaded.
        int menuCount = 0;
        for (int i = 0; i < pageItems.size(); i++) {
            DayGroup group = pageItems.get(i);
            if (group != null && group.getItems() != null) {
                menuCount = menuCount + group.getItems().size(); // 分天计算朋友圈条数
            }
        }

        if (menuCount >= pageSize) {
            // 已有数据达到每页条数后才支持加载更多
            new Thread(new DomainLoadTask(UI_MyDomainActivity.this)).start();
        }
    }

    public void loadDomainList() {
        // Runs DomainInfoTask on its own thread.
        new Thread(new DomainInfoTask(UI_MyDomainActivity.this)).start();
    }

    public void showLoading() {
        Animation loadAnim = AnimationUtils.loadAnimation(
                UI_MyDomainActivity.this, R.anim.loading_sync_msg);
        LinearInterpolator lir = new LinearInterpolator();
        loadAnim.setInterpolator(lir);
        // Switches the list to its loading state; hideLoading switches it back to normal.
        listView.setState(DomianListView.State.LV_LOADING);
    }

    public void hideLoading() {
        listView.setState(DomianListView.State.LV_NORMAL);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when the footer is attached, the last position is visible and scrolling
        // has stopped. Because getCount includes the footer, the footer itself must be in view.
        if (footerAdded == true
                && view.getLastVisiblePosition() == view.getCount() - 1
                && scrollState == SCROLL_STATE_IDLE) {
            loadNextPageIfNeeded();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Passes the first visible index to the list view on every scroll.
        listView.setFirstItemIndex(firstVisibleItem);
    }

    public void initFooter() {
        inflater = LayoutInflater.from(this);
        // Inflated once without a parent, so the same view can be added and removed repeatedly.
        footerView = inflater.inflate(R.layout.friendcircle_footerview, null);

    }

    @Override
    public void addFooter(ListView listView) {
        // A null list is ignored and leaves footerAdded unchanged.
        if (listView != null) {
            listView.addFooterView(footerView);
            footerAdded = true;
        }
    }

    @Override
    public void removeFooter(ListView listView) {
        if (listView != null) {
            listView.removeFooterView(footerView);
            footerAdded = false;
        }
    }

    /**
     * These static accessors let the runnables and listeners that are given this activity read and
     * write its private fields. Each setter returns the value it stored.
     */
    public static int setPage(UI_MyDomainActivity ui_MyDomainActivity,
                              int i) {
        ui_MyDomainActivity.page = i;
        return i;
    }

    public static DomainAdapter setAdapter(
            UI_MyDomainActivity ui_MyDomainActivity, DomainAdapter ma) {
        ui_MyDomainActivity.adapter = ma;
        return ma;
    }

    public static ActionSheet getMenu(
            UI_MyDomainActivity ui_MyDomainActivity) {
        return ui_MyDomainActivity.menu;
    }

    public static String setPhotoPath(
            UI_MyDomainActivity ui_MyDomainActivity, String photoPath) {
        ui_MyDomainActivity.photoPath = photoPath;
        return photoPath;
    }

    public static ArrayList setItems(
            UI_MyDomainActivity ui_MyDomainActivity,
            ArrayList ps) {
        ui_MyDomainActivity.items = ps;
        return ps;
    }

    public static String getDomainMobile(
            UI_MyDomainActivity ui_MyDomainActivity) {
        return ui_MyDomainActivity.domainMobile;
    }

    public static String setLastPath(
            UI_MyDomainActivity ui_MyDomainActivity, String lastPath) {
        ui_MyDomainActivity.lastPath = lastPath;
        return lastPath;
    }

    public static ArrayList setPageItems(
            UI_MyDomainActivity ui_MyDomainActivity,
            ArrayList pageItems) {
        ui_MyDomainActivity.pageItems = pageItems;
        return pageItems;
    }

    public static ArrayList setMoreItems(
            UI_MyDomainActivity ui_MyDomainActivity,
            ArrayList moreItems) {
        ui_MyDomainActivity.moreItems = moreItems;
        return moreItems;
    }

    public static void refreshList(
            UI_MyDomainActivity ui_MyDomainActivity) {
        // Reloads only the header info; page is left as it is.
        ui_MyDomainActivity.loadDomainInfo();
    }

    public static DomianListView getListView(
            UI_MyDomainActivity ui_MyDomainActivity) {
        return ui_MyDomainActivity.listView;
    }

    public static NetworkChecker getRequestHelper(
            UI_MyDomainActivity ui_MyDomainActivity) {
        return ui_MyDomainActivity.requestHelper;
    }

    public static String getPhotoPath(
            UI_MyDomainActivity ui_MyDomainActivity) {
        return ui_MyDomainActivity.photoPath;
    }

    public static int getPage(UI_MyDomainActivity ui_MyDomainActivity) {
        return ui_MyDomainActivity.page;
    }

    public static String getLastPath(
            UI_MyDomainActivity ui_MyDomainActivity) {
        return ui_MyDomainActivity.lastPath;
    }

    public static ArrayList getItems(
            UI_MyDomainActivity ui_MyDomainActivity) {
        return ui_MyDomainActivity.items;
    }

    public static ArrayList getPageItems(
            UI_MyDomainActivity ui_MyDomainActivity) {
        return ui_MyDomainActivity.pageItems;
    }

    public static DomainAdapter getAdapter(
            UI_MyDomainActivity ui_MyDomainActivity) {
        return ui_MyDomainActivity.adapter;
    }

    public static String getAvatarUrl(
            UI_MyDomainActivity ui_MyDomainActivity) {
        return ui_MyDomainActivity.avatarUrl;
    }

    public static int getPageSize(
            UI_MyDomainActivity ui_MyDomainActivity) {
        return ui_MyDomainActivity.pageSize;
    }

    public static int nextPage(UI_MyDomainActivity uiMyDomainActivity) {
        // Post-increment returns the old value: with page 1 it returns 1 and leaves page at 2.
        return uiMyDomainActivity.page++;
    }

    public static ArrayList getMoreItems(
            UI_MyDomainActivity uiMyDomainActivity) {
        return uiMyDomainActivity.moreItems;
    }

}
