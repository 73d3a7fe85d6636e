/*
 * Reacts to a social-platform authorization for the activity. Cancel and error each show a short
 * toast. On success, an empty message on the activity's record handler tells which platform was
 * authorized.
 */
package unnamed;

import android.widget.Toast;

import com.ralreno.oncon.activity.SpeakImageActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 分享平台授权回调监听器。
 */
public class ShareAuthListener implements UMAuthListener {

    final SpeakImageActivity activity;
    final SHARE_MEDIA platform;

    public ShareAuthListener(SpeakImageActivity activity, SHARE_MEDIA platform) {
        this.activity = activity;
        this.platform = platform;
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        Toast.makeText(activity, "Authorize cancel", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // The check uses the platform given to the constructor, not the callback argument. SINA
        // sends 9001, TENCENT sends 9002, and any other platform sends nothing.
        if (this.platform == SHARE_MEDIA.SINA) {
            SpeakImageActivity.getRecordHandler(activity).sendEmptyMessage(9001);
        }
        if (this.platform == SHARE_MEDIA.TENCENT) {
            SpeakImageActivity.getRecordHandler(activity).sendEmptyMessage(9002);
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        Toast.makeText(activity, "Authorize fail", Toast.LENGTH_SHORT).show();
    }
}
