/*
 * When the recipient summary gains focus, builds a comma-separated list of recipient names from
 * the chips in the recipient layout, shows it in the summary and hides the layout.
 */
package unnamed;

import android.view.View;

import com.ralreno.mas.activity.SMSActivity;
import com.ralreno.mas.widget.CancleableTextView;
import com.ralreno.oncon.R;

public class RecipientSummaryFocusListener implements View.OnFocusChangeListener{
	
	
	final SMSActivity activity;
	
	public RecipientSummaryFocusListener(SMSActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		if(v.hasFocus()){
			//当焦点在接收者编辑框时
			String  receiver = "";
			// Fewer than three children means no chips between the first and last child, so the
			// summary shows only the receiver label.
			if(SMSActivity.getRecipientLayout(activity).getChildCount()<3){
				receiver =   activity.getString(R.string.sms_receiver);
			}
			// Visits only the children between the first and last; two chips named A and B give
			// "A,B," with a trailing comma.
			for(int i=1;i<SMSActivity.getRecipientLayout(activity).getChildCount()-1;i++){
		    	
				// Assumes every middle child is a CancleableTextView; any other view type there
				// would fail the cast.
				receiver =receiver+((CancleableTextView)SMSActivity.getRecipientLayout(activity).getChildAt(i)).getCancleable_textview_TV().getText().toString()+",";
		    	
		   }
			//设置接收者
			SMSActivity.getRecipientSummary(activity).setText(receiver);
			//清除输入框的焦点
			SMSActivity.getRecipientInput(activity).clearFocus();
			
			SMSActivity.getRecipientSummary(activity).setVisibility(View.VISIBLE);
			SMSActivity.getRecipientLayout(activity).setVisibility(View.GONE);
		}
	}

	

}
