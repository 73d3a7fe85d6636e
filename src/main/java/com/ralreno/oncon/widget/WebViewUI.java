/*
 * Extends WebView so that, as soon as it is built, it enables JavaScript, storage and geolocation,
 * runs a bridge script read from the app's assets, and exposes a JSApi object to pages. The
 * collaborators created in configureSettings receive this view and reach its private state through
 * the static accessors. Bridge injection is skipped while jsInjected is true, and refresh clears
 * that flag. Downloads run in DownloadTask, which shows a spinner, fetches the URL with the stored
 * cookie, writes the file under downloadDir through saveDownloadedFile, then opens it. It passes
 * outcomes to onPostExecute through the fileAlreadyExists and saveFailed fields.
 */
package com.ralreno.oncon.widget;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.ralreno.core.util.js.JSApi;
import com.ralreno.oncon.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.FriendCircleConstants;
import unnamed.CustomWebViewClient;
import unnamed.FileOpenIntents;
import unnamed.ProgressDismissListener;
import unnamed.WebViewDownloadListener;

public class WebViewUI extends android.webkit.WebView {
    /**
     * Created in configureSettings and registered with the page under the same name, so it is
     * non-null once any constructor returns.
     */
    public JSApi jsApi;
    /**
     * While true, injectJsBridge does nothing; refresh resets it to false before reloading.
     */
    public boolean jsInjected = false;
    public String redirectUrl = "";
    /**
     * Sent as the Cookie header of every DownloadTask request; assigned only through setCookie.
     */
    private String cookie;
    /**
     * Full text of js/yxjs.js, read once at construction; it stays null if the asset cannot be
     * read.
     */
    private String jsBridgeScript;
    private Context context;
    /**
     * Non-null while a download dialog exists; showProgressDialog builds one only when this is
     * null, so overlapping downloads share one dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Every constructor sets it to external storage root + package name + "oncon" + "Downloads",
     * and resolveDownloadFile rejects any name that resolves outside it.
     */
    private String downloadDir;
    /**
     * Set to true by doInBackground when the target file already exists, and cleared by
     * saveDownloadedFile; onPostExecute then skips the success toast but still opens the file.
     */
    private boolean fileAlreadyExists;
    /**
     * Cleared at the start of each saveDownloadedFile call and set when writing throws;
     * doInBackground reads it right after that call to decide whether to return null.
     */
    private boolean saveFailed;
    public ErrorCallback errorCallback;
    public OnReceivedErrorListener receivedErrorListener;
    public OnPageStartedListener pageStartedListener;
    public OnPageFinishedListener pageFinishedListener;
    public OnLoadCompleteListener loadCompleteListener;
    /** the page being shown, kept by the web view client */
    public String currentUrl = "";
    public boolean rightAlwaysShown = false;

    // Accessors for the download listener, web view client and dismiss listener.
    public static ProgressDialog setProgressDialog(WebViewUI ui, ProgressDialog progressDialog) {
        ui.progressDialog = progressDialog;
        return progressDialog;
    }

    public static Context getHostContext(WebViewUI ui) {
        return ui.context;
    }

    public static String setCookie(WebViewUI ui, String cookie) {
        ui.cookie = cookie;
        return cookie;
    }

    /**
     * Gives code outside the class a way to run the private injectJsBridge.
     */
    public static void triggerJsBridgeInjection(WebViewUI ui) {
        ui.injectJsBridge();
    }

    public WebViewUI(Context context) {
        super(context);
        this.context = context;
        // context is stored before configureSettings runs, because the settings take database and
        // cache directories from it.
        downloadDir = Environment.getExternalStorageDirectory() + File.separator + this.context.getPackageName() + File.separator + "oncon" + File.separator + "Downloads";
        configureSettings();
    }

