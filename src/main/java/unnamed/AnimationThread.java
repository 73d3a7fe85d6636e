/*
 * Background loop that grows the content view from one line toward its full height in 10-pixel
 * steps, posting each step to the handler, then posting the exact final height.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class AnimationThread extends Thread {

	final SmsHistoryItemView view;
	final Handler handler;
	
	AnimationThread(SmsHistoryItemView view, Handler handler) {
		super();
		this.view = view;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		int curHeight = view.lineHeight;
		while (true) {
			// With lineHeight 20 and contentHeight 45, heights 30 and 40 are posted, the loop
			// breaks at 50, and 45 is posted last.
			curHeight += 10;
			if (curHeight >= view.contentHeight)
				break;
			Message message = new Message();
			message.what = curHeight;
			handler.sendMessage(message);
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Clearing expandable makes the next tap collapse instead of expanding again.
		view.expandable = false;
		Message message = new Message();
		message.what = view.contentHeight;
		handler.sendMessage(message);
		super.run();
	}
}
