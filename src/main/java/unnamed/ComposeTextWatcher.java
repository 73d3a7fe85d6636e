/*
 * Resizes the message content container as the content editor's line count changes, giving it a
 * fixed height per line count up to three lines. Only afterTextChanged acts, because by then the
 * editor's line count reflects the new text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;

import com.ralreno.mas.activity.SMSActivity;

public class ComposeTextWatcher implements TextWatcher{

	 final SMSActivity activity;
	
	
	public ComposeTextWatcher(SMSActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	//根据输入框的行数进行样式的调整
	public void afterTextChanged(Editable editable) {
		
		// One, two and three lines map to 45, 62 and 82 dp. Four or more lines, or zero, change
		// nothing, so the container keeps the last height set, 82 dp once it has reached three
		// lines.
		if(SMSActivity.getContentEdit(activity).getLineCount()==1){
    	    	
			ViewGroup.LayoutParams params= SMSActivity.getContentLayout(activity).getLayoutParams();
			// Width is reset to fill the parent on each resize, so only the height varies.
			params.width =ViewGroup.LayoutParams.FILL_PARENT;
			params.height=DensityUtil.dip2px(activity, 45);
		    SMSActivity.getContentLayout(activity).setLayoutParams(params);//将设置好的布局参数应用到控件中
    	  
        }else if(SMSActivity.getContentEdit(activity).getLineCount()==2){
        	
			ViewGroup.LayoutParams params= SMSActivity.getContentLayout(activity).getLayoutParams();
			params.width =ViewGroup.LayoutParams.FILL_PARENT;
			params.height=DensityUtil.dip2px(activity, 62);
		    SMSActivity.getContentLayout(activity).setLayoutParams(params);//将设置好的布局参数应用到控件中
        }else if(SMSActivity.getContentEdit(activity).getLineCount()==3){
        	
			ViewGroup.LayoutParams params= SMSActivity.getContentLayout(activity).getLayoutParams();
			params.width =ViewGroup.LayoutParams.FILL_PARENT;
			params.height=DensityUtil.dip2px(activity, 82);
		    SMSActivity.getContentLayout(activity).setLayoutParams(params);//将设置好的布局参数应用到控件中
        }
	}

}
