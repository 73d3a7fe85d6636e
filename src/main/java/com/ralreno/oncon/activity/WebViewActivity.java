/*
 * Hosts a web page for a URL passed in the launch intent. Before loading, it fills `${...}`
 * placeholders with account and device values, most of them encrypted with a key, and it swaps a
 * fixed marker for encrypted login JSON. It also handles three other jobs: back navigation that
 * skips runs of identical history entries, a share popup, and file uploads from the gallery or
 * camera. Uploads need this order: a caller first stores the WebView's callback with
 * setUploadCallback, then starts the intent from createFileChooserIntent, which records
 * cameraFilePath. onActivityResult later answers that callback once and clears it.
 */
package com.ralreno.oncon.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.oncon.widget.WebViewUI;

import java.io.File;

import unnamed.ActionPopupMenu;
import unnamed.AppConstants;
import unnamed.CryptoUtils;
import unnamed.DateUtils;
import unnamed.PhoneUtils;
import unnamed.DisplayNameResolver;
import unnamed.ShareManager;
import unnamed.ShareMenuListener;
import unnamed.StringUtils2;
import unnamed.WebActivityChromeClient;
import unnamed.WebViewLauncher;
import unnamed.AccountManager;

public class WebViewActivity extends BaseActivity {

    private TitleView titleView;
    private WebViewUI webView;
    /**
     * Public so code outside the class that is given this activity can show or hide page-load
     * progress.
     */
    public ProgressBar progressBar;

    /**
     * Set only by createCameraIntent, so it holds the path of the most recently built camera
     * intent; onActivityResult reads it when the camera returns no data.
     */
    private String cameraFilePath;
    /**
     * Pending upload callback from the page; it is stored through setUploadCallback and answered
     * and cleared exactly once in onActivityResult.
     */
    private ValueCallback<Uri> filePathCallback;

    private LinearLayout topLayout;
    private String pageTitle = "";
    private String shareContent = "";
    private String shareIcon = "";
    private String manageEnterCode = "";
    private String url = "";
    private String transactKey = "";
    /**
     * Created lazily on the first share request and then reused for the life of the activity.
     */
    private ActionPopupMenu shareDialog = null;

