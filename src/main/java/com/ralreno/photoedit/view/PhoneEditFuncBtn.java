/*
 * An icon-and-label button inflated from a layout; its label turns translucent black while pressed
 * and is black otherwise, and setImg and setTxt take resource IDs.
 */
package com.ralreno.photoedit.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

public class PhoneEditFuncBtn extends LinearLayout {
	public ImageView icon;
	public TextView label;

	@TargetApi(11)
	public PhoneEditFuncBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}


	public PhoneEditFuncBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PhoneEditFuncBtn(Context context) {
		super(context);
		initView();
	}
	
	public final void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_phoneedit_func, this);
		icon = (ImageView) findViewById(R.id.img);
		label = (TextView) findViewById(R.id.txt);
		
		int[] colors = new int[]{Color.parseColor("#7A000000"),Color.BLACK};
		// ColorStateList matches states in order, so the pressed entry comes first and the empty
		// state set is the fallback for all other states.
		int[][] states = new int[2][];
		states[0] = new int[]{android.R.attr.state_pressed};
		states[1] = new int[]{};
		ColorStateList csl = new ColorStateList(states , colors);
		label.setTextColor(csl);
	}
	
	/**
	 * Both setters depend on initView having found the icon and label, and every constructor calls
	 * initView.
	 */
	public void setImg(int resId){
		icon.setImageResource(resId);
	}
	
	public void setTxt(int textId){
		label.setText(textId);
	}
	
}
