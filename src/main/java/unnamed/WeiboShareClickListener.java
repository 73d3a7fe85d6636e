/*
 * Starts Sina OAuth verification with the activity as listener when the network is up, and
 * otherwise shows a timeout toast. The login-method event is recorded and the bottom popup is
 * dismissed in both cases.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.BaseLoginActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WeiboShareClickListener implements View.OnClickListener {
    final BaseLoginActivity activity;

    public WeiboShareClickListener(BaseLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.recordEvent(activity.getApplicationContext(), EventIds.LOGIN_METHOD, null, null);// 用户登录的方法使用量
        if (NetworkUtil.isNetworkAvailable(activity)) {
            BaseActivity.mShareAPI.doOauthVerify(activity, SHARE_MEDIA.SINA, activity);
        } else {
            activity.toastToMessage(R.string.networktimeout);
        }
        activity.bottomPopupWindow.dismiss();
    }
}
