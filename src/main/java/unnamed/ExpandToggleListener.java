/*
 * Click handler that flips the text view's cancel view between visible and invisible, then calls
 * onAfterTVClick on its toggle listener if one is set.
 */
package unnamed;

import android.view.View;

import com.ralreno.mas.widget.CancleableTextView;

public class ExpandToggleListener implements View.OnClickListener {
	
	final CancleableTextView view;
	
	public ExpandToggleListener(CancleableTextView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Any state but INVISIBLE, GONE included, becomes INVISIBLE.
		if(View.INVISIBLE == CancleableTextView.getCancelView(view).getVisibility()) {
			CancleableTextView.getCancelView(view).setVisibility(View.VISIBLE);
		} else {
			CancleableTextView.getCancelView(view).setVisibility(View.INVISIBLE);
		}
		if(CancleableTextView.getToggleListener(view) != null) {
			CancleableTextView.getToggleListener(view).onAfterTVClick();
		}
	}
	
}
