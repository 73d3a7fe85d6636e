/*
 * A bar inflated from a layout with cancel and confirm images; each click is forwarded to an
 * optional SaveBarListener as onCancel or onConfirm.
 */
package com.ralreno.photoedit.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.ralreno.oncon.R;

public class PhoneEditSaveBar extends LinearLayout {
	
	public ImageView cancelButton;
	public ImageView okButton;
	
	/**
	 * May be set or replaced at any time, since it is read on each click; with no listener set,
	 * clicks are ignored.
	 */
	public SaveBarListener saveListener;

	/**
	 * Only one of the two methods runs per click, chosen by which image was tapped.
	 */
	public interface SaveBarListener{
		void onCancel();
		void onConfirm();
	}
	
	@TargetApi(11)
	public PhoneEditSaveBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@RequiresApi(api = 21)
	public PhoneEditSaveBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	public PhoneEditSaveBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PhoneEditSaveBar(Context context) {
		super(context);
		initView();
	}
	
	public final void initView(){
		// Inflates into this view first, because the findViewById lookups below only succeed once
		// the layout's children are attached.
		LayoutInflater.from(getContext()).inflate(R.layout.view_phoneedit_save_bar, this);
		
		cancelButton = (ImageView) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(saveListener!=null){
					saveListener.onCancel();
				}
			}
		});
		
		okButton = (ImageView) findViewById(R.id.ok);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(saveListener!=null){
					saveListener.onConfirm();
				}
			}
		});
		
		TextView textView = (TextView) findViewById(R.id.title);
	}

}
