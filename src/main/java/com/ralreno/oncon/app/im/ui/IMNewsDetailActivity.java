/*
 * Shows one news article in an embedded web view, with the page address and title taken from
 * intent extras, and registers the article's share details with ShareManager as soon as the screen
 * is created. DetailChromeClient drives the loading bar, falls back to the page's own title when
 * none was passed, and swaps the web view out of topLayout for a full-screen custom view and back.
 * Those swaps share the customView and customViewCallback fields with the back-key and title-bar
 * handlers. Both back paths use the same order: close the custom view, else step back in web
 * history, else finish. The ShareManager registration made in loadData is released in onDestroy.
 */
package com.ralreno.oncon.app.im.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.oncon.widget.WebViewUI;

import unnamed.ActionPopupMenu;
import unnamed.AppConstants;
import unnamed.NewsDetailHandler;
import unnamed.ShareManager;
import unnamed.ShareMenuItemListener;
import unnamed.NewsDetailErrorListener;

/**
 * 新闻详情页
 */
public class IMNewsDetailActivity extends BaseActivity implements
        View.OnClickListener {

    private TitleView titleView;
    private WebViewUI webView;
    ProgressBar progressBar;
    /**
     * Holds the address read in loadData; an empty string when the "key_news_url" extra is absent,
     * and that empty string is still passed to loadUrl.
     */
    public String newsUrl;
    private String newsTitle;
    public RelativeLayout errorLayout;
    private LinearLayout topLayout;

    private String msgId;//消息id
    private String brief;//摘要信息
    private String pubAccount;
    private String author;
    private String imageUrl;

    /**
     * Read from the "isSend" extra in loadData, false when the extra is missing, and handed to
     * ShareManager.
     */
    private boolean isSend = false;

    private DetailChromeClient chromeClient;
    /**
     * Non-null exactly while a custom view has replaced the web view inside topLayout; the back
     * handlers test it first so that back leaves full screen before it touches page history.
     */
    private View customView = null;
    private WebChromeClient.CustomViewCallback customViewCallback = null;

    /**
     * Gives outside helpers such as NewsDetailErrorListener access to the private WebView.
     */
    public static WebViewUI getWebView(IMNewsDetailActivity activity) {
        return activity.webView;
    }

    /** The page's loading bar (the handler hides it once the page is in, or failed). */
    public static ProgressBar getProgressView(IMNewsDetailActivity activity) {
        return activity.progressBar;
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new NewsDetailHandler(
            IMNewsDetailActivity.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_news_detail);
        initViews();
        // loadData must come after initViews because it calls loadUrl and setTitle on the views
        // found there.
        loadData();
    }

    private void initViews() {
        titleView = findViewById(R.id.title);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.pbar);
        errorLayout = findViewById(R.id.errorConnection_rl);
        topLayout = findViewById(R.id.topLayout);

        chromeClient = new DetailChromeClient();

        webView.setWebChromeClient(chromeClient);
        // Attaches the error listener before loadData starts the first load, so an error from that
        // first load already reaches it.
        webView.errorCallback = new NewsDetailErrorListener(this);
    }

    private void loadData() {
        // Any exception while reading the extra or loading is caught and dropped, so the remaining
        // extras are still read and the share registration below still runs.
        try {
            newsUrl = getIntent().hasExtra("key_news_url") ? getIntent()
                    .getStringExtra("key_news_url") : "";
            webView.loadUrl(newsUrl);
        } catch (Exception e) {
        }

        try {
            newsTitle = getIntent().hasExtra("key_news_title") ? getIntent()
                    .getStringExtra("key_news_title") : "";
            titleView.setTitle(newsTitle);
        } catch (Exception e) {
        }

        // Each missing extra becomes an empty string rather than null before it is handed to
        // ShareManager.
        msgId = getIntent().hasExtra("msgId") ? getIntent()
                .getStringExtra("msgId") : "";
        brief = getIntent().hasExtra("brief") ? getIntent()
                .getStringExtra("brief") : "";
        pubAccount = getIntent().hasExtra(
                "pub_account") ? getIntent()
                .getStringExtra("pub_account") : "";
        author = getIntent().hasExtra(
                "author") ? getIntent()
                .getStringExtra("author") : "";
        imageUrl = getIntent().hasExtra(
                "image_url") ? getIntent()
                .getStringExtra("image_url") : "";
        isSend = getIntent().getBooleanExtra(
                "isSend", false);
        // Must run after every field above is filled, since it receives their current values; it
        // is anchored on topLayout.
        ShareManager.getInstance(this).show(findViewById(R.id.topLayout), msgId, newsTitle, brief, pubAccount, author, newsUrl, imageUrl, isSend,
                13);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        // Writes the web view's state into the outgoing bundle.
        webView.saveState(outstate);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Same three-step order as onKeyDown: hide a custom view, else go back one page, else
        // close.
        if (id == R.id.common_title_TV_left) {// 处理返回键
            if (customView != null) {
                chromeClient.onHideCustomView();
            } else if (customView == null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }

        } else if (id == R.id.common_title_TV_left2) {
            // The second title button closes the screen outright, whatever page history the web
            // view has.
            finish();

        } else if (id == R.id.common_title_TV_right) {
            showShareMenu();
        }
    }

    /**
     * 显示分享Menu
     */
    private void showShareMenu() {
        ActionPopupMenu m = new ActionPopupMenu(this);
        m.setOnMenuItemClickListener(new ShareMenuItemListener(this, m));
        m.show(topLayout);
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the show call in loadData.
        ShareManager.release();
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {
                chromeClient.onHideCustomView();
            } else if (customView == null && webView.canGoBack()) {
                // 如果有上一个页面，跳转到上一个页面，而不是关闭
                webView.goBack();

            } else {
                // 关闭当前页面
                finish();
            }

            // Returning true consumes the back key in all three branches, so the system never
            // handles it here.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Inner class, so it reads and writes the activity's progressBar, titleView, newsTitle,
     * topLayout and custom-view fields directly.
     */
    public class DetailChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);

            // Progress 40 shows the bar at 40; progress 100 hides it, and any later value under
            // 100 makes it visible again.
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
            }

            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            Log.e(AppConstants.LOG_TAG, "message:" + message + ";lineNumber:" + lineNumber + ";sourceID:" + sourceID);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title passed in the intent wins; the page's title is shown only when that extra
            // was missing or empty.
            if (TextUtils.isEmpty(newsTitle)) {
                titleView.setTitle(title);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second request while one custom view is showing is refused at once by reporting it
            // hidden, so only one custom view is held at a time.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The web view is taken out of topLayout and the custom view put in its place, so the
            // two are never shown together.
            topLayout.removeView(IMNewsDetailActivity.getWebView(IMNewsDetailActivity.this));
            topLayout.addView(view);
            customView = view;
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            if (customView == null) {
                return;
            }
            // The web view is re-added before the callback is told the custom view is gone, and
            // customView is cleared first so the back handlers return to their history logic.
            topLayout.removeView(customView);
            customView = null;
            topLayout.addView(IMNewsDetailActivity.getWebView(IMNewsDetailActivity.this));
            customViewCallback.onCustomViewHidden();
        }
    }

}
