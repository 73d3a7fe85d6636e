/*
 * Click handler that hides the given text view while keeping its space, then calls onDispear on
 * its cancel listener if one is set.
 */
package unnamed;

import android.view.View;

import com.ralreno.mas.widget.CancleableTextView;

public class CollapseListener implements View.OnClickListener {

	final CancleableTextView view;
	
	public CollapseListener(CancleableTextView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.setVisibility(View.INVISIBLE);
		if(CancleableTextView.getCancelListener(view) != null) {
			CancleableTextView.getCancelListener(view).onDispear();
		}
	}

}
