/*
 * Long-click listener for the record screen that returns false, so the long press is left
 * unconsumed.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.RecordByJSActivity;

public class RecordLongClickListener implements View.OnLongClickListener {
	
	public RecordLongClickListener(RecordByJSActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		return false;
	}
	
	final RecordByJSActivity activity;
}
