/*
 * Builds a themed confirmation dialog from one inflated layout holding a title, a message, confirm
 * and cancel buttons and a check box. Both constructors end in initViews, so every view field is
 * set before any setter runs. Button clicks go through wrapper listeners that hand the caller's
 * DialogInterface.OnClickListener this dialog plus BUTTON_POSITIVE or BUTTON_NEGATIVE. The dialog
 * never dismisses itself on a click, so the caller's listener must close it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

public class ConfirmDialog extends Dialog {
	TextView titleView;
	TextView messageView;
	TextView confirmView;
	TextView cancelView;
	RelativeLayout root;
	CheckBox checkBox;

	public ConfirmDialog(Context context) {
		// The CommentDialog style is the default theme.
		this(context, R.style.CommentDialog);
	}
	
	public ConfirmDialog(Context context, int theme) {
		super(context,  theme);
		initViews();
	}

	/**
	 * Inflates with no parent and makes the layout's root the content view, so the setters below
	 * act on the displayed views.
	 */
	public void initViews() {
		root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.widget_exit_dialog, null);
        titleView = (TextView) root.findViewById(R.id.title);
        messageView = (TextView) root.findViewById(R.id.message);
        cancelView = (TextView) root.findViewById(R.id.cancel);
        confirmView = (TextView) root.findViewById(R.id.confirm);
        checkBox = (CheckBox)root.findViewById(R.id.check);
        setContentView(root);
	}
	
	public void setTitleVisibility(int visibility){
		titleView.setVisibility(visibility);
	}

	public void setMessage(String str){
		messageView.setText(str);
	}
	public void setMessage(int id){
		messageView.setText(id);
	}
	
	public void setPositiveButton(int id, OnClickListener l){
		confirmView.setText(id);
		confirmView.setOnClickListener(new ExitDialogConfirmListener(this, l));
	}

	public void setNegativeButton(int id, OnClickListener l){
		cancelView.setText(id);
		cancelView.setOnClickListener(new ExitDialogCancelListener(this, l));
		
	}
	
	public void setCheckVisibility(int visibility){
		checkBox.setVisibility(visibility);
	}
	
	/**
	 * A box that is not VISIBLE returns false even when it is checked, so a hidden option never
	 * reads as chosen.
	 */
	public boolean isChecked(){
		if(checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked()){
			return true;
		}else{
			return false;
		}
	}

}
