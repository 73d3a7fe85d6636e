/*
 * A horizontal bar that inflates a layout with a button row, a result image and a dashed divider,
 * then fills the row with icon-and-label buttons on request. Each button reports its position to
 * one optional listener when clicked.
 */
package com.ralreno.photoedit.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.ralreno.oncon.R;

public class PhoneEditFuncBar extends LinearLayout {

	public ImageView resultImage;
	
	public ItemClickListener itemClickListener;
	
	public interface ItemClickListener {
		void onItemClick(int itemTag);
	}
	
	@TargetApi(11)
	public PhoneEditFuncBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@RequiresApi(api = 21)
	public PhoneEditFuncBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	public PhoneEditFuncBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PhoneEditFuncBar(Context context) {
		super(context);
		initView();
		
	}

	public LinearLayout container;
	public DashView divider;
	public final void initView(){
		
	    LayoutInflater.from(getContext()).inflate(R.layout.view_phoneedit_func_bar, this);
		container = (LinearLayout) findViewById(R.id.ll);
		resultImage = (ImageView) findViewById(R.id.photoedit_res);
		divider = (DashView) findViewById(R.id.divider);
	}
	
	/**
	 * resIds and labelIds are read together by index, so labelIds must hold at least as many
	 * entries as resIds; each call appends to the row without removing earlier buttons.
	 */
	public void addButtons(int[] resIds,int[] labelIds){
		int pading = getContext().getResources().getDimensionPixelSize(R.dimen.dp20);		
		int index = 0;
		for(int resId : resIds){
			PhoneEditFuncBtn btn = new PhoneEditFuncBtn(getContext());
			btn.setImg(resId);
			btn.setTxt(labelIds[index]);
			btn.setTag(R.id.idx,index);

			LinearLayout.LayoutParams params = new LinearLayout.
					LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Only the first button has no left margin, so the dp20 gap falls between buttons and
			// not before the row.
			if(index == 0 ){
				params.leftMargin = 0;
			}else{
				params.leftMargin = pading;
			}
			
			container.addView(btn, params);
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time and the position comes from the tag set
					// above, so one listener serves every button.
					if(itemClickListener!=null){
						int idx = (Integer)v.getTag(R.id.idx);
						itemClickListener.onItemClick(idx);
					}
				}
			});
			index ++ ;
		}
		
	}
	
	
	
}
