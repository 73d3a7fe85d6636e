package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralreno.oncon.widget.CustomWebTitleView;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.oncon.widget.WebViewUI;

import java.io.File;

/**
 * Chrome client of MyWebView: drives the progress bar and loading image, shows the page title,
 * plays page videos full screen in the video layout, and opens the camera / file chooser for file
 * inputs. Chooser results come back through MyWebView.onActivityResult (request 1001).
 */
public class FullscreenWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    final Context context;
    final WebViewUI webView;
    final ProgressBar progressBar;
    final ImageView loadingImageView;

    public TitleView titleView;
    public CustomWebTitleView customWebTitleView;

    /** pending file input of the page (before Lollipop: one uri, since: an array) */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Answered with null before a new file input replaces it.
     */
    public ValueCallback<Uri[]> uploadMessageArray;
    /** where a photo taken for a file input is written */
    public String cameraFilePath;

    private View nonVideoLayout;
    private ViewGroup videoLayout;
    private View loadingView;
    private ToggledFullscreenCallback toggledFullscreenCallback;
    private View customView;
    private CustomViewCallback customViewCallback;

    public FullscreenWebChromeClient(Context context, WebViewUI webView, ProgressBar progressBar,
            ImageView loadingImageView) {
        this.context = context;
        this.webView = webView;
        this.progressBar = progressBar;
        this.loadingImageView = loadingImageView;
    }

    public void setNonVideoLayout(View nonVideoLayout) {
        this.nonVideoLayout = nonVideoLayout;
    }

    public void setVideoLayout(ViewGroup videoLayout) {
        this.videoLayout = videoLayout;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // Hidden once the load reaches 100, so the bar does not stay on screen.
            progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
        if (loadingImageView != null && newProgress >= 100) {
            loadingImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Empty titles are skipped, so the title shown before stays.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (titleView != null) {
            titleView.setTitle(title);
        }
        if (customWebTitleView != null) {
            customWebTitleView.titleTextView.setText(title);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Only one full-screen view at a time. A second one is dismissed at once through its own
        // callback, so the page is not left waiting.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        // INVISIBLE rather than GONE keeps the page's layout while the video covers it.
        if (nonVideoLayout != null) {
            nonVideoLayout.setVisibility(View.INVISIBLE);
        }
        if (videoLayout != null) {
            videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            videoLayout.setVisibility(View.VISIBLE);
        }
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // A hide with no view shown does nothing, so onCustomViewHidden is never called twice.
        if (customView == null) {
            return;
        }
        if (videoLayout != null) {
            videoLayout.removeView(customView);
            videoLayout.setVisibility(View.INVISIBLE);
        }
        if (nonVideoLayout != null) {
            nonVideoLayout.setVisibility(View.VISIBLE);
        }
        // Tells the web view the full-screen view is gone, so the page's player leaves full
        // screen.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        customView = null;
        customViewCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Without a loading view the platform default is used.
        return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
    }

    /**
     * The page's file input: the user may take a photo or pick files.
     */
    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // Each callback must get exactly one answer, or the page's file input stops opening. A
        // still-pending one is answered with null first.
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(null);
        }
        uploadMessageArray = filePathCallback;
        // startActivityForResult needs an Activity. Without one the input is answered with null at
        // once.
        if (!(context instanceof Activity)) {
            uploadMessageArray.onReceiveValue(null);
            uploadMessageArray = null;
            return false;
        }
        // Request code 1001 is what MyWebView.onActivityResult matches to hand the picked files
        // back.
        Intent pick = fileChooserParams.createIntent();
        ((Activity) context).startActivityForResult(createChooser(pick), 1001);
        return true;
    }

    /** before Lollipop the web view looks this method up by name */
    public void openFileChooser(ValueCallback<Uri> uploadCallback, String acceptType, String capture) {
        uploadMessage = uploadCallback;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        // An empty accept type lets the chooser offer any file.
        pick.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        ((Activity) context).startActivityForResult(createChooser(pick), 1001);
    }

    /**
     * Also sets cameraFilePath, replacing any earlier path.
     */
    private Intent createChooser(Intent pick) {
        File dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName() + File.separator + "camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A new name from the current time in milliseconds, so an earlier photo is not
        // overwritten.
        cameraFilePath = new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo to this uri. The grant flag gives it write access.
        camera.putExtra(MediaStore.EXTRA_OUTPUT, DeviceSettingsUtil.getUriForFile(context, new File(cameraFilePath)));
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent chooser = Intent.createChooser(pick, null);
        // The camera is offered beside the apps that handle the pick intent.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { camera });
        return chooser;
    }
}