    public WebViewUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        downloadDir = Environment.getExternalStorageDirectory() + File.separator + this.context.getPackageName() + File.separator + "oncon" + File.separator + "Downloads";
        configureSettings();
    }

    public WebViewUI(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        downloadDir = Environment.getExternalStorageDirectory() + File.separator + this.context.getPackageName() + File.separator + "oncon" + File.separator + "Downloads";
        configureSettings();
    }

    public JSApi getJsapi() {
        return jsApi;
    }

    /**
     * Loads the page again; the JS bridge is injected anew when it has finished.
     */
    public void refresh() {
        // Clearing the flag before reload lets the bridge be injected again into the reloaded
        // page.
        jsInjected = false;
        reload();
    }

    /**
     * Name of the file behind a download url, taken from Content-Disposition when it names one.
     */
    public static String getFileName(String url, String contentDisposition) {
        // With a null MIME type, a url ending in /a/report.pdf and no disposition header yields
        // "report.pdf".
        return URLUtil.guessFileName(url, contentDisposition, null);
    }

    /**
     * Runs once per constructor. The bridge script is loaded before the listeners are attached, so
     * the text is ready before anything injects it. The download listener and client receive this
     * view so they can use the static accessors, and jsApi becomes the global JSApi object that
     * page scripts call.
     */
    @JavascriptInterface
    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void configureSettings() {
        this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        getSettings().setGeolocationEnabled(true);
        getSettings().setGeolocationDatabasePath(getContext().getFilesDir().getPath());
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(context.getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        String appCacheDir = context.getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCachePath(appCacheDir);
        // 8 * 1024 * 1024 = 8,388,608 bytes as the app cache limit.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        // Images are not fetched from the network while this is set, and nothing shown here turns
        // it back off.
        webSettings.setBlockNetworkImage(true);
        setSaveEnabled(false);
        loadJsBridgeScript();
        setDownloadListener(new WebViewDownloadListener(this));
        setWebViewClient(new CustomWebViewClient(this));
        jsApi = new JSApi(context, this);
        addJavascriptInterface(jsApi, "JSApi");
    }

    private void injectJsBridge() {
        try {
            if (!jsInjected) {
                // evaluateJavascript exists only from KitKat (API 19), so older versions run the
                // script as a javascript: url. The script goes first so that the connect function
                // is defined before it is called.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    loadUrl("javascript:" + this.jsBridgeScript);
                    loadUrl("javascript:connectYixinJSBridge()");
                } else {
                    this.evaluateJavascript(this.jsBridgeScript, null);
                    this.evaluateJavascript("javascript:connectYixinJSBridge()", null);
                }
            }
        } catch (Exception e) {
            // Failures are only logged, so the page keeps loading without the bridge.
            Log.e(FriendCircleConstants.LOG_TAG, e.getMessage(), e);
        }
    }

    /**
     * Reads the asset in 1024-byte chunks, runs it once right away, and keeps the text for later
     * injectJsBridge calls.
     */
    private void loadJsBridgeScript() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream is = null;
        try {
            is = getResources().getAssets().open("js/yxjs.js");
            byte[] buf = new byte[1024];
            int ch = -1;
            while ((ch = is.read(buf)) > 0) {
                baos.write(buf, 0, ch);
            }
            // Decoded with the platform default charset.
            this.jsBridgeScript = baos.toString();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                loadUrl("javascript:" + this.jsBridgeScript);
            } else {
                this.evaluateJavascript(this.jsBridgeScript, null);
            }
        } catch (IOException e) {
            // On a read failure the error is logged and jsBridgeScript is left as it was.
            Log.e(FriendCircleConstants.LOG_TAG, e.getMessage(), e);
        } finally {
            // Close failures are ignored, since the script text is already taken or the read has
            // already failed.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public interface ErrorCallback {
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }

    public interface OnReceivedErrorListener {
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);
    }

    public interface OnPageStartedListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);
    }

    public interface OnPageFinishedListener {
        void onPageFinished(WebView view, String url);
    }

    public interface OnLoadCompleteListener {
        void onLoadComplete();
    }

    /**
     * 显示下载进度对话框
     */
    private void showProgressDialog() {
        // A call while a dialog already exists does nothing, so the first download's dialog stays.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getResources().getString(R.string.moreapp_downloading));
            progressDialog.setIndeterminate(false);
            // The back key can cancel it, but a touch outside cannot; every dismissal goes to
            // ProgressDismissListener.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new ProgressDismissListener(this));
            progressDialog.show();
        }
    }

    /**
     * 关闭进度对话框
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field lets the next download build a fresh dialog.
            progressDialog = null;
        }
    }

    /**
     * 保存下载的文件
     */
    public void saveDownloadedFile(String fileName, InputStream inputStream) {
        // When external storage is not mounted, only a log line is written and saveFailed stays
        // false, so doInBackground returns the file name as if it were saved.
        String sdcardState = Environment.getExternalStorageState();
        saveFailed = false;
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            fileAlreadyExists = false;
            try {
                // An escaping name throws IOException here, which the catch below turns into
                // saveFailed.
                File file = resolveDownloadFile(fileName);
                // An existing file at the path is overwritten. The data is copied in 2048-byte
                // chunks until read returns -1, and the caller closes inputStream.
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[2048];
                int offset = -1;
                while ((offset = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, offset);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                saveFailed = true;
            } catch (IOException e) {
                e.printStackTrace();
                saveFailed = true;
            }
        } else {
            Log.i("tag", "NO SDCard.");
        }
    }

    /**
     * Both paths are made canonical before comparing. With base /sdcard/p/oncon/Downloads, "a.pdf"
     * passes, "../x.apk" resolves to /sdcard/p/oncon/x.apk and throws, and an empty name resolves
     * to base itself, which lacks the trailing separator and also throws.
     */
    private File resolveDownloadFile(String fileName) throws IOException {
        File base = new File(downloadDir).getCanonicalFile();
        File file = new File(base, fileName).getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return file;
    }

    /**
     * Takes params[0] as the url and params[1] as the file name. It returns the name when the file
     * was saved or already existed, and null on any failure.
     */
    public class DownloadTask extends AsyncTask<String, Void, String> {

        private DownloadTask() {
        }

        // Created by the download listener; the argument is not used.
        public DownloadTask(WebViewDownloadListener listener) {
            this();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread, so the spinner is up before the background request starts.
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            String fileName = params[1];
            InputStream inputStream = null;
            HttpURLConnection httpUrlConnection = null;
            try {
                URL httpUrl = new URL(url);
                httpUrlConnection = (HttpURLConnection) httpUrl.openConnection();
                // 30 * 1000 = 30,000 ms for both connecting and reading.
                httpUrlConnection.setConnectTimeout(30 * 1000);
                httpUrlConnection.setReadTimeout(30 * 1000);
                httpUrlConnection.setRequestProperty("Content-Type", "text/plain;charset=UTF-8");
                httpUrlConnection.setRequestProperty("Cookie", cookie);
                httpUrlConnection.getContentType();
                httpUrlConnection.getHeaderField("Content-Disposition");
                // For an HTTP error status, getInputStream throws, and the catch below returns
                // null.
                inputStream = httpUrlConnection.getInputStream();
                Log.i("tag", "fileName=" + fileName);
                File dirFile = new File(downloadDir);
                // Creates the whole directory chain when it is missing; the mkdirs result is not
                // checked.
                if (!dirFile.exists() && !dirFile.isDirectory()) {
                    dirFile.mkdirs();
                }
                // An existing file ends the task without downloading again.
                if (resolveDownloadFile(fileName).exists()) {
                    Log.i("tag", "The file has already exists.");
                    fileAlreadyExists = true;
                    return fileName;
                }
                // Only status 200 is saved; any other status returns null.
                if (HttpURLConnection.HTTP_OK == httpUrlConnection.getResponseCode()) {
                    saveDownloadedFile(fileName, inputStream);
                    if (saveFailed) {
                        return null;
                    }
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // Runs on every path, including the early returns, so the stream is closed and the
                // connection released.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (httpUrlConnection != null) {
                    try {
                        httpUrlConnection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return fileName;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any toast or activity start, whatever the result.
            dismissProgressDialog();
            // Every failure, not just a timeout, shows the network-timeout message.
            if (result == null) {
                Toast.makeText(getHostContext(WebViewUI.this), getHostContext(WebViewUI.this).getResources().getString(R.string.update_networktimeout), Toast.LENGTH_SHORT).show();
            } else {
                // The path is rebuilt from downloadDir and the returned name, matching where
                // saveDownloadedFile wrote it.
                File file = new File(downloadDir, result);
                Log.i("tag", "Path=" + file.getAbsolutePath());
                if (!fileAlreadyExists) {
                    Toast.makeText(getHostContext(WebViewUI.this), getHostContext(WebViewUI.this).getResources().getString(R.string.download_success) + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                }
                try {
                    // If starting the viewer throws, for example when no app handles the file, a
                    // cannot-open toast is shown instead.
                    getHostContext(WebViewUI.this).startActivity(FileOpenIntents.createViewIntent(file.getAbsolutePath()));
                } catch (Exception e) {
                    Toast.makeText(getHostContext(WebViewUI.this), getHostContext(WebViewUI.this).getResources().getString(R.string.cant_open_suffix_file), Toast.LENGTH_SHORT).show();
                }
            }
        }

        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
