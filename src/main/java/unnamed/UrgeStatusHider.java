/*
 * Runnable that hides the tip text of the given MsgUrgeStatusView, setting it GONE so it takes no
 * space.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.widget.MsgUrgeStatusView;

public class UrgeStatusHider implements Runnable {
	
	final MsgUrgeStatusView view;
	
	public UrgeStatusHider(MsgUrgeStatusView umsgView){
		view=umsgView;
	}
	
	@Override
	public void run() {
		MsgUrgeStatusView.getTipText(view).setVisibility(View.GONE);
	}

}
