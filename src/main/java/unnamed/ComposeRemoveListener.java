/*
 * Removes a chip added through ComposeEditorActionListener when the chip reports it has
 * disappeared, then refreshes the title bar from the remaining recipient count.
 */
package unnamed;

import com.ralreno.mas.activity.SMSActivity;
import com.ralreno.mas.widget.CancleableTextView;
import com.ralreno.oncon.R;

class ComposeRemoveListener implements CancleableTextView.OnDispearListener{
		
		final ComposeEditorActionListener owner;

		final CancleableTextView view;
		
		ComposeRemoveListener(ComposeEditorActionListener owner, CancleableTextView view) {
			this.owner = owner;
			this.view = view;
		}

		@Override
		public void onDispear() {
				SMSActivity.getRecipientLayout(owner.activity).removeView(view);
		   	
		   	// The count excludes the layout's first and last children; e.g. three children left
		   	// gives 1 selected.
		   	SMSActivity.setTitleText(owner.activity, owner.activity.getString(R.string.mas_message_selected)+(SMSActivity.getRecipientLayout(owner.activity).getChildCount()-2)+owner.activity.getString(R.string.mas_message_wei));
		   	
		   	 // With no recipients left, the stored title text is still updated but the bar shows
		   	 // the editor title instead.
		   	 if((SMSActivity.getRecipientLayout(owner.activity).getChildCount()-2)>0){
		   		SMSActivity.getTitleBar(owner.activity).setTitle(SMSActivity.getTitleText(owner.activity));
		   	 }else{
		   		SMSActivity.getTitleBar(owner.activity).setTitle(owner.activity.getString(R.string.mas_sms_editor_title));
		   	 }
		   	SMSActivity.getTitleBar(owner.activity).invalidate();
		}

	}
