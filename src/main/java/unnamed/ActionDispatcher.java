package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;

import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.weex.WeexSDK;
import com.ralreno.oncon.widget.WebViewUI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * 执行消息按钮、菜单等带的动作（网页地址、Weex 页面、电话、应用、其它 Intent 地址），以及给应用网页地址加上
 * 当前用户的参数。
 */
public class ActionDispatcher {

    /** 打开应用的动作前缀：app:应用id */
    public static final String APP_PREFIX = "app:";

    private final Context context;

    public ActionDispatcher(Context context) {
        this.context = context;
    }

    /**
     * 给网页地址加上当前用户的参数：mobile（绑定手机号）、appkey、enterid、transkey（有值时）、sessionid、lang
     *
     * @param appKey      应用或企业的标识
     * @param transactKey 应用的交易密钥，可为空
     * @param enterId     企业成员 id，可为空
     */
    public static String buildUrl(String url, String appKey, Context activity, String transactKey, String enterId) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        AccountData account = AccountData.getInstance();
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') >= 0 ? '&' : '?';
        sep = append(sb, sep, "mobile", account.getBindphonenumber());
        sep = append(sb, sep, "appkey", appKey);
        sep = append(sb, sep, "enterid", enterId);
        if (!TextUtils.isEmpty(transactKey)) {
            sep = append(sb, sep, "transkey", transactKey);
        }
        sep = append(sb, sep, "sessionid", account.getSessionId());
        Locale locale = activity != null ? activity.getResources().getConfiguration().locale : Locale.getDefault();
        append(sb, sep, "lang", locale.getLanguage());
        return sb.toString();
    }

    private static char append(StringBuilder sb, char sep, String key, String value) {
        sb.append(sep).append(key).append('=').append(encode(value));
        return '&';
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** 在网页控件中打开地址（空地址不处理） */
    public static void openUrl(WebViewUI webView, String url) {
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 历史记录中当前页之前、与当前页地址相同的连续记录数（从当前页往前数，遇到不同的地址停止）
     */
    public static int countDuplicateEntries(int currentIndex, WebBackForwardList list) {
        if (list == null || currentIndex <= 0 || list.getItemAtIndex(currentIndex) == null) {
            return 0;
        }
        String current = list.getItemAtIndex(currentIndex).getUrl();
        int count = 0;
        for (int i = currentIndex - 1; i >= 0; i--) {
            if (list.getItemAtIndex(i) == null || !TextUtils.equals(current, list.getItemAtIndex(i).getUrl())) {
                break;
            }
            count++;
        }
        return count;
    }

    /**
     * 执行动作：
     * <ul>
     * <li>http/https/www. 地址：inApp 时在应用内网页打开（标题为 title），否则交给浏览器；</li>
     * <li>Weex 页面（.js 或含 _wx_tpl）：Weex 界面打开；</li>
     * <li>app:应用id：打开该应用；</li>
     * <li>tel:、mailto:、sms: 及其它 Intent 地址：交给系统处理。</li>
     * </ul>
     *
     * @param appId   动作所属的应用，网页地址会带上它的参数；可为空
     * @param enterId 企业成员 id，可为空
     * @return 是否已处理
     */
    public boolean dispatch(String action, String title, boolean inApp, String appId, String enterId) {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        String a = action.trim();
        String lower = a.toLowerCase(Locale.US);
        if (lower.startsWith(APP_PREFIX)) {
            String id = a.substring(APP_PREFIX.length());
            return new AppClickHandler(context).openAppById(id);
        }
        if (lower.startsWith("www.")) {
            a = "http://" + a;
            lower = "http://" + lower;
        }
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            String url = TextUtils.isEmpty(appId) ? a : buildUrl(a, appId, context, "", enterId);
            if (lower.contains("_wx_tpl") || lower.split("\\?")[0].endsWith(".js")) {
                WeexSDK.getInstance().openWeexActivity(url);
                return true;
            }
            if (inApp) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title == null ? "" : title);
                start(intent);
            } else {
                start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            return true;
        }
        try {
            Intent intent = lower.startsWith("intent:") ? Intent.parseUri(a, Intent.URI_INTENT_SCHEME)
                    : new Intent(lower.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, Uri.parse(a));
            if (lower.startsWith("intent:")) {
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            }
            return start(intent);
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            return false;
        }
    }

    private boolean start(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            return false;
        }
    }
}
