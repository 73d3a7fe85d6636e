/*
 * Looks up the domain owner's cover on a worker thread, but only when the request helper reports
 * it is available. It posts the result data as what 10 only for status "0", and DomainHandler then
 * loads the image. In every other case nothing is posted.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public class DomainInfoTask implements Runnable {

	final UI_MyDomainActivity activity;
	
	public DomainInfoTask(UI_MyDomainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(UI_MyDomainActivity.getRequestHelper(activity).isAvailable()){
			ApiRequest client = new ApiRequest(activity , new DomainInfoCallback(this));
			ApiResult result = client.findCover(UI_MyDomainActivity.getDomainMobile(activity));
			if(result!=null && result.getStatus()!=null && "0".equals(result.getStatus())){
				Message msg = new Message();
				msg.what = 10;
				msg.obj = result.getData();
				activity.handler.sendMessage(msg);
			}
		}
	}
	
}
