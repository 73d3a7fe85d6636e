/*
 * Receives share outcomes for the login activity. Only a successful share has a visible effect, a
 * success toast. Errors and cancellations are ignored, and the handler and activity fields are
 * used only for that toast.
 */
package unnamed;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseLoginActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginShareResultListener implements UMShareListener {
    final BaseLoginActivity.WeakActivityHandler parent;
    final BaseLoginActivity activity;

    public LoginShareResultListener(BaseLoginActivity.WeakActivityHandler parent, BaseLoginActivity activity) {
        super();
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA arg0) {
        // SHARE_SUCCESS
        activity.toastToMessage(R.string.success);
    }

    @Override
    public void onError(SHARE_MEDIA arg0, Throwable arg1) {
        // SHARE_ERROR
    }

    @Override
    public void onCancel(SHARE_MEDIA arg0) {
        // SHARE_CANCEL
    }
}
