/*
 * Share callback that shows a success toast through the outer auth listener's activity when
 * sharing completes. Errors and cancellations show no message.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
    final FcShareAuthListener listener;
    ShareResultListener(FcShareAuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        listener.activity.toastToMessage(R.string.share_sina_s);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }
}
