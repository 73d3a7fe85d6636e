/*
 * Turns share outcomes into centered toasts. A success toast appears for every platform except
 * null, EMAIL and SMS, a failure toast appears for any error, and nothing happens on cancel.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;

import com.ralreno.oncon.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

final class ShareResultToastListener implements UMShareListener {
	final Activity activity;
	
	ShareResultToastListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(SHARE_MEDIA platform) {
		
		if (platform != null && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.SMS) {
			ToastHelper.makeToast(activity, activity.getString(R.string.more_weibo_sharefinish), Gravity.CENTER, 0,0,0).show();
		}
		
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		// The failure toast is shown for every platform, EMAIL and SMS included, and the Throwable
		// itself is not reported.
		ToastHelper.makeToast(activity, activity.getString(R.string.more_weibo_sharefail), Gravity.CENTER, 0,0,0).show();
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
	
	}
	
}
