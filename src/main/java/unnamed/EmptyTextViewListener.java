/*
 * Activity-bound click callback for recipient chips whose onAfterTVClick does nothing, so clicks
 * on chips using it cause no further action.
 */
package unnamed;

import com.ralreno.mas.activity.SMSActivity;
import com.ralreno.mas.widget.CancleableTextView;

public class EmptyTextViewListener implements CancleableTextView.AfterTVClickListener{
	
	final SMSActivity activity;
	
	
	
	
	public EmptyTextViewListener(SMSActivity activity) {
		super();
		this.activity = activity;
	}




	@Override
	public void onAfterTVClick() {
	}

}
