/*
 * Asks the server on a background thread how the logged-in phone relates to the domain owner's
 * mobile. It posts the raw result to the activity's handler as what 13, and DomainHandler reads it
 * there.
 */
package unnamed;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

//判断是否已关注，没有关注返回0
public class AttentionQueryThread extends Thread {

	final UI_MyDomainActivity activity;
	
	public AttentionQueryThread(UI_MyDomainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ApiRequest client = new ApiRequest(activity, new AttentionQueryCallback(this)); 
		ApiResult result = client.getRelation(AccountManager.getInstance().getPhone(), UI_MyDomainActivity.getDomainMobile(activity));
		activity.handler.obtainMessage(13, result).sendToTarget();
	}
}
