/*
 * When the recipient area gains focus, hides the one-line summary, shows the full recipient layout
 * and posts the activity's scroll runnable.
 */
package unnamed;

import android.view.View;

import com.ralreno.mas.activity.SMSActivity;

public class ComposeFocusListener implements View.OnFocusChangeListener{

    final SMSActivity activity;
	
	public ComposeFocusListener(SMSActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Tests the view's current focus rather than the hasFocus argument.
		if(v.hasFocus()){
			SMSActivity.getRecipientSummary(activity).setVisibility(View.GONE);
			SMSActivity.getRecipientLayout(activity).setVisibility(View.VISIBLE);
			SMSActivity.getScrollHandler(activity).post(SMSActivity.getScrollRunnable(activity));
		}
	}

}
