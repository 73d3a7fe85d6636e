/*
 * Scrolls the activity's scroll view down by the recipient layout's current height so newly shown
 * recipients come into view.
 */
package unnamed;

import com.ralreno.mas.activity.SMSActivity;

public class ScrollToEndTask implements Runnable {

	final SMSActivity activity;

	public ScrollToEndTask(SMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		int mListOffset = SMSActivity.getRecipientLayout(activity).getHeight();
		// A height of zero, as before layout, means nothing is scrolled.
		if (mListOffset > 0) {
			SMSActivity.getScrollView(activity).smoothScrollBy(0, mListOffset);
		}
	}

}
