/*
 * Before each draw, measures the content view's full text height as line height times line count
 * and sizes the view to one line when collapsed, or to that full height otherwise.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class ContentHeightListener implements ViewTreeObserver.OnPreDrawListener {
	
	final SmsHistoryItemView view;
	
	ContentHeightListener(SmsHistoryItemView view) {
		this.view = view;
	}

	@Override
	public boolean onPreDraw() {
		// Skipped while animating, so the animation's step heights are not overwritten.
		if (!view.animating) {
			view.lineHeight = view.contentView.getLineHeight();
			view.lineCount = view.contentView.getLineCount();
			view.contentHeight = view.lineHeight * view.lineCount;
			if (view.collapsed)
				view.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, view.lineHeight);
			else
					view.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, view.contentHeight);
			view.contentView.setLayoutParams(view.layoutParams);
		}
		return true;
	}
	
}
