/*
 * Runnable that hides the unread tip of the given MsgSendStatusView, setting it GONE so it takes
 * no space.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.widget.MsgSendStatusView;

public class SendStatusHider implements Runnable {
	
	final MsgSendStatusView view;
	
	public SendStatusHider(MsgSendStatusView smsgView){
		view=smsgView;
	}
	
	@Override
	public void run() {
		MsgSendStatusView.getUnreadTip(view).setVisibility(View.GONE);
	}

}
