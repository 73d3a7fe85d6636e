package com.ralreno.oncon.weex.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.widget.WebViewUI;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * The "YXWeb" component: a web page inside a Weex page, shown in the app's WebViewUI so that the
 * page has the JS bridge (JSApi) of the web apps. The "src" attribute loads the url; the page's
 * progress goes back as the events pagestart, pagefinish and error (each with its url).
 */
public class YXWXWeb extends WXComponent<WebViewUI> {
    public static final String SRC = "src";
    /**
     * Kept so that a url set before the host view exists is loaded when the view is created.
     */
    public String src;

    public YXWXWeb(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public YXWXWeb(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected WebViewUI initComponentHostView(Context context) {
        WebViewUI webView = new WebViewUI(context);
        webView.pageStartedListener = new WebViewUI.OnPageStartedListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                fireEvent("pagestart", urlParams(url));
            }
        };
        webView.pageFinishedListener = new WebViewUI.OnPageFinishedListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Map<String, Object> params = urlParams(url);
                params.put("title", view.getTitle());
                fireEvent("pagefinish", params);
            }
        };
        webView.receivedErrorListener = new WebViewUI.OnReceivedErrorListener() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Map<String, Object> params = urlParams(failingUrl);
                params.put("errorMsg", description);
                fireEvent("error", params);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP errors fire the same "error" event as load errors, with the server's reason
                // phrase as errorMsg.
                Map<String, Object> params = urlParams(request.getUrl().toString());
                params.put("errorMsg", errorResponse.getReasonPhrase());
                fireEvent("error", params);
            }
        };
        // Loads a src that setProperty stored before this view was created; later changes load
        // through setUrl.
        if (!TextUtils.isEmpty(src)) {
            webView.loadUrl(src);
        }
        return webView;
    }

    @Override
    public boolean setProperty(String key, Object param) {
        if (SRC.equals(key)) {
            // A null value is turned into null and then ignored by setUrl; returning true keeps
            // src away from the base class.
            setUrl(param == null ? null : param.toString());
            return true;
        }
        return super.setProperty(key, param);
    }

    public void setUrl(String url) {
        // Null or empty urls are ignored: the current page and src stay as they are.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        src = url;
        WebViewUI webView = getHostView();
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void goBack() {
        WebViewUI webView = getHostView();
        // With no history this does nothing rather than leave the page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    public void reload() {
        WebViewUI webView = getHostView();
        if (webView != null) {
            webView.refresh();
        }
    }

    @Override
    public void onActivityResume() {
        // The web view resumes after the component and pauses before it, so its lifecycle stays
        // nested inside the component's.
        super.onActivityResume();
        WebViewUI webView = getHostView();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onActivityPause() {
        WebViewUI webView = getHostView();
        if (webView != null) {
            webView.onPause();
        }
        super.onActivityPause();
    }

    @Override
    public void onActivityDestroy() {
        WebViewUI webView = getHostView();
        if (webView != null) {
            // A failure here is only logged so that super.onActivityDestroy still runs.
            try {
                webView.destroy();
            } catch (Exception e) {
                Log.e(e);
            }
        }
        super.onActivityDestroy();
    }

    /**
     * Every event carries "url"; callers add their own keys to the returned mutable map.
     */
    private static Map<String, Object> urlParams(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        return params;
    }
}
