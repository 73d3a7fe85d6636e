/*
 * Wraps a pull-to-refresh WebView with a progress bar, a loading image and two error panels: one
 * for no connection, one for a failed load while connected. initView wires the fullscreen-video
 * and file-upload chrome client, the load and error listeners that swap the page and panels
 * through messageHandler, the exit dialog and optional long-press image saving. The host forwards
 * back presses, activity results, pause/resume and title views, and must pass an Activity context,
 * since several paths cast getContext(). The view joins NetworkChangeReceiver's static listener
 * list when built and leaves it in clearWebData. Saved images load on worker threads into the
 * shared bitmap field and are written to DCIM.
 */
package com.ralreno.oncon.widget.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.icu.text.SimpleDateFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshBase;
import com.ralreno.oncon.activity.connections.widget.pulltorefresh.PullToRefreshWebView;
import com.ralreno.oncon.app.sip.util.NetworkChangeReceiver;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.CustomWebTitleView;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.oncon.widget.WebViewUI;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Locale;

import unnamed.WebDataCleaner;
import unnamed.Base64Util;
import unnamed.NetworkUtil;
import unnamed.AppConfig;
import unnamed.FullscreenWebChromeClient;
import unnamed.DeviceSettingsUtil;
import unnamed.ActionDispatcher;
import unnamed.StringUtils3;
import unnamed.ConfirmDialog;

