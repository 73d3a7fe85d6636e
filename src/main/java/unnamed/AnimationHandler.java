/*
 * Applies each height posted by AnimationThread to the content text view on the handler's thread,
 * replacing its layout params with full width and that height.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

class AnimationHandler extends Handler {
	
	final SmsHistoryItemView view;
	
	AnimationHandler(SmsHistoryItemView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int curHeight = msg.what;
		view.layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, curHeight);
		view.contentView.setLayoutParams(view.layoutParams);
		view.contentView.postInvalidate();
	}
}
