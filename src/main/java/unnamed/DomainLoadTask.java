/*
 * Fetches the feed page at the activity's current page number and last path on a worker thread. It
 * stores the returned day groups on the activity and posts them as what 4, which DomainHandler
 * appends. A non-zero status goes out as what 5 with the status string. A null result or status
 * posts what 6, which only hides the loading view.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public class DomainLoadTask implements Runnable {

	final UI_MyDomainActivity activity;
	
	public DomainLoadTask(UI_MyDomainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		ApiResult result = activity.fetchPage(UI_MyDomainActivity.getDomainMobile(activity), String.valueOf(UI_MyDomainActivity.getPage(activity)), UI_MyDomainActivity.getLastPath(activity), true);
		if(result!=null && result.getStatus()!=null){
			if(result.getStatus().equals("0")){
				DomainData data = (DomainData)result.getData();
				UI_MyDomainActivity.setItems(activity, data.getGroups());
				// 通知
				Message msg = new Message();
				msg.what = 4;
				msg.obj = UI_MyDomainActivity.getItems(activity);
				activity.handler.sendMessage(msg);
				
			}else{
				Message msg = new Message();
				msg.what = 5;
				msg.obj = result.getStatus();
				activity.handler.sendMessage(msg);
			}
		}else{
			activity.handler.sendEmptyMessage(6);
		}		
	}
	
	
}
