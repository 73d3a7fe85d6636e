/*
 * Lets the user pick a song from a paged list that can be searched. onCreate builds an ApiRequest
 * wired to SongLoadListener, sets the layout, looks up the views and attaches listener objects
 * that each hold this activity; those helpers read and replace its private fields through the
 * static accessors. Searches run on background threads: startSearch uses LoadSongsTask for a new
 * query and cancels any earlier one, while search uses SearchTask for the next page. Results come
 * back through the listener and the handler. Scrolling to the footer row while hasMore is true
 * asks for the current page, and a successful result for request code 9999901 is handed back to
 * the caller.
 */
package com.ralreno.oncon.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;

import unnamed.CircleRecord;
import unnamed.ChooseBackClickListener;
import unnamed.ClearClickListener;
import unnamed.ApiRequest;
import unnamed.ApiHelper;
import unnamed.LoadSongsTask;
import unnamed.NetworkChecker;
import unnamed.SearchTask;
import unnamed.SearchTextWatcher;
import unnamed.SongItemClickListener;
import unnamed.SongLoadListener;
import unnamed.SongLoadTask;
import unnamed.ChooseSongHandler;

/**
 * 选择单曲
 */

public class ChooseSongActivity extends BaseActivity implements
        AbsListView.OnScrollListener {

    private TitleView titleView; // title栏
    private EditText searchBox; // 搜索框
    private ImageView clearButton; // 清除搜索框按钮
    private ListView listView; // 曲目列表
    private ApiRequest adapter; // 歌曲适配器
    private NetworkChecker musicHelper; // 辅助工具
    private SongLoadTask requestTask; // 加载歌曲任务
    private LayoutInflater inflater;
    private View footerView;
    private TextView footerText;
    private ProgressBar footerProgress;
    private Thread loadThread; // 加载歌曲线程
    /**
     * Page number sent with each request, starting at 1. With read-and-bump through incrementPage,
     * the pages asked for run 1, 2, 3 and so on.
     */
    private int page = 1; // 当前页数
    /**
     * Sent as a string with every request, so each page asks for 20 items.
     */
    private int pageSize = 20; // 每页大小
    /**
     * Set on every onScroll to first visible position plus visible count, which is one past the
     * last visible row; onScrollStateChanged compares it with the list length.
     */
    public int lastVisibleItem; // 最后一个可见的item
    private ApiHelper.ApiCallback loadListener = new SongLoadListener(this); // 歌曲加载监听

    private ArrayList<CircleRecord> songs = new ArrayList<CircleRecord>(); // 听听列表
    private ArrayList<CircleRecord> searchResults = new ArrayList<CircleRecord>(); // 搜索听听结果
    private Handler handler = new ChooseSongHandler(this);

    /**
     * Static accessors give the listener, task and handler classes built with this activity access
     * to its private state; each setter returns the value it stores.
     */
    public static int setPage(ChooseSongActivity activity, int page) {
        activity.page = page;
        return page;
    }

    public static ListView getListView(ChooseSongActivity activity) {
        return activity.listView;
    }

    public static SongLoadTask setRequestTask(ChooseSongActivity activity, SongLoadTask requestTask) {
        activity.requestTask = requestTask;
        return requestTask;
    }

    public static ArrayList setSongs(ChooseSongActivity activity, ArrayList songs) {
        activity.songs = songs;
        return songs;
    }

    /**
     * Forwards to the private startSearch so outside helpers can begin a new search.
     */
    public static void startSearch(ChooseSongActivity activity, String curpage, String pagesize) {
        activity.startSearch(curpage, pagesize);
    }

    public static boolean setHasMore(ChooseSongActivity activity, boolean hasMore) {
        activity.hasMore = hasMore;
        return hasMore;
    }

    public static int getPage(ChooseSongActivity activity) {
        return activity.page;
    }

    public static ArrayList setSearchResults(ChooseSongActivity activity, ArrayList searchResults) {
        activity.searchResults = searchResults;
        return searchResults;
    }

    public static int getPageSize(ChooseSongActivity activity) {
        return activity.pageSize;
    }

    public static ArrayList getSongs(ChooseSongActivity activity) {
        return activity.songs;
    }

    public static SongLoadTask getRequestTask(ChooseSongActivity activity) {
        return activity.requestTask;
    }

    public static EditText getSearchBox(ChooseSongActivity activity) {
        return activity.searchBox;
    }

    public static NetworkChecker getMusicHelper(ChooseSongActivity activity) {
        return activity.musicHelper;
    }

    public static ApiRequest getAdapter(ChooseSongActivity activity) {
        return activity.adapter;
    }

    public static Handler getHandler(ChooseSongActivity activity) {
        return activity.handler;
    }

    /**
     * 页数加一，返回原来的页数
     */
    public static int incrementPage(ChooseSongActivity activity) {
        // Post-increment: with page 3 this returns 3 and leaves page at 4.
        return activity.page++;
    }

    public static ArrayList getSearchResults(ChooseSongActivity activity) {
        return activity.searchResults;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();
        setContentLayout();
        findViews();
        initExtras();
        // Runs last because it attaches listeners to views that findViews must have looked up
        // first; calling it earlier would hit null fields.
        bindListeners();
    }

    /**
     * 初始化数据适配器
     */
    private void initAdapter() {
        // The adapter gets loadListener, so responses to its requests are delivered to the
        // SongLoadListener holding this activity.
        adapter = new ApiRequest(this, loadListener);
        musicHelper = new NetworkChecker(this);
    }

    /**
     * 设置contentview
     */
    private void setContentLayout() {
        setContentView(R.layout.activity_music_choose);
    }

    /**
     * 查找views
     */
    private void findViews() {
        titleView = (TitleView) findViewById(R.id.music_choose_title);
        searchBox = (EditText) findViewById(R.id.music_choose_et);
        clearButton = (ImageView) findViewById(R.id.music_choose_delete);
        listView = (ListView) findViewById(R.id.music_choose_lv);
    }

    /**
     * 额外的初始化任务
     */
    private void initExtras() {

    }

    /**
     * 绑定各种监听器
     */
    private void bindListeners() {
        // 设置返回键监听
        titleView.setLeftImageOnClickListener(new ChooseBackClickListener(this));
        // 设置搜索框文字变化监听
        searchBox.addTextChangedListener(new SearchTextWatcher(this));
        // 设置清除按钮监听
        clearButton.setOnClickListener(new ClearClickListener(this));
        // 设置歌曲点击监听
        listView.setOnItemClickListener(new SongItemClickListener(this));
        // The activity handles scroll events itself, to track lastVisibleItem and to trigger page
        // loads.
        listView.setOnScrollListener(this);
    }

    /**
     * 回调结果返回给听听
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 9999901 is passed unchanged to this activity's
        // caller, after which the activity closes; other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9999901) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * 搜索
     *
     * @param curpage
     * @param pagesize
     */
    private void startSearch(String curpage, String pagesize) {
        // A new search replaces an earlier one that is still running: the old thread is
        // interrupted and the adapter's request cancelled before the new thread starts.
        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
            // 终止搜索
            adapter.cancel();
        }
        loadThread = new Thread(new LoadSongsTask(this, curpage, pagesize));
        loadThread.start();
    }

    /**
     * Unlike startSearch, this keeps no thread reference and cancels nothing, so repeated calls
     * can run side by side; onScrollStateChanged uses it to fetch more rows.
     */
    public void search(String curpage, String pagesize) {
        new Thread(new SearchTask(this, curpage, pagesize)).start();
    }


    /**
     * 添加底部footer
     *
     */
    @Override
    public void addFooter(ListView view) {
        // The inflater comes from the application context. Each call builds a fresh footer and
        // overwrites footerView, so removeFooter removes only the most recent one.
        inflater = LayoutInflater.from(MyApplication.getInstance());
        footerView = inflater.inflate(R.layout.loading_music, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.loading_pb);
        footerProgress.setVisibility(View.VISIBLE);
        footerText = (TextView) footerView.findViewById(R.id.loading_tv);
        footerText.setVisibility(View.VISIBLE);
        footerText.setText("正在加载……");
        view.addFooterView(footerView);
    }

    /***
     * 移除底部footer
     */
    @Override
    public void removeFooter(ListView view) {
        view.removeFooterView(footerView);
    }

    @Override
    public void onScrollStateChanged(AbsListView view,
                                     int scrollState) {
        // Loads more only when scrolling has stopped with the footer in view and more data is
        // flagged. With 20 songs plus the footer at position 20, showing it makes lastVisibleItem
        // 21, which equals songs.size() + 1.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleItem == songs.size() + 1 && this.hasMore) {
            search(page + "", pageSize + "");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    /**
     * Starts false, so no scroll-triggered load happens until setHasMore reports more pages.
     */
    private boolean hasMore = false;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties both lists when the screen closes; a null or already empty list is skipped.
        if (songs != null && songs.size() > 0) {
            songs.clear();
        }
        if (searchResults != null && searchResults.size() > 0) {
            searchResults.clear();
        }
    }

}
