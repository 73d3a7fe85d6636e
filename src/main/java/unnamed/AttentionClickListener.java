/*
 * Starts a follow or unfollow when clicked: it shows a progress dialog that matches the list
 * view's current attention flag, then runs AttentionTask on a new thread, which reads the same
 * flag again to choose the request.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.friendcircle.UI_MyDomainActivity;

public class AttentionClickListener implements View.OnClickListener {

	final UI_MyDomainActivity activity;

	public AttentionClickListener(UI_MyDomainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(UI_MyDomainActivity.getListView(activity).attention){
			activity.showProgressDialog(R.string.attention_canceling, true);
		}else{
			activity.showProgressDialog(R.string.attention_adding, true);
		}
		new Thread(new AttentionTask(this)).start();
	}
}