    private static final int FILECHOOSER_RESULTCODE = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_webview);
        this.initViews();
        this.initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other requests, or when no upload is pending, are left alone so the callback
        // is not answered twice.
        if (requestCode != FILECHOOSER_RESULTCODE || filePathCallback == null) {
            return;
        }

        Uri result = null;
        if (data != null && resultCode == RESULT_OK) {
            result = data.getData();
        }

        // A camera capture that wrote to EXTRA_OUTPUT comes back OK with no data, so the file
        // saved at cameraFilePath is used instead; the scan broadcast adds it to the media store.
        if (result == null && data == null && resultCode == RESULT_OK) {
            File cameraFile = new File(cameraFilePath);
            if (cameraFile.exists()) {
                result = Uri.fromFile(cameraFile);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                sendBroadcast(intent);
            }
        }

        // Always answered, with null on cancel or failure, so the page's file request is finished
        // rather than left waiting.
        filePathCallback.onReceiveValue(result);
        filePathCallback = null;
    }

    private void initViews() {

        this.titleView = (TitleView) this.findViewById(R.id.title);

        this.webView = (WebViewUI) this.findViewById(R.id.webview);
        // The page's JS bridge gets the title bar so scripts can change the header.
        this.webView.getJsapi().setmTitleView(this.titleView);

        this.progressBar = (ProgressBar) this.findViewById(R.id.pbar);
        this.topLayout = (LinearLayout) this.findViewById(R.id.topLayout);

        this.webView.setWebChromeClient(new WebActivityChromeClient(this));
    }

    /**
     * Returns "" for an empty template, otherwise the template with each known placeholder
     * replaced; only ${mobileno} is inserted as plain text, and every other value is encrypted
     * with key. Example: "a=${mobileno}&b=${e_mobileno}" with mobile "123" becomes "a=123&b="
     * followed by encrypt("123", key). Placeholders that are not listed stay in the URL unchanged.
     */
    public static String fillUrlTemplate(String url, String key, Context context, String manageEnterCode) {
        String realUrl = "";
        if (!TextUtils.isEmpty(url)) {
            // A missing mobile number becomes "", so the replacements below never insert the text
            // "null".
            realUrl = StringUtils2.nullToEmpty(AccountManager.getInstance().getMobile());
            DisplayNameResolver loader = new DisplayNameResolver(context);
            String name = loader.resolveName(AccountManager.getInstance().getMobile(), true, false);
            realUrl = url.replace("${mobileno}", realUrl)
                    .replace("${e_mobileno}", CryptoUtils.encrypt(realUrl, key))
                    .replace("${e_imei}", CryptoUtils.encrypt(PhoneUtils.getDeviceId(MyApplication.getInstance()), key));

            // An enter code passed by the caller wins; the app config's enter code is used only
            // when none was given.
            if (StringUtils2.isEmpty(manageEnterCode))
                realUrl = realUrl.replace("${e_enter_code}", CryptoUtils.encrypt(MyApplication.getInstance().appConfig.getEnterCode(), key));
            else
                realUrl = realUrl.replace("${e_enter_code}", CryptoUtils.encrypt(manageEnterCode, key));

            realUrl = realUrl
                    .replace("${e_notesid}", CryptoUtils.encrypt(MyApplication.getInstance().appConfig.getNotesId(), key))
                    .replace("${e_name}", CryptoUtils.encrypt(name, key))
                    .replace("${e_yyyyMMddHHmmssSSS}", CryptoUtils.encrypt(DateUtils.getTimestampMillis(), key))
                    .replace("${e_username}", CryptoUtils.encrypt(AccountManager.getInstance().getUsername(), key));
        }
        return realUrl;
    }

    private void initData() {
        try {
            // Every extra defaults to "" when absent, so the later calls work on non-null strings.
            this.pageTitle = this.getIntent().hasExtra("title") ? this.getIntent()
                    .getStringExtra("title") : "";
            this.shareContent = this.getIntent().hasExtra("share_content") ? this.getIntent()
                    .getStringExtra("share_content") : "";
            this.shareIcon = this.getIntent().hasExtra("share_icon") ? this.getIntent()
                    .getStringExtra("share_icon") : "";
            this.manageEnterCode = this.getIntent().hasExtra("manageentercode") ? this.getIntent()
                    .getStringExtra("manageentercode") : "";
            this.titleView.setTitle(this.pageTitle);

            this.webView.getJsapi().mAppId = this.getIntent().hasExtra("app_id") ? this
                    .getIntent().getStringExtra("app_id") : "";
            // The right-hand scan icon is shown whenever the intent carries any extras at all.
            if (this.getIntent().getExtras() != null) {
                this.titleView.setRightImg(R.drawable.ic_scan);
            }
            this.url = this.getIntent().hasExtra("url") ? this.getIntent()
                    .getStringExtra("url") : "";
            this.transactKey = this.getIntent().hasExtra("transact_key") ? this.getIntent()
                    .getStringExtra("transact_key") : "";
            // Uses the transact key from the intent when one is given, otherwise the fixed default
            // key string.
            if (!StringUtils2.isEmpty(this.transactKey)) {
                this.url = fillUrlTemplate(this.url, this.transactKey, this, manageEnterCode);
            } else {
                this.url = fillUrlTemplate(this.url, "YOUR_DEFAULT_TRANSACT_KEY", this, manageEnterCode);
            }

            // replace the login marker in the url with the encrypted credentials
            int index = this.url.indexOf("abcaf40ec8441ce3");
            // The marker is replaced only if present; the mobile, password and enter code are
            // built into JSON and encrypted with a separate fixed key.
            if (index >= 0) {
                String realUrl = WebViewLauncher.buildLoginJson(AccountManager.getInstance().getMobile(),
                        AccountManager.getInstance().getPassword(),
                        MyApplication.getInstance().appConfig.getEnterCode());
                realUrl = CryptoUtils.encrypt(realUrl, "YOUR_LOGIN_TOKEN_KEY");
                this.url = this.url.replace("abcaf40ec8441ce3", realUrl);
            }
            this.webView.loadUrl(this.url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            this.goBack();
        } else if (id == R.id.common_title_TV_left2) {
            this.finish();
        } else if (id == R.id.common_title_TV_right) {
            // Prefers a home page set by the page's script; the share popup appears only when none
            // is set.
            if (!TextUtils.isEmpty(this.webView.getJsapi().getHomePage()))
                this.webView.loadUrl(this.webView.getJsapi().getHomePage());
            else {
                this.showShareDialog();
            }
        } else if (id == R.id.common_title_TV_right2) {
            // The second right button does nothing unless a script has supplied a help URL.
            if (!TextUtils.isEmpty(this.webView.getJsapi().getHelpUrl()))
                this.webView.loadUrl(this.webView.getJsapi().getHelpUrl());
        }
    }

    private void showShareDialog() {
        if (this.shareDialog == null) {
            this.shareDialog = new ActionPopupMenu(this);
        }

        // Fills in the default share text and keeps it in the field, so getShareSummary later
        // returns that text.
        if (TextUtils.isEmpty(shareContent))
            shareContent = this.getString(R.string.extra_share_deafult_text);

        this.shareDialog.setMenuItemClickListener(new ShareMenuListener(this));
        this.shareDialog.show(this.topLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here only while history exists; otherwise the default handling runs and
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            this.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Walks back from currentIndex while each entry has the same URL as the one before it, and
     * returns how many steps lead to the oldest entry in that run. Example: URLs [A, B, B, B] with
     * index 3 give 0, then 1, and stop at index 1 because B differs from A, returning 2. For [B,
     * B, B] with index 2 the walk reaches index 0 and returns 2.
     */
    private int countSameUrlBack(int currentIndex, WebBackForwardList list) {
        int stepCount = currentIndex;
        for (int i = currentIndex; i >= 0; i--) {
            if (i < 1) {
                stepCount = currentIndex - i;
                break;
            }
            String url0 = list.getItemAtIndex(i).getUrl();
            String url1 = list.getItemAtIndex(i - 1).getUrl();
            if (url0.equals(url1)) {
                stepCount = currentIndex - i;
            } else {
                stepCount = currentIndex - i;
                break;
            }
        }
        return stepCount;
    }

    private void goBack() {
        if (this.webView.canGoBack()) {
            WebBackForwardList list = this.webView.copyBackForwardList();
            int currentIndex = list.getCurrentIndex();
            int i = 0;
            // With fewer than three entries before this one, a plain one-step back is used without
            // checking for repeated URLs.
            if (currentIndex < 2) {
                this.webView.goBack();
                i = currentIndex - 1;
            } else {
                String url0 = list.getCurrentItem().getUrl();
                String url1 = list.getItemAtIndex(currentIndex - 1).getUrl();
                if (url0.equals(url1)) {
                    int stepCount = this.countSameUrlBack(currentIndex, list);
                    // A result equal to currentIndex means every entry back to the start has the
                    // same URL, so there is nowhere different to go and the activity closes.
                    if (stepCount == currentIndex) {
                        this.finish();
                    } else {
                        // Jumps one step past the run; for [A, B, B, B] at index 3 the jump is -3,
                        // which lands on A.
                        this.webView.goBackOrForward(-(stepCount + 1));
                        i = currentIndex - stepCount;
                    }
                } else {
                    this.webView.goBack();
                    i = currentIndex - 1;
                }
            }
            // The title is read from the history copy taken before navigation, at index i as
            // computed above.
            if (i >= 0) {
                WebHistoryItem item = list.getItemAtIndex(i);
                titleView.setTitle(StringUtils2.nullToEmpty(item.getTitle()));
            }
        } else {
            this.finish();
        }
    }

    public void showShareMenu(String title, String url, String text, String img, String model) {
        // ShareManager is shared through getInstance; it is released in onDestroy.
        ShareManager.getInstance(this).setShowAllItems(false);
        ShareManager.getInstance(this).show(
                findViewById(R.id.topLayout),
                "",
                title,
                url,
                text,
                "",
                img,
                model,
                false,
                18);
        ShareManager.getInstance(this).showMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.webView.destroy();
        ShareManager.release();
        if (TextUtils.isEmpty(this.webView.getJsapi().mAppId)) {
        }
    }

    /**
     * The system chooser shows the content picker as its main choice and the camera as an extra
     * choice; an empty mimetype allows any type.
     */
    private Intent buildFileChooserIntent(String mimetype) {
        Intent mainIntent = new Intent(Intent.ACTION_GET_CONTENT);
        mainIntent.addCategory(Intent.CATEGORY_OPENABLE);
        if (TextUtils.isEmpty(mimetype)) {
            mainIntent.setType("*/*");
        } else {
            mainIntent.setType(mimetype);
        }

        Intent cameraIntent = createCameraIntent();
        Intent chooserIntent = createChooserIntent(cameraIntent);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, mainIntent);
        return chooserIntent;
    }

    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        return chooser;
    }

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Creates the photos folder under external storage if it is missing, so the camera has a
        // place to write.
        File externalDataDir = new File(Environment.getExternalStorageDirectory() + "/" + AppConstants.APP_DIR + "/oncon/photos/");
        externalDataDir.mkdirs();

        // The millisecond timestamp gives each capture its own name, and storing the path here is
        // what lets onActivityResult find the photo.
        cameraFilePath = externalDataDir.getAbsolutePath() + File.separator + "camera_" + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));

        return cameraIntent;
    }

    /**
     * These static accessors give code outside the class, which is handed this activity, access to
     * its private views and share state.
     */
    public static WebViewUI getWebView(WebViewActivity activity) {
        return activity.webView;
    }

    public static TitleView getTitleView(WebViewActivity activity) {
        return activity.titleView;
    }

    public static String getPageTitle(WebViewActivity activity) {
        return activity.pageTitle;
    }

    public static String getShareSummary(WebViewActivity activity) {
        return activity.shareContent;
    }

    public static String getShareImage(WebViewActivity activity) {
        return activity.shareIcon;
    }

    public static ActionPopupMenu getMenuDialog(WebViewActivity activity) {
        return activity.shareDialog;
    }

    /**
     * Returns the stored callback so the caller can chain the call.
     */
    public static ValueCallback<Uri> setUploadCallback(WebViewActivity activity, ValueCallback<Uri> callback) {
        activity.filePathCallback = callback;
        return activity.filePathCallback;
    }

    public static Intent createFileChooserIntent(WebViewActivity activity, String mimetype) {
        return activity.buildFileChooserIntent(mimetype);
    }
}
