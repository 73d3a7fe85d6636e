/*
 * Builds the login share content on a background thread and posts it to the UI handler as message
 * 8. The server template is fetched only when no share time is stored or at least 24 hours
 * (86,400,000 ms) have passed. Otherwise the cached string is used. On a successful fetch the text
 * and image are cached and the time recorded. A failed fetch records no time, so the next run
 * tries again. The message is sent on every path, even with empty content.
 */
package unnamed;

import android.text.TextUtils;

import com.ralreno.oncon.activity.BaseLoginActivity;
import com.ralreno.oncon.application.MyApplication;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.media.UMImage;

public class ShareInfoLoader implements Runnable {
    final BaseLoginActivity activity;

    public ShareInfoLoader(BaseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ShareContent shareContent = new ShareContent();
        long lastMillis = MyApplication.getInstance().preferences.getShareTime();
        // A stored time of zero or less counts as never fetched.
        if (lastMillis <= 0 || System.currentTimeMillis() - lastMillis >= 24 * 60 * 60 * 1000) {
            OnconServiceClient client = new OnconServiceClient(activity);
            ApiResult appTemplateResult = client.getAppTemplateInfo(
                    MyApplication.getInstance().preferences.getTemplateId(), 2);
            if ("0".equals(appTemplateResult.getStatus())) {
                AppTemplateInfo appTemplateInfo = (AppTemplateInfo) appTemplateResult.getData();
                if (appTemplateInfo != null) {
                    if (!TextUtils.isEmpty(appTemplateInfo.imageUrl)) {
                        UMImage image = new UMImage(activity.getApplicationContext(), appTemplateInfo.imageUrl);
                        shareContent.mMedia = image;
                    }
                    // The text is the title and the URL joined by one space, and the same text
                    // opens the cached string.
                    shareContent.mText = appTemplateInfo.title + " " + appTemplateInfo.url;

                    if (!TextUtils.isEmpty(appTemplateInfo.url))
                        shareContent.mTargetUrl = appTemplateInfo.url;

                    /* cache the share page configuration */

                    MyApplication.getInstance().preferences.setShareCache(appTemplateInfo.title + " "
                            + appTemplateInfo.url + "|||" + appTemplateInfo.imageUrl);
                    MyApplication.getInstance().preferences.setShareTime(System.currentTimeMillis());
                }
            }
        } else {
            /* use the cached configuration */

            String _info = MyApplication.getInstance().preferences.getShareCache();
            if (!TextUtils.isEmpty(_info)) {
                // The separator is escaped because split takes a regex. "T U|||I" splits to ["T
                // U", "I"], while "T U|||" gives just ["T U"], since trailing empty parts are
                // dropped, so no image is set.
                String[] _arr = _info.split("\\|\\|\\|");
                shareContent.mText = _arr[0];
                if (_arr.length > 1 && !TextUtils.isEmpty(_arr[1])) {
                    UMImage image = new UMImage(activity, _arr[1]);
                    shareContent.mMedia = image;
                }
            }
        }

        ShareAction shareAction = new ShareAction(activity);
        shareAction.setShareContent(shareContent);
        activity.mUIHandler.obtainMessage(8, shareAction).sendToTarget();
    }
}
