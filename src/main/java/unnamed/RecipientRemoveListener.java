/*
 * Removes a recipient chip from the activity's recipient layout when the chip signals it has
 * disappeared, then rewrites the title from the remaining count.
 */
package unnamed;

import com.ralreno.mas.activity.SMSActivity;
import com.ralreno.mas.widget.CancleableTextView;
import com.ralreno.oncon.R;

public class RecipientRemoveListener implements CancleableTextView.OnDispearListener{
	
    final SMSActivity activity;
	
	final CancleableTextView view;
	
	public RecipientRemoveListener(SMSActivity activity,CancleableTextView view){
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onDispear() {
		SMSActivity.getRecipientLayout(activity).removeView(view);
	   	
	   	// Subtracts 2 because the layout's first and last children are not recipients; four
	   	// children remaining gives 2 selected.
	   	SMSActivity.setTitleText(activity, activity.getString(R.string.mas_message_selected)+(SMSActivity.getRecipientLayout(activity).getChildCount()-2)+activity.getString(R.string.mas_message_wei));
	   	
	   	 // The computed selection text is stored even when zero recipients remain; in that case
	   	 // the bar falls back to the editor title.
	   	 if((SMSActivity.getRecipientLayout(activity).getChildCount()-2)>0){
	   		SMSActivity.getTitleBar(activity).setTitle(SMSActivity.getTitleText(activity));
	   	 }else{
	   		SMSActivity.getTitleBar(activity).setTitle(activity.getString(R.string.mas_sms_editor_title));
	   	 }
	   	SMSActivity.getTitleBar(activity).invalidate();
	}


	
	
}
