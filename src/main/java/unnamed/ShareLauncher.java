/*
 * Builds a ShareAction for the given platform and content and starts it through
 * BaseActivity.mShareAPI. The result listener is bound to the same activity.
 */
package unnamed;

import android.app.Activity;

import com.ralreno.oncon.activity.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareLauncher {

	/**
	 * Every third-party share reports its outcome through ShareResultToastListener.
	 */
	public static void share(Activity activity, SHARE_MEDIA platform, ShareContent shareContent){
		
		ShareAction shareAction = new ShareAction(activity);
		shareAction.setPlatform(platform);// 传入平台
		shareAction.setShareContent(shareContent);
		BaseActivity.mShareAPI.doShare(activity, shareAction, new ShareResultToastListener(activity));
	}
	
}