public class MyWebView extends LinearLayout implements NetworkChangeReceiver.NetworkChangeListener {
    public static int lastErrorCode;
    public View rootView;
    public WebViewUI webView;
    public ProgressBar progressBar;
    public PullToRefreshWebView pullToRefreshWebView;
    public RelativeLayout networkErrorLayout;
    public TextView networkEmptyFlagText;
    public RelativeLayout networkEmptyLayout;
    public NetworkUtil networkHelper;
    public TitleView titleView;
    public CustomWebTitleView customWebTitleView;
    public ConfirmDialog exitDialog;
    public FullscreenWebChromeClient webChromeClient;
    /**
     * Copied into the WebView and its JS bridge only when setmCustomWebTitleV runs, so set it
     * before that call; later changes are not forwarded.
     */
    public boolean rightAlwaysShown = false;
    public ImageView loadingImageView;
    /**
     * Result slot shared by loadBitmap and its two loaders: they write here instead of returning a
     * value, and loadBitmap resets it to null first.
     */
    public Bitmap bitmap=null;
    /**
     * SystemClock.elapsedRealtime() in milliseconds of the last back press that showed the
     * press-again toast; 0 until the first one.
     */
    private long lastBackPressTime = 0;
    /**
     * Each constructor runs super, then the field initializers such as messageHandler, then
     * initView, so the handler the error listeners post to already exists when they are built.
     */
    public MyWebView(Context context) {
        super(context);
        initView();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public final void initView() {
        // Passing this as root attaches the inflated children directly to this LinearLayout and
        // returns it, so rootView is this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_mywebview, this);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbar);
        loadingImageView = (ImageView) rootView.findViewById(R.id.loading_image);
        networkHelper = new NetworkUtil(getContext());
        // Registers in a static list and stays there until clearWebData removes it.
        NetworkChangeReceiver.listeners.add(this);
        networkEmptyLayout = (RelativeLayout) rootView.findViewById(R.id.network_Empty_Layout);
        networkEmptyFlagText = (TextView) rootView.findViewById(R.id.flag_Network_Empty_1);
        networkErrorLayout = (RelativeLayout) rootView.findViewById(R.id.network_Error_Layout);

        TextView openNetworkSettings = (TextView) rootView.findViewById(R.id.open_Network_Setting); // 打开无线网络设置
        TextView refroshWeexPage = (TextView) rootView.findViewById(R.id.refresh_Weex_Page); // 刷新webview
        openNetworkSettings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        refroshWeexPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reverses what messageHandler did on an error: reload, hide both panels,
                // show the page again, and hide a non-fixed title bar that the handler had made
                // visible.
                webView.reload();
                networkErrorLayout.setVisibility(GONE);
                networkEmptyLayout.setVisibility(GONE);
                pullToRefreshWebView.setVisibility(VISIBLE);
                if (!AppConfig.titleViewFixed && titleView != null && titleView.getVisibility() == VISIBLE) {
                    titleView.setVisibility(GONE);
                }
            }
        });

        // Used by the FINISH_WITH_DIALOG back mode, which shows it only when the WebView has no
        // history; the message text depends on whether the title is shown.
        exitDialog = new ConfirmDialog(getContext());
        if (AppConfig.exitDialogTitleVisible) {
            exitDialog.setTitleVisibility(VISIBLE);
            exitDialog.setMessage(R.string.dialog_message);
        } else {
            exitDialog.setTitleVisibility(GONE);
            exitDialog.setMessage(R.string.confirm_to_quit);
        }
        exitDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // With no history this finishes the activity inside goBackOrFinish; if history
                // appeared meanwhile it goes back instead.
                goBackOrFinish(true);
            }
        });
        exitDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        pullToRefreshWebView = (PullToRefreshWebView) rootView.findViewById(R.id.wv_pull_refresh_scrollview);
        // The WebView is the refreshable child of the pull-to-refresh container, so hiding the
        // container hides the page.
        webView = (WebViewUI) pullToRefreshWebView.getRefreshableView();

        // The chrome client gets the progress bar and loading image, and below it the layouts it
        // swaps between for fullscreen video; it also holds the upload callbacks and camera file
        // path read in onActivityResult.
        webChromeClient = new FullscreenWebChromeClient(getContext(), webView, progressBar, loadingImageView);
        View xNonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup xVideoLayout = (ViewGroup) findViewById(R.id.videoLayout);

        View loadingVideoView = LayoutInflater.from(this.getContext()).inflate(
                R.layout.widget_mywebview_loading_video,
                null);
        webChromeClient.setNonVideoLayout(xNonVideoLayout);
        webChromeClient.setVideoLayout(xVideoLayout);
        webChromeClient.setLoadingView(loadingVideoView);
        webChromeClient.setOnToggledFullscreen(new FullscreenWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {

                // Entering fullscreen sets the fullscreen and keep-screen-on window flags and dims
                // the system bars; leaving clears both flags and restores normal system UI. The
                // casts need an Activity context.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = ((Activity) getContext()).getWindow()
                            .getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    ((Activity) getContext()).getWindow().setAttributes(attrs);
                    // These system UI visibility flags exist from API 14, hence the guard on both
                    // branches.
                    if (Build.VERSION.SDK_INT >= 14) {
                        ((Activity) getContext()).getWindow().getDecorView()
                                .setSystemUiVisibility(
                                        View.SYSTEM_UI_FLAG_LOW_PROFILE);

                    }
                } else {
                    WindowManager.LayoutParams attrs = ((Activity) getContext()).getWindow()
                            .getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    ((Activity) getContext()).getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        ((Activity) getContext()).getWindow().getDecorView()
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                    }
                }

            }
        });
        webView.setWebChromeClient(webChromeClient);
        // Both error callbacks do the same three steps: stop loading, post message 3016 with the
        // code in arg1 and the text in obj, and end any running refresh animation.
        webView.receivedErrorListener = new WebViewUI.OnReceivedErrorListener() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.stopLoading();
                messageHandler.obtainMessage(3016, errorCode, 0, description).sendToTarget();
                pullToRefreshWebView.onRefreshComplete();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                view.stopLoading();
                // For HTTP errors arg1 is the status code, e.g. 404, which the handler then shows
                // as text in the empty panel.
                messageHandler.obtainMessage(3016, errorResponse.getStatusCode(), 0, errorResponse.getReasonPhrase()).sendToTarget();
                pullToRefreshWebView.onRefreshComplete();
            }
        };
        webView.pageStartedListener = new WebViewUI.OnPageStartedListener() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // An empty URL turns pull-to-refresh off as loading starts; onPageFinished repeats
                // the same check.
                if (TextUtils.isEmpty(url)) {
                    //设置pur下拉、上拉刷新disable
                    pullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        };
        webView.pageFinishedListener = new WebViewUI.OnPageFinishedListener() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // With back history, the back and home icons are shown, and refresh is switched
                // off under MAIN_PAGE_REFRESH or DISABLE_ALL_REFRESH, otherwise the mode stays as
                // it was. Without history, those icons are hidden; MAIN_PAGE_REFRESH turns
                // pull-from-start on, DISABLE_ALL_REFRESH turns it off, other modes leave it. An
                // empty URL always disables refresh.
                if (view.canGoBack()) {
                    if (customWebTitleView != null) {
                        customWebTitleView.setLeftViewOfLeftLL(R.drawable.ic_back);
                        customWebTitleView.setLeftViewTVOfLeftLLImg(R.drawable.ic_web_home);
                    }

                    if(!TextUtils.isEmpty(url)){
                        // Example: under MAIN_PAGE_REFRESH the first page gets PULL_FROM_START;
                        // after following a link the next page turns refresh off, and going back
                        // to a page with no history turns it on again.
                        if (AppConfig.refreshMode == AppConfig.RefreshMode.MAIN_PAGE_REFRESH ||
                                AppConfig.refreshMode == AppConfig.RefreshMode.DISABLE_ALL_REFRESH) {
                            pullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }else{
                        pullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }


                } else {
                    if (customWebTitleView != null) {
                        customWebTitleView.setLeftViewImgOfLeftLLVisible(false);
                        customWebTitleView.setLeftViewTVOfLeftLLVisible(false);
                    }
                    if(!TextUtils.isEmpty(url)){
                        if (AppConfig.refreshMode == AppConfig.RefreshMode.MAIN_PAGE_REFRESH) {
                            pullToRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else if (AppConfig.refreshMode == AppConfig.RefreshMode.DISABLE_ALL_REFRESH) {
                            pullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }else{
                        pullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
            }
        };

        webView.loadCompleteListener = new WebViewUI.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete() {
                // Ends the pull spinner each time a load completes.
                pullToRefreshWebView.onRefreshComplete();
            }
        };

        // 启用长按点击监听
        if (AppConfig.longClickSaveImage) {
            // Registered only when AppConfig.longClickSaveImage is set; returning true consumes
            // long presses on images, false leaves other long presses to default handling.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    // 如果是图片类型或者是带有图片链接的类型
                    if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                            hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        // 弹出保存图片的对话框
                        new AlertDialog.Builder(MyApplication.getInstance().activityManager.getCurrentActivity()).setItems(new String[]{"保存图片到本地"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //获取图片的路径：
                                String saveImgUrl = hitTestResult.getExtra();
                                //保存图片
                                if (which == 0) {
                                    // getExtra holds the image source; loadBitmap later downloads
                                    // it if it contains "http" and otherwise decodes it as a data
                                    // URL. Index 0 is the dialog's only item.
                                    new ImageSaveThread(saveImgUrl).start();
                                }
                            }
                        }).show();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void openHelpUrl() {
        ActionDispatcher.openUrl(webView, webView.getJsapi().getHelpUrl());
    }

    public String getCurrUrl() {
        return webView.currentUrl;
    }

    public void openHomePage() {
        ActionDispatcher.openUrl(webView, webView.getJsapi().getHomePage());
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the view, so the panel
     * changes below run on that thread. Message 3016 hides the page and shows the empty panel when
     * the network helper reports a connection, or the offline panel when it does not.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 3016) {
                    pullToRefreshWebView.setVisibility(GONE);
                    if (networkHelper.isConnected()) {
                        networkEmptyLayout.setVisibility(VISIBLE);
                        // arg1 0 leaves the panel's previous text; a code like 500 is shown as
                        // "500".
                        if (msg.arg1 != 0) {
                            networkEmptyFlagText.setText(msg.arg1 + "");
                        }
                    } else {
                        networkErrorLayout.setVisibility(VISIBLE);
                    }
                    // A non-fixed title bar is made visible while an error panel shows; only the
                    // retry button hides it again.
                    if (!AppConfig.titleViewFixed && titleView != null && titleView.getVisibility() == GONE) {
                        titleView.setVisibility(VISIBLE);
                    }
                }
            } catch (Throwable e) {
                // Any failure is logged and swallowed here, so it never propagates out of the
                // looper.
                Log.error(AppConfig.LOG_TAG, e.getMessage(), e);
            }
        }

    };

    /**
     * Teardown for the host: unless the cache is kept, deletes the WebView database files,
     * detaches the children and blanks the WebView; with syncWebData it clears and resyncs web
     * data; in every case it unregisters from NetworkChangeReceiver, so call it when discarding
     * the view.
     */
    public void clearWebData() {
        if (!AppConfig.keepWebViewCache) {
            try {
                // Each step has its own try, so a failure deleting databases does not stop the
                // WebView from being cleared.
                getContext().deleteDatabase("webview.db");
                getContext().deleteDatabase("webviewCache.db");
            } catch (Throwable e) {

                e.printStackTrace();
            }
            try {
                // removeAllViews detaches the inflated layout, but the webView field still refers
                // to the WebView, so the clear calls below still reach it.
                removeAllViews();
                webView.clearHistory();
                webView.clearCache(true);
                // Loading about:blank leaves an empty page in place of the last one.
                webView.loadUrl("about:blank");
            } catch (Throwable e) {

                e.printStackTrace();
            }
        }
        if (AppConfig.syncWebData) {
            WebDataCleaner.clearData();
            AppConfig.webDataUrl = "";
            WebDataCleaner.syncData(MyApplication.getInstance());
        }
        NetworkChangeReceiver.listeners.remove(this);
    }

    /**
     * Forwards the host's pause to the WebView; resumeWebView undoes it and should be called from
     * the matching host callback.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void pauseWebView() {
        webView.onPause();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void resumeWebView() {
        webView.onResume();
    }

    public void reloadWebView() {
        webView.refresh();
    }

    /**
     * 调用页面的返回按钮js接口
     */
    public void triggerJsBackClick() {
        // evaluateJavascript exists only from API 19, so older systems run the same page function
        // through a javascript: URL load.
        if (Build.VERSION.SDK_INT < 19) {
            webView.loadUrl("javascript:yxAndroidBackBtnClick()");
        } else {
            webView.evaluateJavascript("javascript:yxAndroidBackBtnClick()", null);
        }
    }

    /**
     * Any network change, whatever netType is, hides both panels and reloads, so a page that
     * failed offline is retried after reconnecting.
     */
    @Override
    public void onNetChange(int netType) {
        //重新加载
        networkEmptyLayout.setVisibility(GONE);
        networkErrorLayout.setVisibility(GONE);
        pullToRefreshWebView.setVisibility(VISIBLE);
        webView.reload();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1001 is the chooser that may also take a photo: below Lollipop it answers the
        // single-URI uploadMessage, from Lollipop on it goes to handleFileChooserResult. Request
        // 1002 is a plain picker answered here for both callback kinds.
        if (requestCode == 1001) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // With no pending callback there is nothing to answer, so the result is ignored.
                if (webChromeClient.uploadMessage == null) return;
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                //针对拍照回调问题处理
                if (result == null && data == null && resultCode == Activity.RESULT_OK) {
                    // A camera capture returns RESULT_OK with no Intent; the photo is then read
                    // from cameraFilePath, turned into a URI by DeviceSettingsUtil and announced
                    // to the media scanner. If the file is missing, the callback gets null.
                    File cameraFile = new File(webChromeClient.cameraFilePath);
                    if (cameraFile.exists()) {
                        result = DeviceSettingsUtil.getUriForFile(getContext(), cameraFile);
                        //广播刷新相册文件列表
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                        getContext().sendBroadcast(intent);
                    }
                }
                webChromeClient.uploadMessage.onReceiveValue(result);
                // Cleared after the single delivery so a later result cannot reach a request that
                // has already been answered.
                webChromeClient.uploadMessage = null;
            } else {
                handleFileChooserResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 1002) {
            if (webChromeClient.uploadMessage == null && webChromeClient.uploadMessageArray == null) return;
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            // Below Lollipop a cancel sends Uri.EMPTY rather than null; from Lollipop on a cancel
            // sends an empty array. Either way the callback is cleared.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (null != webChromeClient.uploadMessage){
                    if ( resultCode == Activity.RESULT_OK) {
                        webChromeClient.uploadMessage.onReceiveValue(result);
                        webChromeClient.uploadMessage = null;
                    } else {
                        webChromeClient.uploadMessage.onReceiveValue(Uri.EMPTY);
                        webChromeClient.uploadMessage = null;
                    }
                }
            } else {
                if (null != webChromeClient.uploadMessageArray){
                    if (resultCode == Activity.RESULT_OK) {
                        webChromeClient.uploadMessageArray.onReceiveValue(new Uri[]{result});
                        webChromeClient.uploadMessageArray = null;
                    } else {
                        webChromeClient.uploadMessageArray.onReceiveValue(new Uri[]{});
                        webChromeClient.uploadMessageArray = null;
                    }
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // Only request 1001 is handled. RESULT_OK with no Intent means a camera capture, answered
        // with the URI of cameraFilePath. RESULT_OK with an Intent takes every ClipData item, but
        // a non-null data string then replaces that array with one URI. Any other result code
        // sends null.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                Uri[] uris = null;
                if (webChromeClient.uploadMessageArray == null) return;
                if (data == null) {
                    //取得拍照文件，加入返回结果集
                    if (webChromeClient.uploadMessageArray != null) {
                        Uri src_path = DeviceSettingsUtil.getUriForFile(getContext(), new File(webChromeClient.cameraFilePath));
                        uris = new Uri[]{src_path};
                    }
                } else {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    // Example: three selected items and no data string give an array of three
                    // URIs, in ClipData order.
                    if (clipData != null) {
                        uris = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri add_uri = item.getUri();
                            uris[i] = add_uri;
                        }
                    }
                    if (dataString != null) uris = new Uri[]{Uri.parse(dataString)};
                }
                webChromeClient.uploadMessageArray.onReceiveValue(uris);
                webChromeClient.uploadMessageArray = null;
            } else {
                if (webChromeClient.uploadMessageArray != null) {
                    webChromeClient.uploadMessageArray.onReceiveValue(null);
                    webChromeClient.uploadMessageArray = null;
                }
            }
        }
    }

    public boolean hasHelpUrl() {
        return !TextUtils.isEmpty(webView.getJsapi().getHelpUrl());
    }

    public boolean hasHomePage() {
        return !TextUtils.isEmpty(webView.getJsapi().getHomePage());
    }

    public void setAppid(String appId) {
        webView.getJsapi().mAppId=appId;
    }

    public void setTitleV(TitleView titleView) {
        // The same TitleView is handed to this view, the chrome client and the JS bridge;
        // messageHandler and goBackOrFinish use it only when it is non-null.
        this.titleView = titleView;
        webChromeClient.titleView = titleView;

        webView.getJsapi().setmTitleView(titleView);
    }

    public void setmCustomWebTitleV(CustomWebTitleView customWebTitleView) {
        // Like setTitleV, hands one custom title view to three holders; onPageFinished and
        // goBackOrFinish use it only when it is non-null.
        this.customWebTitleView = customWebTitleView;
        webChromeClient.customWebTitleView = customWebTitleView;
        webView.getJsapi().setmCustomWebTitleView(customWebTitleView);
        webView.rightAlwaysShown = rightAlwaysShown;
        webView.getJsapi().rightAlwaysShown = rightAlwaysShown;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public class ImageSaveThread extends Thread {
        public ImageSaveThread(String name) {
            super();
            // The constructor argument is the image source, not a thread name; run passes it to
            // saveImage, which starts a second thread, so this one ends right away.
            imageUrl = name;
        }

        public String imageUrl;

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void run() {
            saveImage(imageUrl);
        }
    }

    /**
     * Any string containing "http" is downloaded; anything else is treated as a data URL. The
     * result is stored in the shared bitmap field, so loads run one at a time and a failed load
     * returns null.
     */
    public synchronized Bitmap loadBitmap(String imageUrl) {
        bitmap = null;
        //加载图片
        if (imageUrl.contains("http")) {
            // The test is a substring match anywhere: an https address contains "http" and is
            // downloaded, while a data URL without that substring is decoded.
            downloadImage(imageUrl);
        } else {
            decodeBase64Image(imageUrl);
        }
        return bitmap;
    }

    public void decodeBase64Image(String baseImage) {
        // Expects a data URL: the second comma-separated piece, the text after the header, is
        // Base64-decoded; input without a comma has no second piece and throws.
        String base64Data = baseImage.split(",")[1];
        byte[] bytes = Base64Util.decode(base64Data);
        // decodeByteArray returns null for bytes that are not an image, and loadBitmap passes that
        // null on.
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public void downloadImage(String urlString) {
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // On any exception the error is printed and bitmap keeps the null loadBitmap set, so
            // the caller sees null.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void saveImage(final String imageUrl) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on its own thread; loadBitmap is synchronized on this view, so parallel
                    // saves wait in turn and each gets its own bitmap back.
                    Bitmap bitmap = loadBitmap(imageUrl);
                    if (bitmap != null) {
                        // The name is the prefix SXS_ plus a year-to-second timestamp and ".jpg";
                        // android.icu SimpleDateFormat needs API 24, which is why this method
                        // requires N.
                        String time = new SimpleDateFormat("SXS_yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
                        saveBitmapFile(MyWebView.this, bitmap, time);
                    } else {
                        // The toast is shown on the main thread, so this worker thread ends.
                        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(
                                MyApplication.getInstance().activityManager.getCurrentActivity(), "保存失败", Toast.LENGTH_SHORT).show());
                    }
                }
            }).start();
        } catch (Exception e) {
            Looper.prepare();
            Toast.makeText(MyApplication.getInstance().activityManager.getCurrentActivity(), "保存失败", Toast.LENGTH_SHORT).show();
            Looper.loop();
            e.printStackTrace();
        }
    }

    public static void saveBitmapFile(MyWebView myWebView, Bitmap bitmap, String name) {
        myWebView.writeBitmapToDcim(bitmap, name);
    }

    /**
     * 保存位图到DCIM目录
     *
     * @param bitmap 位图
     * @param name   名称
     */
    public final void writeBitmapToDcim(Bitmap bitmap, String name) {
        FileOutputStream fos = null;
        File file = null;
        if (Build.VERSION.SDK_INT >= 8) {
            // The target is the public DCIM directory under the given name.
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    name);
        }
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // The scan broadcast makes the new file known to the media store; it and the toasts
            // use the activity that the app's activity manager reports as current.
            MyApplication.getInstance().activityManager.getCurrentActivity().sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)));
            // The toasts are shown on the main thread, so this worker thread goes on to the finally
            // block and ends.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(
                    MyApplication.getInstance().activityManager.getCurrentActivity(), "保存成功", Toast.LENGTH_SHORT).show());
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(
                    MyApplication.getInstance().activityManager.getCurrentActivity(), "保存失败", Toast.LENGTH_SHORT).show());
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 当用户点击返回按钮时的处理
     */
    public void handleBackKey() {
        try {
            // With customBackPress off, back only steps through history and never finishes. With
            // it on: FINISH_WITH_NOTHING goes back or finishes at once; FINISH_WITH_DIALOG goes
            // back or asks to quit; FINISH_WITH_TOAST goes back or needs a second press. Any other
            // mode does nothing here. The panels are then reset to show the page.
            if (AppConfig.customBackPress) {
                if (AppConfig.backPressMode == AppConfig.BackPressMode.FINISH_WITH_NOTHING) {
                    goBackOrFinish(true);
                } else if (AppConfig.backPressMode == AppConfig.BackPressMode.FINISH_WITH_DIALOG) {
                    if (canGoBack()) {
                        goBackOrFinish(true);
                    } else {
                        // The isShowing check keeps repeated presses from showing the same dialog
                        // again.
                        if (!exitDialog.isShowing()) {
                            exitDialog.show();
                        }
                    }
                } else if (AppConfig.backPressMode == AppConfig.BackPressMode.FINISH_WITH_TOAST) {
                    // Example: first press at 10000 ms with no history: 10000 - 0 > 3000, so the
                    // toast shows and the time is stored; a press at 12000 gives 2000 ≤ 3000 and
                    // finishes. A press at 14000 instead gives 4000 and toasts again.
                    long time = SystemClock.elapsedRealtime() - lastBackPressTime;
                    if (canGoBack()) {
                        goBackOrFinish(true);
                    } else if (time > 3000) {
                        lastBackPressTime = SystemClock.elapsedRealtime();
                        Toast.makeText( (Activity) getContext(), R.string.click_again_quit, Toast.LENGTH_LONG).show();
                    } else if (time <= 3000) {
                        goBackOrFinish(true);
                    }
                }
            } else {
                goBackOrFinish(false);
            }
            // Runs after every mode, so an error panel shown for the old page does not stay over
            // the page navigated to.
            networkErrorLayout.setVisibility(GONE);
            networkEmptyLayout.setVisibility(GONE);
            pullToRefreshWebView.setVisibility(VISIBLE);
        } catch (Throwable e) {
            Log.logException(e);
        }
    }

    /**
     * 返回上一页，没有历史记录时按需关闭页面
     */
    public void goBackOrFinish(boolean finishIfNoHistory) {
        try {
            if (canGoBack()) {
                // The list is a snapshot taken before navigating, so the index arithmetic and the
                // title lookup below use the pre-navigation entries.
                WebBackForwardList wbfl = webView.copyBackForwardList();
                int cidx = wbfl.getCurrentIndex();
                Log.debug("cidx------" + cidx);
                // From index 2 up, when the previous entry has the same URL, the duplicates are
                // skipped in one jump; at index 1, or when the URLs differ, a plain goBack is
                // used.
                if (cidx >= 2) {
                    if (wbfl.getCurrentItem().getUrl().equals(wbfl.getItemAtIndex(cidx - 1).getUrl())) {
                        System.out.println("wbfl.getCurrentItem().getUrl()" + wbfl.getCurrentItem().getUrl());
                        System.out.println("wbfl.getItemAtIndex(cidx - 1).getUrl())" + wbfl.getItemAtIndex(cidx - 1).getUrl());
                        /**
                         * 如果上一条记录也是当前记录
                         */
                        int ct = ActionDispatcher.countDuplicateEntries(cidx, wbfl);
                        // When ct equals cidx the code does not navigate: it finishes the activity
                        // if allowed and sets cidx 0, so the first entry's title is shown.
                        if (ct == cidx) {
                            if (finishIfNoHistory) {
                                ((Activity) getContext()).finish();
                            }
                            cidx = 0;
                        } else {
                            // Example: cidx 4 and ct 2 call goBackOrForward(-3) and then read the
                            // title at index 2.
                            webView.goBackOrForward(-(ct + 1));
                            cidx = cidx - ct;
                        }
                    } else {
                        webView.goBack();
                        // Example: cidx 3 with a different previous URL goes back one and takes
                        // the title from index 2.
                        cidx = cidx - 1;
                    }
                } else {
                    webView.goBack();
                    cidx = cidx - 1;
                }
                // The chosen snapshot entry's title is passed through StringUtils3.toDisplayText
                // and set on whichever title views are attached.
                if (cidx >= 0) {
                    WebHistoryItem whi = wbfl.getItemAtIndex(cidx);
                    if (customWebTitleView != null) {
                        customWebTitleView.titleTextView.setVisibility(View.VISIBLE);
                        customWebTitleView.titleTextView.setText(StringUtils3.toDisplayText(whi.getTitle()));
                    }
                    if (titleView != null)
                        titleView.setTitle(StringUtils3.toDisplayText(whi.getTitle()));
                }
            } else if (finishIfNoHistory) {
                ((Activity) getContext()).finish();
            }
        } catch (Throwable e) {
            try {
                Log.error("MyWebView", e.getMessage(), e);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
            // After any failure it still finishes the activity when finishIfNoHistory is set, so a
            // back press that allows finishing does not silently do nothing.
            if (finishIfNoHistory) {
                ((Activity) getContext()).finish();
            }
        }
    }
}
