/*
 * On a successful share, shows the share_tencent_s string resource as a short toast, whatever
 * media is reported. Cancel and error have empty bodies and show the user nothing.
 */
package unnamed;

import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.SpeakImageActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 腾讯分享回调监听器。
 */
public class TencentShareListener implements UMShareListener {

    final SpeakImageActivity activity;

    public TencentShareListener(SpeakImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(SHARE_MEDIA media) {
    }

    @Override
    public void onError(SHARE_MEDIA media, Throwable throwable) {
    }

    @Override
    public void onResult(SHARE_MEDIA media) {
        Toast.makeText(activity, activity.getString(R.string.share_tencent_s), Toast.LENGTH_SHORT).show();
    }
}
